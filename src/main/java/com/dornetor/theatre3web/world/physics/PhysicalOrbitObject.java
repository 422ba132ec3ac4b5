/*
 * Adds orbital behaviour to vector objects. setGravityCenter records a centre, its diameter, an
 * atmosphere radius and a world, and it must run before applyOrbitalGravity, which reads the
 * centre. Each applyOrbitalGravity call rewrites the given world's gravity to point toward the
 * centre and sets its damping from the distance to the centre.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector2;

/**
Physical objects' implementations that are physically in an orbitable space,
including gravity and atmosphere that actually alters the physical vectors.
*/

public class PhysicalOrbitObject extends PhysicalVectorObject {
	// vars for shared orbital properties
	Vector2 gravityCenter=null;
	float centerHalfDiameter, centerDiameter, atmosphereTop;
	PhysicsWorld world;
	public boolean spacedamping=false;
	
	public void setGravityCenter(Vector2 center, float diam, float atmosTop, PhysicsWorld in_world) {
		gravityCenter=center;
		centerHalfDiameter=diam/2f;
		centerDiameter=diam;
		atmosphereTop=atmosTop;
		world=in_world;
	}
	
	
	
	/** applies modified gravity vector where position is modified by gravitycenter */
	public void applyOrbitalGravity(PhysicsWorld in, Vector2 toPoint) {
		Vector2 paikka = new Vector2(gravityCenter.x-toPoint.x, gravityCenter.y-toPoint.y);
		
		in.gravity = new Vector2(paikka.x,paikka.y);
		in.gravity.normalize();
		// The factor centerHalfDiameter/(centerHalfDiameter + d - centerHalfDiameter) reduces to
		// centerHalfDiameter/d. For example, a half-diameter of 50 at distance 100 gives half of
		// o_gravity.
		in.gravity.multiply(in.o_gravity*(centerHalfDiameter/(centerHalfDiameter + paikka.length()-centerHalfDiameter)));
		if (paikka.length() < atmosphereTop) {
			// Inside the atmosphere, damping blends linearly: at distance centerDiameter it equals
			// o_damping, and at atmosphereTop it equals o_spacedamping.
			in.damping=
				in.o_spacedamping +
					(in.o_damping-in.o_spacedamping)*
					(1-(paikka.length() - centerDiameter)/(atmosphereTop-centerDiameter));
		} else {
			// Outside the atmosphere, damping is o_spacedamping only when the spacedamping flag is
			// set; otherwise it is zero.
			if (spacedamping)
				in.damping=in.o_spacedamping;
			else
				in.damping=0;
		}
	}
	
}//class PhysicalOrbitObject
