/*
 * Resolves collisions of physics points and spheres against one polygon object, which
 * setCollisionObject can swap, using the friction of the given physics world. Callers test with
 * isInCollision and pass a non-null result to handleCollision. handleCollision pushes the body
 * outside the target and adjusts its motion.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.polygon.PolygonObject;
import com.dornetor.theatre3web.world.physics.PhysicsPoint;
import com.dornetor.theatre3web.world.physics.PhysicsSphere;
import com.dornetor.theatre3web.world.physics.PhysicsWorld;

public class CollisionObjectHandler
{	
	protected static final float surfaceMargin = 0.2f;
	public PolygonCollision polyCol = new PolygonCollision();
	
	protected PolygonObject target = null;
	protected PhysicsWorld physics = null;
	
	public CollisionObjectHandler(PhysicsWorld physics,PolygonObject target)
	{
		this.physics = physics;
		this.target = target;
	}
	
	public void setCollisionObject(PolygonObject target)
	{
		this.target = target;
	}
	
	public CollisionInfo isInCollision(PhysicsPoint pp)
	{
		return polyCol.isInCollisionWithPolygonObject(pp,target);
	}
	
	public void handleCollision(PhysicsPoint pp, CollisionInfo info)
	{
		// Fixed points are left untouched, neither moved nor given a slope response.
		if (!pp.fixed)
		{
			moveToSurface(pp, info);
			pp.collisionToSlope(info.collisionSlope, info.collisionNormal);
		}
	}
	
	private void moveToSurface(PhysicsPoint pp, CollisionInfo info)
	{
		Vector2 oldPlace = new Vector2(pp.place);
		oldPlace.substract(pp.speed);
		pp.place.copy(info.collisionPoint);
		pp.place.add(Vector2.multiply(info.collisionNormal,surfaceMargin));
		// A pushed-out place still inside the target falls back to place minus speed, the position
		// before this step.
		if (polyCol.pointInsidePolygonObject(pp.place,target))
		{			
			pp.place.copy(oldPlace);
		}
	}
	
	// physics sphere
	
	public CollisionInfo isInCollision(PhysicsSphere ps)
	{
		CollisionInfo info;
		// The centre is pushed out as a point first if it is inside the target; the sphere test
		// after that gives the returned result.
		info = polyCol.isInCollisionWithPolygonObject((PhysicsPoint)ps, target);
		if (info!=null)
		{
			handleCollision((PhysicsPoint)ps, info);
			info = polyCol.isInCollisionWithPolygonObject(ps,target);
		}		
		info = polyCol.isInCollisionWithPolygonObject(ps, target);
		return info;
	}
	
	public void handleCollision(PhysicsSphere ps, CollisionInfo info)
	{
		moveToSurface(ps, info);
		ps.collisionToSlope(info.collisionSlope, info.collisionPoint, physics.friction);
	}
	
	private void moveToSurface(PhysicsSphere ps, CollisionInfo info)
	{
		// move sphere out of slope
		
		Vector2 delta = Vector2.substract(ps.place, info.collisionPoint);
		float deltaDist = delta.length();
		delta.normalize();
		delta.multiply(ps.radius-deltaDist);
		ps.place.add(delta);
		ps.place.add(Vector2.multiply(info.collisionNormal, surfaceMargin));
	}
}
