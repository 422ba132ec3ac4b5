/*
 * Applies the cubic window of TimeLineValueCubic to Vector4 key frames, feeding their vectors to a
 * CubicInterpolateCurve as control points and writing the point at the current fraction into the
 * caller's vector.
 */
package com.dornetor.theatre3web.time.timeline;

import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.math.interpolator.CubicInterpolateCurve;

public class TimeLineValueCubicVector4 extends TimeLineValueCubic
{
	private CubicInterpolateCurve curve = new CubicInterpolateCurve();
	public TimeLineValueCubicVector4(TimeLineVector4 target)
	{
		super(target);
	}
	public void getNowValueVector4(Vector4 to)
	{
		KeyFrame k[] = getKeyFramesForCubicValue();
		for(int i = 0; i < 4; i++)
		{
			// Every selected key frame must be a KeyFrameVector4. The curve holds references to
			// their vectors.
			curve.cp[i] = ((KeyFrameVector4)k[i]).vector4Value;
		}
		curve.getPointAt(to, getCubicRelativeCurveTime(k, target.getLoopTime()));
	}
}
