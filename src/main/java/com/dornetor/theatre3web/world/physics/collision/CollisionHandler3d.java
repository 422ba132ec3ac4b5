/*
 * Handles collisions of 4-component points against the 3D world's triangle edges by testing the
 * segment travelled this step, from place minus speed to place. handleCollision puts the point on
 * the surface and lets it respond to the plane normal. It then tries to spend the rest of this
 * step's movement, and does so only if that move hits nothing.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.world.VirtualWorld3d;
import com.dornetor.theatre3web.world.physics.PhysicsPoint4;

public class CollisionHandler3d
{
	private float surfaceMargin = 0.2f;
	public PolygonCollisionSemi3d polyColSemi3d = new PolygonCollisionSemi3d();

	private VirtualWorld3d world = null;

	public CollisionHandler3d(VirtualWorld3d world, float sm)
	{
		this.world = world;
		surfaceMargin = sm;
	}

	public CollisionInfo3d isInCollision(PhysicsPoint4 pp)
	{
		Vector4 from = Vector4.substract(pp.getPlace4(),pp.getSpeed4());
		Vector4 to = new Vector4(pp.getPlace4());
		return polyColSemi3d.isInCollisionWithTriangleObject(from, to, world.edges);
	}
	
	public void handleCollision(PhysicsPoint4 pp, CollisionInfo3d info)
	{
		float leftOverMultiply = moveToSurface(pp, info);
		
		pp.collisionToPlane3d(info.collisionNormal);
		
		// check is there collision so we don't go through object
		
		Vector4 alpha = Vector4.multiply(pp.getSpeed4(), leftOverMultiply);
		
		Vector4 from = pp.getPlace4();
		Vector4 to = Vector4.add(pp.getPlace4(),alpha);
		
		// If the leftover move would hit another triangle, it is dropped and the point stays at
		// the surface.
		CollisionInfo3d sinfo = polyColSemi3d.isInCollisionWithTriangleObject(from, to, world.edges);
		if (sinfo == null)
		{
			pp.getPlace4().add(alpha);
		}
	}
	
	private float moveToSurface(PhysicsPoint4 pp, CollisionInfo3d info)
	{
		Vector4 oldPlace = new Vector4(pp.getPlace4());
		oldPlace.substract(pp.getSpeed4());
		pp.getPlace4().copy(info.collisionPoint);
		pp.getPlace4().add(Vector4.multiply(info.collisionNormal,surfaceMargin));
		
		// share of the movement left over after reaching the surface
		
		float speedMultitude = pp.getSpeed4().length();
		// Leftover share of the step: a speed length of 10 with the surface 4 from the previous
		// place gives (10-4)/10 = 0.6.
		float leftOverAlpha = speedMultitude - Vector4.substract(oldPlace,pp.getPlace4()).length();
		return leftOverAlpha / speedMultitude;
	}
}
