/*
 * Adds a time step (default 1) to the world settings and keeps a Vector4 in the inherited gravity
 * field, which getGravity4 casts back.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector4;

public class PhysicsWorld4 extends PhysicsWorld
{
	public float timeStep = 1f;
		
	public PhysicsWorld4(Vector4 gravity, float friction, float damping)
	{
		this.gravity = gravity;
		this.friction = friction;
		this.damping = damping;
	}
	
	public Vector4 getGravity4() { return (Vector4)gravity; }

}
