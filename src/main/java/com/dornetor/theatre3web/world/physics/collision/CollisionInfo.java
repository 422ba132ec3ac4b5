/*
 * Describes one 2D contact: the contact point plus a unit slope and a normal. They are built
 * either from the two ends of a hit edge (linear) or from the contact point toward an object's
 * point (spherical).
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector2;

public class CollisionInfo
{
	public final int TYPE_LINEAR = 0;
	public final int TYPE_SPHERICAL = 1;
	
	public Vector2 collisionPoint = null;
	public Vector2 collisionSlope = null;
	public Vector2 collisionNormal = null;
	public int type = TYPE_LINEAR;

	public CollisionInfo(Vector2 collisionPoint, Vector2 groundV1, Vector2 groundV2)
	{
		this.collisionPoint = collisionPoint;
		this.collisionSlope = Vector2.substract(groundV2,groundV1);
		this.collisionSlope.normalize();
		// The normal comes from Vector2.cross of the slope and is then negated; a zero result from
		// equal edge ends is only reported on the console.
		this.collisionNormal = Vector2.cross(this.collisionSlope);
		this.collisionNormal.negative();
		type = TYPE_LINEAR;

		if (this.collisionNormal.length() == 0F) System.out.println("null length col normal!");
	}
	
	public CollisionInfo(Vector2 collisionPoint, Vector2 objPoint)
	{
		this.collisionPoint = collisionPoint;
		// Here the normal points from the contact toward the object's point, and the slope is
		// derived from it.
		this.collisionNormal = Vector2.substract(objPoint,collisionPoint);
		this.collisionNormal.normalize();
		this.collisionSlope = Vector2.cross(this.collisionNormal);
		type = TYPE_SPHERICAL;
	}
}
