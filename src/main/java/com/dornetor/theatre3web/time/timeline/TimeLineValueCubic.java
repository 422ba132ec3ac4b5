/*
 * Computes a cubic interpolated float for the target timeline's current position. It takes four
 * key frames around the next key frame index and passes their values to CubicInterpolator4 with
 * the fraction through the middle pair. Only key frames and the loop time are read; the target's
 * state is never changed.
 */
package com.dornetor.theatre3web.time.timeline;

import com.dornetor.theatre3web.math.interpolator.CubicInterpolator4;

public class TimeLineValueCubic
{
	public TimeLine target = null;
	private CubicInterpolator4 ci = new CubicInterpolator4();
	public TimeLineValueCubic(TimeLine target)
	{
		this.target = target;
	}
	protected KeyFrame[] getKeyFramesForCubicValue()
	{
		int index[] = new int[4];
		KeyFrame kf[] = new KeyFrame[4];
		// For frames at 0, 10, 20 and 30 with the time at 15, index[2] is 2, so the window is 0,
		// 1, 2, 3.
		index[2] = target.getNextLargeKeyFrameIndex();
		index[0] = index[2] - 2;
		index[1] = index[2] - 1;
		index[3] = index[2] + 1;
		for(int i = 0; i < 4; i++)
		{
			// Looping timelines wrap out-of-range indices; the others clamp them to the first or
			// last frame. The list must not be empty.
			if(target.looping == TimeLine.LOOP)
			{
				if(index[i] < 0)
				{
					index[i] = (target.keyFrames
						.size() -
						(-index[i] % target.keyFrames.size())) % target.keyFrames.size();
				}
				else if(index[i] >= target.keyFrames
					.size())
				{
					index[i] = index[i] % target.keyFrames
						.size();
				}
			}
			else
			{
				if(index[i] < 0)
					index[i] = 0;
				else if(index[i] >= target.keyFrames
					.size())
					index[i] = target.keyFrames
						.size() - 1;
			}
			kf[i] = (KeyFrame)target.keyFrames.elementAt(index[i]);
		}
		return(kf);
	}
	protected float getCubicRelativeCurveTime(KeyFrame k[], float currentTime)
	{
		float at = currentTime - k[1].atTime;
		// The fraction runs from k[1] to k[2]: frames at 10 and 20 with time 12 give 0.2.
		float fullSeq = k[2].atTime - k[1].atTime;
		float relTime = 0.0f;
		if(fullSeq != 0.0f) relTime = at / fullSeq;
		return(relTime);
	}
	public float getNowValue()
	{
		KeyFrame k[] = getKeyFramesForCubicValue();
		return(ci.interpolate(k[0].value,
			k[1].value,
			k[2].value,
			k[3].value,
			getCubicRelativeCurveTime(k, target.getLoopTime())));
	}
}
