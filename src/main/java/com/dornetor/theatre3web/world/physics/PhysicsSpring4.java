/*
 * Runs the same damped-spring step on PhysicsPoint4 places and speeds, in three components, with
 * the zero-length fallback pointing along z. apply here overloads the 2D method rather than
 * overriding it, so callers holding PhysicsPoint references, such as PhysicsSpringConnection,
 * reach the 2D version.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector4;

public class PhysicsSpring4 extends PhysicsSpring {
	public PhysicsSpring4(float restLength, float stiffness, float damping)
	{
		super(restLength, stiffness, damping);
	}
	public PhysicsSpring4(float restLength, float stiffness)
	{
		super(restLength, stiffness);
	}
	/**
	 * Copies restLength, stiffness and this spring's own damping, not the world damping.
	 */
	public PhysicsSpring4(PhysicsSpring4 copy)
	{
		super(copy.restLength, copy.stiffness, copy.damping);
	}
	public void apply(PhysicsPoint4 pointA, PhysicsPoint4 pointB)
	{
		Vector4 L = Vector4.substract(pointA.getPlace4(), pointB.getPlace4());
		Vector4 LV = Vector4.substract(pointA.getSpeed4(),pointB.getSpeed4());
		
		
		float LLength = L.length();		
		if (LLength == 0F)
		{
			LLength = 0.001f;
			L.x = 0;
			L.y = 0;
			L.z = 0.001f;
			
			System.out.println("spring length was 0");
		}
		
		// Calculate restforce
		float base = ((LLength - this.restLength) * this.stiffness);
			
		// This damping is the PhysicsSpring field, not a world's.
		base += this.damping * Vector4.dot(LV, L) / LLength;
		
		Vector4 impulse = Vector4.multiply(Vector4.normalize(L), base);
		
		// Impulse is now calculated, apply same physics to A and B
		// (Normalizing speed against their mass)
		
		// Average mass of the two points
		float totalMass = (pointA.mass + pointB.mass)/2F;
		
		// Same weighting as the 2D spring: each point's change scales with the other point's mass
		// over the average mass.
		float applyA = pointB.mass / totalMass;
		float applyB = pointA.mass / totalMass;
		
		Vector4 IA = Vector4.multiply(impulse, applyA);
		Vector4 IB = Vector4.multiply(impulse, applyB);
		
		pointA.getSpeed4().substract(IA);
		pointB.getSpeed4().add(IB);
		
	}
}
