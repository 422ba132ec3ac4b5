/*
 * Adds spin to a 2D point mass. angularSpeed times radius is the surface speed, and direction sums
 * the spin each tick. Each tick, updatePlace (run from the inherited update) moves the point,
 * turns it, and decays the spin by 0.002 toward zero. A slope collision trades speed between
 * sliding and spinning, and the normal part is reflected by bounce.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector2;

public class PhysicsSphere extends PhysicsPoint {
	public float radius = 1;
	public float angularSpeed = 0;
	public float direction = 0;

	public PhysicsSphere(PhysicsWorld world, Vector2 place, Vector2 speed, float mass, float bounce, float radius )
	{
		super(world,place,speed,mass,bounce);
		this.radius = radius;
	}
	public void updatePlace()
	{
		super.updatePlace();
		this.direction += this.angularSpeed;
		slowAngularSpeed(0.002f);
	}
	public void slowAngularSpeed(float by)
	{
		// Snaps to zero rather than stepping past zero and flipping the spin's sign.
		if (Math.abs(angularSpeed) < by)
		{
			angularSpeed = 0;
			return;
		}
		if (angularSpeed > 0)
			angularSpeed -= by;
		else 
			angularSpeed += by;
		
	}
	public void collisionToSlope(Vector2 slope, Vector2 place)
	{
		collisionToSlope(slope, place, world.friction);
	}
	public void collisionToSlope(Vector2 slope, Vector2 place, float friction)
	{
		/** 
		 * Blends the speed along the slope with the surface speed of the
		 * rotating sphere by friction; the part of the speed off the slope
		 * is reflected by bounce.
		 */
		float pointSpeed = this.angularSpeed * this.radius;
		
		float slopeSpeed =  Vector2.dot(slope, this.speed);
		
		
		
		// Example: slope (1,0), speed (4,-2), no spin, radius 1, friction 1, bounce 0.5. Both
		// results become 2, and the speed becomes (2,0) + (0,-2)*(-0.5) = (2,1), with angularSpeed
		// 2.
		float resultSpeed = (pointSpeed + slopeSpeed) * 0.5f;
		
		float resultSpeed1 = resultSpeed*friction + slopeSpeed*(1.0f-friction);   
		float resultSpeed2 = resultSpeed*friction + pointSpeed*(1.0f-friction);
		
		Vector2 slopeSpeedVector = Vector2.multiply(slope, slopeSpeed);
		Vector2 bounceSpeed = Vector2.add(Vector2.negative(this.speed), slopeSpeedVector);
		
		this.speed = Vector2.multiply(slope,resultSpeed1);
		this.speed = Vector2.add(this.speed, Vector2.multiply(bounceSpeed, this.bounce));
		
		
		// radius must be nonzero for this division.
		this.angularSpeed = resultSpeed2 / this.radius;
	}
}
