/*
 * Moves a point from cp[1] at time 0 to cp[2] at time 1 by passing x, y and z separately through a
 * CubicInterpolator4, with cp[0] and cp[3] shaping the path.
 */
package com.dornetor.theatre3web.math.interpolator;

import com.dornetor.theatre3web.math.Vector4;

public class CubicInterpolateCurve {
	public Vector4[] cp = {
			new Vector4(), new Vector4(), new Vector4(), new Vector4()
		};
	
	private CubicInterpolator4 ci = new CubicInterpolator4();
	
	private static Vector4 scratch = new Vector4();
	public void getPointAt(Vector4 target, float time){
		
		target.x = ci.interpolate(
				cp[0].x,
				cp[1].x,
				cp[2].x,
				cp[3].x, time);
		
		target.y = ci.interpolate(
				cp[0].y,
				cp[1].y,
				cp[2].y,
				cp[3].y, time);
		
		target.z = ci.interpolate(
				cp[0].z,
				cp[1].z,
				cp[2].z,
				cp[3].z, time);
	}
}
