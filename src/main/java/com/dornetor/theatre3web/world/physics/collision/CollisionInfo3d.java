/*
 * Holds one 3D contact, the hit point and the plane normal as given by the caller; the constructor
 * sets the type to linear.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector4;

public class CollisionInfo3d
{
	public final int TYPE_LINEAR = 0;
	public final int TYPE_SPHERICAL = 1;
	
	public Vector4 collisionPoint = null;
	public Vector4 collisionNormal = null;
	public int type = TYPE_LINEAR;

	public CollisionInfo3d(Vector4 collisionPoint, Vector4 collisionNormal)
	{
		this.collisionPoint = collisionPoint;
		this.collisionNormal = collisionNormal;
		type = TYPE_LINEAR;
	}
}
