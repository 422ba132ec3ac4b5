/*
 * Timeline for KeyFrameVector4 frames, adding typed overloads that cast the inherited lookup
 * results. Any plain KeyFrame added through the base add(KeyFrame) makes these casts throw
 * ClassCastException.
 */
package com.dornetor.theatre3web.time.timeline;

public class TimeLineVector4 extends TimeLine
{
	public TimeLineVector4(TimeLineCallback callback)
	{
		super(callback);
	}
	public TimeLineVector4(TimeLineCallback callback, float length)
	{
		super(callback, length);
	}
	public TimeLineVector4(TimeLine copyFrom)
	{
		super(copyFrom);
	}
	/**
	 * This overload sits beside the inherited add(KeyFrame), so other key frame types can still be
	 * inserted.
	 */
	public void add(KeyFrameVector4 knew)
	{
		super.add(knew);
	}
	public KeyFrameVector4 getNextLargeKeyFrameVector4()
	{
		// Returns null, like the base method, when no key frame lies at or after the loop time.
		return((KeyFrameVector4)getNextLargeKeyFrame(0));
	}
	public KeyFrameVector4 getNextLargeKeyFrameVector4(int afterSteps)
	{
		return((KeyFrameVector4)super.getNextLargeKeyFrame(afterSteps));
	}
	public KeyFrameVector4 getNextSmallKeyFrameVector4()
	{
		return((KeyFrameVector4)getNextSmallKeyFrame(0));
	}
	public KeyFrameVector4 getNextSmallKeyFrameVector4(int afterSteps)
	{
		return((KeyFrameVector4)super.getNextSmallKeyFrame(afterSteps));
	}
}
