/*
 * Straight blend of two values: time 0 gives y0 and time 1 gives y1; for example, 2 and 6 at 0.25
 * give 3.
 */
package com.dornetor.theatre3web.math.interpolator;

public class LinearInterpolator2 extends Interpolator2 {
	private float cubicCoeff;
	private float quadraticCoeff;
	private float linearCoeff;
	private float constantCoeff;
	private float timeSquared;
	
	public float interpolate(
	    		 float y0, //value of cp0
	             float y1, //value of cp1
	             float time) {		
		return y0 * (1-time) + time * y1;
	}
}
