/*
 * Measures the angle from a reference vector to a direction vector, between 0 and 2π. It takes the
 * acos of the normalized dot product and uses the sign of a second dot product against the
 * reference's perpendicular to pick the side.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector2;

/** used for generating directions. returns 2pi-range */

public class DirectionGenerator {
	
	public static float getDirRadians(Vector2 dirVec, Vector2 refVec) {
		// Zero-length input returns 0 before normalizing.
		if (dirVec.length() == 0f) return 0f;
		if (refVec.length() == 0f) return 0f;
		Vector2 dirVector = Vector2.normalize(dirVec);
		Vector2 refVector = Vector2.normalize(refVec);
		float dot=Vector2.dot(dirVector,refVector);
		float dot2;
		refVector.negative();
		refVector.cross();
		dot2=Vector2.dot(dirVector,refVector);
		// Clamping keeps rounding from pushing dot past ±1, where acos gives NaN.
		if (dot>1) dot=1;
		if (dot<-1) dot=-1;
		float radians=(float)Math.acos(dot);
		if (Float.isNaN(radians)) {System.out.println("directiongen: radians was NaN, dot="+dot);
			System.out.println("directiongen: refvec "+refVec+" dirvec "+dirVec);
			radians=0;
		}
		if (dot2>0) {
			radians=(float)Math.PI*2f-radians;
		}
		return radians;
	}//generate
}//class directiongenerator
