/*
 * Key frame that also selects the interpolator Envelope uses on the segment that ends at this
 * frame, 0 for linear and 1 for cubic.
 */
package com.dornetor.theatre3web.time.timeline;

public class EnvelopeKeyFrame extends KeyFrame
{
	public int incomingInterpolatorType = 0;
	public EnvelopeKeyFrame(float atTime, float value, int incomingInterpolatorType)
	{
		super(atTime, value);
		this.incomingInterpolatorType = incomingInterpolatorType;
	}
}
