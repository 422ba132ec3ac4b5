/*
 * Produces a float that changes over time from the key frames of a TimeLine, or a constant when
 * the envelope is fixed. play and update first move the inherited clock, then call
 * reCountCurrentValue. That method takes the interpolator type from the next key frame at or after
 * the loop time, gathers two or four neighbouring key frames, and turns the loop time into a
 * fraction between them. getCurrentValue returns the last computed value. While fixed is true,
 * play, stop and update return at once.
 */
package com.dornetor.theatre3web.time.timeline;

import com.dornetor.theatre3web.math.interpolator.CubicInterpolator4;
import com.dornetor.theatre3web.math.interpolator.Interpolator;
import com.dornetor.theatre3web.math.interpolator.Interpolator2;
import com.dornetor.theatre3web.math.interpolator.Interpolator4;
import com.dornetor.theatre3web.math.interpolator.LinearInterpolator2;

public class Envelope extends TimeLine
{
	public static final int INTERPOLATE_TYPE_LINEAR = 0, INTERPOLATE_TYPE_CUBIC = 1;
	/**
	 * Each Envelope gets its own interpolator array, indexed by the INTERPOLATE_TYPE constants.
	 */
	private Interpolator interpolator[] = new Interpolator[] { new LinearInterpolator2(),
	                                                           new CubicInterpolator4() };
	/**
	 * Keeps its last value when currentTime has no key frame at or after it, so the previous
	 * segment's interpolator stays in use.
	 */
	private int currentInterpolatorType = 0;
	protected float currentValue = 0;
	protected boolean fixed = false;
	
	public Envelope()
	{
	}
	public Envelope(float fixedValue)
	{
		setAsFixed(fixedValue);
	}
	public Envelope(TimeLineCallback callback)
	{
		super(callback);
	}
	/**
	 * The super call assigns the source's keyFrames Vector, so the source and the copy share one
	 * key frame list.
	 */
	public Envelope(Envelope copyFrom)
	{
		super(copyFrom);
		this.fixed = copyFrom.fixed;
		this.currentValue = copyFrom.currentValue;
		this.currentInterpolatorType = copyFrom.currentInterpolatorType;
	}
	public void setAsFixed(float value)
	{
		this.fixed = true;
		this.currentValue = value;
	}
	public boolean isFixed()
	{
		return(fixed);
	}
	public void add(EnvelopeKeyFrame knew)
	{
		super.add(knew);
	}
	public float getCurrentValue()
	{
		return(currentValue);
	}
	public void play(float from)
	{
		// A fixed envelope never starts its clock, and currentValue keeps the value given to
		// setAsFixed.
		if(fixed) return;
		super.play(from);
		reCountCurrentValue();
	}
	public void stop()
	{
		if(fixed) return;
		super.stop();
	}
	public void update()
	{
		if(fixed) return;
		super.update();
		reCountCurrentValue();
	}
	protected void reCountCurrentValue()
	{
		// The cast needs every key frame to be an EnvelopeKeyFrame whenever some key frame lies at
		// or after the loop time.
		EnvelopeKeyFrame ekf = (EnvelopeKeyFrame)super.getNextLargeKeyFrame();
		if(ekf != null) currentInterpolatorType = ekf.incomingInterpolatorType;
		KeyFrame kf[] = null;
		// If the selected interpolator is neither an Interpolator2 nor an Interpolator4,
		// currentValue is left unchanged.
		if(interpolator[currentInterpolatorType] instanceof Interpolator2)
		{
			kf = getKeyFramesForInterpolator2();
			currentValue = ((Interpolator2)interpolator[currentInterpolatorType])
			               .interpolate(kf[0].value,
			                            kf[1].value,
			                            getTimeForInterpolator2(kf));
		}
		else if(interpolator[currentInterpolatorType] instanceof Interpolator4)
		{
			kf = getKeyFramesForInterpolator4();
			currentValue = ((Interpolator4)interpolator[currentInterpolatorType])
			               .interpolate(kf[0].value,
			                            kf[1].value,
			                            kf[2].value,
			                            kf[3].value,
			                            getTimeForInterpolator4(kf));
		}
	}
	protected float getTimeForInterpolator2(KeyFrame kf[])
	{
		float timeSpan = kf[1].atTime - kf[0].atTime;
		// The span is zero when clamping picked the same frame twice; the fraction then becomes 0.
		if(timeSpan == 0.0f)
		{
			return(0.0f);
		}
		float nowTime = getLoopTime() - kf[0].atTime;
		// For frames at 10 and 20 with currentTime 15, this returns 5 / 10 = 0.5.
		return(nowTime / timeSpan);
	}
	protected float getTimeForInterpolator4(KeyFrame kf[])
	{
		// The fraction covers only the middle pair kf[1] to kf[2]; the outer frames shape the
		// curve.
		float at = getLoopTime() - kf[1].atTime;
		float fullSeq = kf[2].atTime - kf[1].atTime;
		float relTime = 0.0f;
		if(fullSeq != 0.0f) relTime = at / fullSeq;
		return(relTime);
	}
	protected KeyFrame[] getKeyFramesForInterpolator2()
	{
		return(getKeyFrames(2));
	}
	protected KeyFrame[] getKeyFramesForInterpolator4()
	{
		return(getKeyFrames(4));
	}
	/**
	 * The window ends at the next large key frame index, for example 1 and 2 for amount 2. Indices
	 * that fall outside the list wrap when looping is LOOP and are clamped otherwise. The key
	 * frame list must not be empty.
	 */
	protected KeyFrame[] getKeyFrames(final int amount)
	{
		int index[] = new int[amount];
		KeyFrame kf[] = new KeyFrame[amount];
		if(amount == 2)
		{
			index[1] = getNextLargeKeyFrameIndex();
			index[0] = index[1] - 1;
		}
		else if(amount == 4)
		{
			index[2] = getNextLargeKeyFrameIndex();
			index[0] = index[2] - 2;
			index[1] = index[2] - 1;
			index[3] = index[2] + 1;
		}
		for(int i = 0; i < amount; i++)
		{
			if(this.looping == TimeLine.LOOP)
			{
				if(index[i] < 0)
				{
					index[i] = (keyFrames.size() -
					           (-index[i] % keyFrames.size())) % keyFrames.size();
				}
				else if(index[i] >= keyFrames.size())
				{
					index[i] = index[i] % keyFrames.size();
				}
			}
			else
			{
				// For frames at 0, 10 and 20, time 5 and amount 4, the indices -1, 0, 1, 2 become
				// 0, 0, 1, 2.
				if(index[i] < 0)
					index[i] = 0;
				else if(index[i] >= keyFrames.size())
					index[i] = keyFrames.size() - 1;
			}
			kf[i] = (KeyFrame)keyFrames.elementAt(index[i]);
		}
		return(kf);
	}
}
