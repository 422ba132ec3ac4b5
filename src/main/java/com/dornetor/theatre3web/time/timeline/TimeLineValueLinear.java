/*
 * Computes a linearly interpolated float for the target timeline's current position from the
 * previous key frame and the next one at or after the loop time. Out-of-range indices wrap for
 * LOOP timelines and are clamped otherwise.
 */
package com.dornetor.theatre3web.time.timeline;

public class TimeLineValueLinear
{
	public TimeLine target = null;
	public TimeLineValueLinear(TimeLine target)
	{
		this.target = target;
	}
	protected KeyFrame[] getKeyFramesForLinearValue()
	{
		int index[] = new int[2];
		KeyFrame kf[] = new KeyFrame[2];
		index[1] = target.getNextLargeKeyFrameIndex();
		index[0] = index[1] - 1;
		for(int i = 0; i < 2; i++)
		{
			if(target.looping == TimeLine.LOOP)
			{
				if(index[i] < 0)
				{
					// Maps -1 to size - 1: with 4 frames, -1 gives 3.
					index[i] = index[i] % target.keyFrames.size() + target.keyFrames.size();
				}
				else if(index[i] >= target.keyFrames
					.size())
				{
					index[i] = index[i] % target.keyFrames.size();
				}
			}
			else
			{
				if(index[i] < 0)
					index[i] = 0;
				else if(index[i] >= target.keyFrames
					.size())
					index[i] = target.keyFrames.size() - 1;
			}
			kf[i] = (KeyFrame)target.keyFrames.elementAt(index[i]);
		}
		return(kf);
	}
	public float getNowValue()
	{
		KeyFrame k[] = getKeyFramesForLinearValue();
		final float timeSpan = k[1].atTime - k[0].atTime;
		// Both picked frames share a time, for example after clamping, so the earlier value is
		// returned.
		if(timeSpan == 0.0f)
		{
			return(k[0].value);
		}
		final float nowTime = target.getLoopTime() - k[0].atTime;
		final float valueSpan = k[1].value - k[0].value;
		// For frames (10, 2) and (20, 6) at time 15, the slope is 0.4, giving 0.4 * 5 + 2 = 4.
		final float nowValue = (valueSpan / timeSpan) *
		                 nowTime +
		                 k[0].value;
		return(nowValue);
	}
}
