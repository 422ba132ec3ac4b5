/*
 * Base for interpolators that blend two control values by a time parameter.
 */
package com.dornetor.theatre3web.math.interpolator;

public abstract class Interpolator2 extends Interpolator {
	public abstract float interpolate(
             float y0, //value of cp0
             float y1, //value of cp1
             float time);
}
