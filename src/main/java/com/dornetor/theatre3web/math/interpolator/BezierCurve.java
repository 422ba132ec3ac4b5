/*
 * Evaluates a cubic Bezier curve from four control points, and can restart it so that a following
 * segment joins the previous end smoothly. The scratch and ret vectors are static, so every
 * instance shares them.
 */
package com.dornetor.theatre3web.math.interpolator;

import com.dornetor.theatre3web.math.Vector4;

public class BezierCurve {
	public Vector4[] cp = {
			new Vector4(), new Vector4(), new Vector4(), new Vector4()
		};
	
	public void redoStartToConnectEnding() {
		cp[0] = cp[3]; //It is a reference! Remember that.
		// Mirrors the old cp[2] through the end point, giving cp[1] = 2*cp[3] - cp[2]; for
		// example, (1,0,0) and (3,0,0) give (5,0,0).
		scratch.copy(cp[2]);
		scratch.substract(cp[3]);
		scratch.negative();
		scratch.add(cp[3]);
		cp[1] = new Vector4(scratch);
		// The caller must set new cp[2] and cp[3] before calling getPointAt.
		cp[2] = null;
		cp[3] = null;
	}
	
	private static Vector4 scratch = new Vector4();
	private static Vector4 ret = new Vector4();
	public void getPointAt(Vector4 target, float time){
		ret.x = 0; ret.y = 0; ret.z = 0;
		
		float omt = 1-time;
		
		//Calculate the weighted contribution of each control point and add it together.
		scratch.copy(this.cp[0]);
		scratch.multiply(omt*omt*omt);
		ret.add(scratch);
		
		scratch.copy(this.cp[1]);
		scratch.multiply(3*time*(omt*omt));
		ret.add(scratch);
		
		scratch.copy(this.cp[2]);
		scratch.multiply(3*(time*time)*omt);
		ret.add(scratch);
		
		scratch.copy(this.cp[3]);
		scratch.multiply((time*time*time));
		ret.add(scratch);
		
		target.copy(ret);
	}
}
