/*
 * Groups a fixed number of Envelope slots, such as the coordinates of a vector, and applies play,
 * stop, update, time resets and step changes to every slot that is not null. getValuesToVector
 * reads three consecutive channels into a Vector4.
 */
package com.dornetor.theatre3web.time.timeline;

import com.dornetor.theatre3web.math.Vector4;

public class EnvelopeChannels
{
	private int channelAmount = 0;
	public Envelope channel[] = null;
	private boolean allFixed = false;
	public EnvelopeChannels(int channelAmount)
	{
		this.channelAmount = channelAmount;
		// All slots start as null until createAllChannels runs or a caller assigns the public
		// array.
		channel = new Envelope[channelAmount];
	}
	public void createAllChannels(float fixedStartValue)
	{
		for(int i = 0; i < channelAmount; i++)
		{
			channel[i] = new Envelope(fixedStartValue);
		}
	}
	public void setAllToFixed(float value)
	{
		for(int i = 0; i < channelAmount; i++)
		{
			if(channel[i] != null)
				channel[i].setAsFixed(value);
		}
		// The flag is set even when some slots are null, and those slots stay null.
		allFixed = true;
	}
	public boolean isAllFixed()
	{
		return allFixed;
	}
	public void update()
	{
		for(int i = 0; i < channelAmount; i++)
		{
			if(channel[i] != null) channel[i].update();
		}
	}
	/**
	 * Reads channels startChannel to startChannel + 2, which must all exist and be non-null. The w
	 * field is left untouched.
	 */
	public void getValuesToVector(Vector4 v, final int startChannel)
	{
		v.x = channel[startChannel + 0].getCurrentValue();
		v.y = channel[startChannel + 1].getCurrentValue();
		v.z = channel[startChannel + 2].getCurrentValue();
	}
	public void startAnims()
	{
		for(int i = 0; i < channelAmount; i++)
		{
			// Each channel resumes from its own currentTime; fixed channels ignore the call.
			if(channel[i] != null) channel[i].play();
		}
	}
	public void stopAnims()
	{
		for(int i = 0; i < channelAmount; i++)
		{
			if(channel[i] != null) channel[i].stop();
		}
	}
	public void resetAnimsTo(float time)
	{
		for(int i = 0; i < channelAmount; i++)
		{
			// Moves the clock only; current values change at the next update.
			if(channel[i] != null) channel[i].currentTime = time;
		}
	}
	public void setTimeAdvance(float step)
	{
		for(int i = 0; i < channelAmount; i++)
		{
			if(channel[i] != null) channel[i].timeStep = step;
		}
	}
	public boolean isAnimsRunning()
	{
		boolean ret = false;
		for(int i = 0; i < channelAmount; i++)
		{
			if(channel[i] != null)
			{
				if(channel[i].isPlaying()) ret = true;
			}
		}
		return(ret);
	}
	/**
	 * Each copied Envelope shares its key frame list with the original. The copy's allFixed flag
	 * stays false.
	 */
	public EnvelopeChannels getCopy()
	{
		EnvelopeChannels ret = new EnvelopeChannels(channelAmount);
		for(int i = 0; i < channelAmount; i++)
		{
			if(channel[i] != null)
			{
				ret.channel[i] = new Envelope(channel[i]);
			}
		}
		return(ret);
	}
}
