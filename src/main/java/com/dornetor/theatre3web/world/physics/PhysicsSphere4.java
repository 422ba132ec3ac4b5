/*
 * Adds spin to the 3D point mass. The slope collisions mix the surface speed and the speed along
 * the slope in the x/y plane, leaving the z speed unchanged. updatePlace advances direction by
 * angularSpeed but does not decay the spin, so slowAngularSpeed must be called separately. The
 * copy constructor passes place and speed to a parent constructor that makes new Vector4s, so the
 * copy shares no vectors. Spin and direction start at zero in the copy.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.math.Vector4;

public class PhysicsSphere4 extends PhysicsPoint4 {
	public float radius = 1;
	public float angularSpeed = 0;
	public float direction = 0;

	public PhysicsSphere4(PhysicsWorld4 world, Vector4 place, Vector4 speed, float mass, float bounce, float radius )
	{
		super(world,place,speed,mass,bounce);
		this.radius = radius;
	}
	public PhysicsSphere4(PhysicsSphere4 copy)
	{
		super(copy.world, copy.getPlace4(), copy.getSpeed4(), copy.mass, copy.bounce);
		this.radius = copy.radius;
	}
	public void updatePlace()
	{
		super.updatePlace();
		this.direction += this.angularSpeed;
	}
	public void slowAngularSpeed(float by)
	{
		// Snaps to zero rather than letting a step past zero flip the spin's sign.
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
		// world here is the PhysicsWorld4 field of PhysicsPoint4.
		collisionToSlope(slope, place, world.friction);
	}
	public void collisionToSlope(Vector2 slope, Vector2 place, float friction)
	{
		/** 
		 * Blends the speed along the slope with the surface speed of the
		 * rotating sphere by friction; the part of the speed off the slope
		 * is reflected by bounce. Only x and y of the speed are set.
		 */
		float pointSpeed = this.angularSpeed * this.radius;
		
		float slopeSpeed =  Vector2.dot(slope, this.speed);
		
		
		
		// Example with friction 0: slope (1,0), speed (3,-1), angularSpeed 2, radius 0.5, bounce
		// 0. resultSpeed1 stays 3 and resultSpeed2 stays 1, so sliding and spinning do not
		// exchange speed.
		float resultSpeed = (pointSpeed + slopeSpeed) * 0.5f;
		
		float resultSpeed1 = resultSpeed*friction + slopeSpeed*(1.0f-friction);   
		float resultSpeed2 = resultSpeed*friction + pointSpeed*(1.0f-friction);
		
		Vector2 slopeSpeedVector = Vector2.multiply(slope, slopeSpeed);
		Vector2 bounceSpeed = Vector2.add(Vector2.negative(this.speed), slopeSpeedVector);
		
		Vector2 finalSpeed = Vector2.multiply(slope,resultSpeed1);
		finalSpeed = Vector2.add(finalSpeed, Vector2.multiply(bounceSpeed, this.bounce));
		this.getSpeed4().x = finalSpeed.x;
		this.getSpeed4().y = finalSpeed.y;
		

		// radius must be nonzero.
		this.angularSpeed = resultSpeed2 / this.radius;
	}
}
