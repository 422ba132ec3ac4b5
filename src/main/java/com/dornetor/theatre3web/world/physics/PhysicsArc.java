/*
 * Keeps the angle at a centre point between two arm points near restArc by changing the three
 * points' speeds on each apply call. The angle comes from DirectionGenerator, measured from the
 * first arm to the second, and the correction grows with the square of the error times stiffness.
 * Speeds across each arm are damped first; then the arms are pushed sideways and the centre is
 * pushed back.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector2;

/**
	Multipoint object for automatic arc retaining properties.
	Works like point connections, only uses angles in rads.
 */

public class PhysicsArc extends PhysicsWorld {

	protected final static float defaultArcDamping=0.25f;
	
	/** spring stiffness 0-1 */
	public float stiffness=0, damping=0;
	/** rest arc in radians */
	public float restArc=0;
	
	public PhysicsArc(float restArc, float stiffness, float damping) {
		this.stiffness=stiffness;
		this.restArc=restArc;
		this.damping=damping;
	}
	
	public PhysicsArc(float restArc, float stiffness) {
		this.stiffness=stiffness;
		this.restArc=restArc;
		this.damping=defaultArcDamping;
	}
	
	public void changeRestArc(float by, float minValue, float maxValue) {
		restArc+=by;
		// restArc is clamped to the range from minValue to maxValue after each change.
		if (restArc<minValue) restArc=minValue;
		else if (restArc>maxValue) restArc=maxValue;
	}
	
	public void apply(PhysicsPoint p1, PhysicsPoint p2, PhysicsPoint c) {
		Vector2 aVec = Vector2.substract(p1.place,c.place);
		Vector2 bVec = Vector2.substract(p2.place,c.place);
		float arc = DirectionGenerator.getDirRadians(bVec,aVec);
		float correction = arc-restArc;
		// For example, an error of π/2 with stiffness 0.5 gives π/2 × (0.5 × 0.5) ≈ 0.39.
		correction=(float)(correction*(Math.abs(correction)/Math.PI*stiffness));
		// Arm lengths are taken before normalizing, so the pushes scale with arm length; cross
		// then turns each unit arm into its perpendicular.
		float aVol = aVec.length();
		float bVol = bVec.length();
		float dot = 0;
		aVec.normalize();
		aVec.cross();
		bVec.normalize();
		bVec.cross();
		Vector2 cVec = Vector2.add(aVec,bVec);
		p1.speed.add(Vector2.multiply(aVec,-Vector2.dot(p1.speed,aVec)*damping));
		p2.speed.add(Vector2.multiply(bVec,-Vector2.dot(p2.speed,bVec)*damping));
		c.speed.add(Vector2.multiply(cVec,-Vector2.dot(c.speed,cVec)*damping));
		aVec.multiply(correction*aVol);
		bVec.multiply(-correction*bVol);
		// Each push is scaled by the other point's mass over the average mass. For example, masses
		// 1 and 3 give an average of 2, so p1's push is ×1.5 and p2's is ×0.5.
		float avgMass = (p1.mass+p2.mass)/2;
		aVec.multiply(p2.mass/avgMass);
		bVec.multiply(p1.mass/avgMass);
		p1.speed.add(aVec);
		p2.speed.add(bVec);
		cVec=Vector2.add(aVec,bVec);
		cVec.multiply(correction*damping);
		// The centre moves against the sum of both pushes, scaled by correction times damping.
		c.speed.substract(cVec);
	}
}//class physicsarc
