/*
 * Cubic through the two middle values: time 0 gives y1 and time 1 gives y2, because the four
 * coefficients sum to y2.
 */
package com.dornetor.theatre3web.math.interpolator;

public class CubicInterpolator4 extends Interpolator4 {
	private float cubicCoeff;
	private float quadraticCoeff;
	private float linearCoeff;
	private float constantCoeff;
	private float timeSquared;
	
	public float interpolate(
	    		 float y0, //value of cp0
	             float y1, //value of cp1
	             float y2, //value of cp2
	             float y3, //value of cp3
	             float time) {
		// Coefficients are kept in fields and overwritten on each call. For example, values 0, 0,
		// 1, 1 give cubic 0, quadratic 0, linear 1 and constant 0, so time 0.5 returns 0.5.
		timeSquared = time * time;
		cubicCoeff = y3 - y2 - y0 + y1;
		quadraticCoeff = y0 - y1 - cubicCoeff;
		linearCoeff = y2 - y0;
		constantCoeff = y1;
		
		return cubicCoeff * time * timeSquared + quadraticCoeff * timeSquared + 
			linearCoeff * time + constantCoeff;
	}
}
