/*
 * Extends the edge collision handler for 4-component spheres. It adds a four-dimensional test
 * after the planar one, and a sphere handler that pushes the sphere out of the contact before its
 * slope response.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.world.VirtualWorld;
import com.dornetor.theatre3web.world.physics.PhysicsSphere4;

public class CollisionHandler4 extends CollisionHandler
{	
	public PolygonCollision4 polyCol4 = new PolygonCollision4();
	
	public CollisionHandler4(VirtualWorld world)
	{
		super(world);
	}
	
	public CollisionInfo isInCollision(PhysicsSphere4 ps)
	{
		CollisionInfo info;
		// two dimensional check first
		info = polyCol.isInCollisionWithPolygonObject(ps, world.edges);
		// A planar hit is resolved at once through the inherited two-argument handleCollision,
		// before the four-dimensional test whose result alone is returned.
		if (info!=null)
		{
			handleCollision(ps, info);
			info = polyCol.isInCollisionWithPolygonObject(ps, world.edges);
		}
		
		// four dimensional check
		info = polyCol4.isInCollisionWithPolygonObject(ps, world.edges);
		
		return info;
	}
	
	public void handleCollision(PhysicsSphere4 ps, CollisionInfo info, float friction)
	{
		moveToSurface(ps, info);
		ps.collisionToSlope(info.collisionSlope, info.collisionPoint, friction);
	}
	
	private void moveToSurface(PhysicsSphere4 ps, CollisionInfo info)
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
