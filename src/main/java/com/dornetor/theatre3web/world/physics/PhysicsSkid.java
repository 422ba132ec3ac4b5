/*
 * Models a 2D point that grips along a heading. update applies gravity and damping, and builds the
 * heading from the normalized ref1 minus ref2, rotated by direction. It projects the speed onto
 * that heading, blends the projection with the free speed by skidding, and then moves the place.
 * fixed is not checked by this update.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.RotateMatrix33;
import com.dornetor.theatre3web.math.Vector2;

public class PhysicsSkid extends PhysicsPoint {
	public float skidding = 0;
	public float direction = 0;
	public Vector2 ref1 = null;
	public Vector2 ref2 = null;  

	public PhysicsSkid(PhysicsWorld world, Vector2 place, Vector2 speed, float mass, float bounce,float skidding,Vector2 ref1,Vector2 ref2, float direction )
	{
		super(world,place,speed,mass,bounce);
		this.skidding = skidding;
		this.ref1 = ref1;
		this.ref2 = ref2;
		this.direction = direction;
	}
	/**
	 * Adds to the heading angle and clamps it to the range from min to max.
	 */
	public void turn(float by, float min, float max)
	{
		this.direction += by;
		if (this.direction < min)
			this.direction = min;
		else if (this.direction > max)
			this.direction = max;
	}
	public void multiplyDirection(float by)
	{
		this.direction *= by;
	}
	public void addToSpeed(float value)
	{
		// Uses the unrotated ref1 to ref2 line. Because the vector is subtracted, a positive value
		// pushes the speed from ref1 toward ref2.
		Vector2 dirVec = Vector2.substract(ref1, ref2);
		dirVec.normalize();
		dirVec.multiply(value);		
		this.speed.substract(dirVec);
	}
	public void update()
	{
		super.updateSpeed();
		
		Vector2 dirVec = Vector2.substract(ref1, ref2);
		dirVec.normalize();
		dirVec = (new RotateMatrix33(this.direction)).multiply(dirVec);
		
		// Only the part of the speed along the heading is kept in dirVec.
		float dot = Vector2.dot(dirVec, this.speed);
		dirVec.multiply(dot);
		
		this.speed = Vector2.interpolate(dirVec, this.speed, this.skidding);
		
		super.updatePlace();
	}
	public void collisionToSlope(Vector2 slope, Vector2 normal)
	{
		super.collisionToSlope(slope, normal);
	}

}
