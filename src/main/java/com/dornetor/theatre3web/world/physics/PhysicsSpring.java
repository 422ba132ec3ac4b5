/*
 * Models a damped spring between two 2D points. apply computes a scalar force: stiffness times the
 * stretch beyond restLength, plus damping times the relative speed along the spring. It then
 * changes the two speeds by opposite impulses, each weighted by the other point's mass. The class
 * extends PhysicsWorld and declares its own damping, which hides the world's damping field inside
 * this class.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector2;

public class PhysicsSpring extends PhysicsWorld  {
	protected static final float defaultSpringDamping = 0.25f;
	public float stiffness = 0f;
	public float damping = 0f;	
	public float restLength = 1f;
	
	public PhysicsSpring(float restLength, float stiffness, float damping)
	{
		this.stiffness = stiffness;
		this.restLength = restLength;
		this.damping = damping;
	}
	public PhysicsSpring(float restLength, float stiffness)
	{
		this.stiffness = stiffness;
		this.restLength = restLength;
		this.damping = defaultSpringDamping;
	}
	public void apply(PhysicsPoint pointA, PhysicsPoint pointB)
	{
		// L points from B to A, so a stretched spring slows A along L and speeds up B along it.
		Vector2 L = Vector2.substract(pointA.place, pointB.place);
		Vector2 LV = Vector2.substract(pointA.speed,pointB.speed);
		
		
		float LLength = L.length();		
		if (LLength == 0F)
		{
			// A zero offset is replaced by a tiny vertical one, so the normalize and division
			// below stay finite.
			LLength = 0.001f;
			L.x = 0;
			L.y = 0.001f;
			
			System.out.println("spring length was 0");
		}
		
		// Calculate restforce
		float base = ((LLength - this.restLength) * this.stiffness);
			
		// Example: restLength 1, stiffness 0.5, A at (3,0), B at (0,0), equal speeds. base is 1, A
		// loses (1,0) and B gains (1,0), pulling them together.
		base += this.damping * Vector2.dot(LV, L) / LLength;
		
		Vector2 impulse = Vector2.multiply(Vector2.normalize(L), base);
		
		// Impulse is now calculated, apply same physics to A and B
		// (Normalizing speed against their mass)
		
		// Average mass of the two points
		float totalMass = (pointA.mass + pointB.mass)/2F;
		
		// The heavier point moves less. With masses 1 and 3 the average is 2, so A is scaled by
		// 1.5 and B by 0.5.
		float applyA = pointB.mass / totalMass;
		float applyB = pointA.mass / totalMass;
		
		Vector2 IA = Vector2.multiply(impulse, applyA);
		Vector2 IB = Vector2.multiply(impulse, applyB);
		
		pointA.speed.substract(IA);
		pointB.speed.add(IB);
		
	}
}
