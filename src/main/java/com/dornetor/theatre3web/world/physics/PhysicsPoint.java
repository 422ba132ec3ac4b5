/*
 * Moves a 2D point mass by one fixed tick per update call, with no time step. It adds the world's
 * gravity to the speed, scales the speed by one minus damping, then adds the speed to the place. A
 * fixed point has its speed zeroed instead. The collision helpers keep the speed component along a
 * unit slope, apply friction, and reflect the normal component by bounce.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector2;

public class PhysicsPoint {
	public PhysicsWorld world = null;
	public Vector2 place = new Vector2(0,0);
	public Vector2 speed = new Vector2(0,0);
	public float mass = 1;
	public float bounce = 0;
	public boolean fixed = false;
	
	public PhysicsPoint(PhysicsWorld world)
	{
		this.world = world;
	}
	public PhysicsPoint(PhysicsWorld world, Vector2 place, Vector2 speed, float mass, float bounce)
	{
		this.world = world;
		this.place = new Vector2(place);
		this.speed = new Vector2(speed);
		this.mass = mass;
		this.bounce = bounce;
	}
	protected void updateSpeed()
	{
		speed.x += world.gravity.x;
		speed.y += world.gravity.y;
		// NaN is cleared before damping and movement so it cannot spread into the place.
		if (Float.isNaN(speed.x))
			speed.x = 0;
		if (Float.isNaN(speed.y))
			speed.y = 0;
		// For example, damping 0.02 keeps 98% of the speed each tick.
		speed.x *= (1.0F - world.damping);
		speed.y *= (1.0F - world.damping);
	}
	protected void updatePlace()
	{
		if (Float.isNaN(place.x))
			place.x = 0;
		if (Float.isNaN(place.y))
			place.y = 0;
		place.x += speed.x;
		place.y += speed.y;
	}
	public void stop()
	{
		speed.x = 0;
		speed.y = 0;
	}
	public void update()
	{
		if (fixed == false)
		{
			updateSpeed();
			updatePlace();
		}
		else
		{
			stop();
		}
	}
	/**
	 * bounce, world and fixed are left as they were.
	 */
	public void copy(PhysicsPoint pp)
	{
		place = new Vector2(pp.place);
		speed = new Vector2(pp.speed);
		mass = pp.mass;
	}
	public void collisionToSlope(Vector2 slope, Vector2 normal)
	{
		collisionToSlope(slope, normal, world.friction);
	}
	public void collisionToSlope(Vector2 slope, Vector2 normal, float friction)
	{
		// Example: slope (1,0), normal (0,1), speed (3,-2), friction 0.1, bounce 0.5. dot is 3 and
		// dotNormal is -2, and the speed becomes (2.7,0) + (0,1) = (2.7,1).
		float dot = Vector2.dot(slope, this.speed);
		float dotNormal =  Vector2.dot(normal, this.speed);
		speed.x = slope.x * dot;
		speed.y = slope.y * dot;
		speed.x *= 1-friction;
		speed.y *= 1-friction;
		speed.add(Vector2.multiply(normal,-dotNormal * bounce));
	}
	public double getCollisionPower(Vector2 slope)
	{
		// The speed not running along the slope. Example: speed (3,-4) on slope (1,0) gives 5 - 3
		// = 2.
		return speed.length() - Math.abs(Vector2.dot(slope, speed));
	}
	public void slowSpeed(float amount)
	{
		float LS = this.speed.length();
		// Near zero the speed is left alone, which avoids dividing by an almost-zero length.
		if (LS < 0.00001)
			return;
		// Clamping means slowing can bring the speed to zero but never reverse it.
		if (amount > LS)
			amount = LS;
		this.speed = Vector2.multiply(this.speed, (LS-amount)/LS);
	}
	public void setFixed(boolean flag)
	{
		fixed = flag;
	}
}
