/*
 * Resolves collisions of physics points and spheres against the world's edge polygons. Callers
 * test with isInCollision and pass a non-null result to handleCollision. handleCollision moves the
 * body to just outside the surface and then calls the body's collisionToSlope with the hit slope.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.world.VirtualWorld;
import com.dornetor.theatre3web.world.physics.PhysicsPoint;
import com.dornetor.theatre3web.world.physics.PhysicsSphere;

public class CollisionHandler
{	
	protected static final float surfaceMargin = 0.2f;
	public PolygonCollision polyCol = new PolygonCollision();

	protected VirtualWorld world = null;

	public CollisionHandler(VirtualWorld world)
	{
		this.world = world;
	}
	
	public CollisionInfo isInCollision(PhysicsPoint pp)
	{
		return polyCol.isInCollisionWithPolygonObject(pp,world.edges);
	}
	
	public void handleCollision(PhysicsPoint pp, CollisionInfo info)
	{
		moveToSurface(pp, info);
		pp.collisionToSlope(info.collisionSlope, info.collisionNormal);	
	}
	
	private void moveToSurface(PhysicsPoint pp, CollisionInfo info)
	{
		// Place minus speed is taken as the position before this step and serves as the fallback.
		Vector2 oldPlace = new Vector2(pp.place);
		oldPlace.substract(pp.speed);
		pp.place.copy(info.collisionPoint);
		pp.place.add(Vector2.multiply(info.collisionNormal,surfaceMargin));
		// If the pushed-out place still lies inside the edges, the point returns to its previous
		// position instead.
		if (polyCol.pointInsidePolygonObject(pp.place,world.edges))
		{			
			DM("Point inside edges, emergency return to previous pos...");
			DM("Xpos: "+pp.place.x);
			DM("Ypos: "+pp.place.y);
			DM("Xspd: "+pp.speed.x);
			DM("Yspd: "+pp.speed.y);
			pp.place.copy(oldPlace);
		}
	}
	
	// physics sphere
	
	public CollisionInfo isInCollision(PhysicsSphere ps)
	{
		CollisionInfo info;
		// The sphere's centre is first checked as a point; if it is inside, it is pushed out as a
		// point before the sphere test whose result is returned.
		info = polyCol.isInCollisionWithPolygonObject((PhysicsPoint)ps, world.edges);
		if (info!=null)
		{
			DM("PANIC");
			handleCollision((PhysicsPoint)ps, info);
			info = polyCol.isInCollisionWithPolygonObject(ps, world.edges);
		}		
		info = polyCol.isInCollisionWithPolygonObject(ps, world.edges);
		return info;
	}
	
	public void handleCollision(PhysicsSphere ps, CollisionInfo info)
	{
		moveToSurface(ps, info);
		ps.collisionToSlope(info.collisionSlope, info.collisionPoint, world.physics.friction);
	}
	
	private void moveToSurface(PhysicsSphere ps, CollisionInfo info)
	{
		// move sphere out of slope
		
		Vector2 delta = Vector2.substract(ps.place, info.collisionPoint);
		float deltaDist = delta.length();
		delta.normalize();
		// Moves the centre along the contact-to-centre line until it is radius away from the
		// contact: radius 1 at distance 0.7 moves it 0.3 outward, before the margin along the
		// normal.
		delta.multiply(ps.radius-deltaDist);
		ps.place.add(delta);
		ps.place.add(Vector2.multiply(info.collisionNormal, surfaceMargin));
	}
	
	static private void DM(String text)
	{
		System.out.println(text);
	}
}
