/*
 * Scalar cubic Bezier blend of four values. Time 0 returns y0 and time 1 returns y3, and at 0.5
 * the weights are 0.125, 0.375, 0.375 and 0.125.
 */
package com.dornetor.theatre3web.math.interpolator;

public class BezierInterpolator4 extends Interpolator4 {
	public BezierInterpolator4(){
		
	}
	public float interpolate(
	    		 float y0, //value of cp0
	             float y1, //value of cp1
	             float y2, //value of cp2
	             float y3, //value of cp3
	             float time) {
		float ret=0;
		
		
		float omt = 1-time;
		
		ret+= omt*omt*omt*y0;
		ret+= 3*time*(omt*omt)*y1;
		ret+= 3*(time*time)*omt*y2;
		ret+= (time*time*time)*y3;
		
		return ret;
	}
}
