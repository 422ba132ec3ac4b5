/*
 * Holds the global physics settings; with no arguments gravity is (0, 0.20), friction 0.002 and
 * damping 0.003, and the o_ fields are neither read nor written here.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector2;

public class PhysicsWorld
{
	public Vector2 gravity = new Vector2(0,0.20f);
	public float friction = 0.002f;
	public float damping = 0.003f;
	
	public float o_gravity, o_friction, o_damping, o_spacedamping;
	
	public PhysicsWorld() { }
	
	public PhysicsWorld(Vector2 gravity, float friction, float damping)
	{
		this.gravity = gravity;
		this.friction = friction;
		this.damping = damping;
	}
}
