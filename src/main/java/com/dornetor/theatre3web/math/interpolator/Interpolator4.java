/*
 * Base for interpolators that compute a value from four control values and time.
 */
package com.dornetor.theatre3web.math.interpolator;

public abstract class Interpolator4 extends Interpolator {
	public abstract float interpolate(float y0, float y1, float y2, float y3, 
			float time); 
}
