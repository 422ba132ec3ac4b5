/*
 * Runs a clock over a time-ordered list of key frames. update adds timeStep while playing, reports
 * each key frame crossed in that step, and then handles the end and start bounds by bouncing,
 * wrapping or stopping. The callback is told of both bounds. The lookup methods compare atTime
 * against getLoopTime to find key frames around the current position.
 */
package com.dornetor.theatre3web.time.timeline;

import java.util.Vector;

/**
 * @note all methods are ONLY for one thread
 */
public class TimeLine
{
	/**
	 * With this length, update skips the end check; only the start bound at 0 applies.
	 */
	public static final float LENGTH_INFINITE = -1.0f;
	public TimeLineCallback callback = null;
	/**
	 * Sorted ascending by atTime; the copy constructor shares this Vector rather than cloning it.
	 */
	public Vector keyFrames = new Vector();
	public float currentTime = 0.0f;
	/**
	 * Its sign sets the direction; LOOP_RESONATE flips it at each bound.
	 */
	public float timeStep = 1.0f;
	public float length = LENGTH_INFINITE;
	public static final int STATE_WAITING = 0, STATE_PLAYING = 1;
	public int state = STATE_WAITING;
	public static final int LOOP_RESONATE = 0, LOOP = 1, LOOP_NONE = 2;
	public int looping = LOOP_NONE;
	public int loopCount = 0;
	public boolean notifyKeyFrames = true;
	protected TimeLine()
	{
	}
	public TimeLine(TimeLineCallback callback)
	{
		this.callback = callback;
	}
	public TimeLine(TimeLineCallback callback, float length)
	{
		this.callback = callback;
		this.length = length;
	}
	/**
	 * Copies every field; the key frame list is shared, so adding a key frame to one timeline also
	 * affects the other.
	 */
	public TimeLine(TimeLine copyFrom)
	{
		this.keyFrames = copyFrom.keyFrames;
		this.callback = copyFrom.callback;
		this.currentTime = copyFrom.currentTime;
		this.timeStep = copyFrom.timeStep;
		this.length = copyFrom.length;
		this.state = copyFrom.state;
		this.looping = copyFrom.looping;
		this.loopCount = copyFrom.loopCount;
		this.notifyKeyFrames = copyFrom.notifyKeyFrames;
	}
	public void add(KeyFrame knew)
	{
		for(int i = 0; i < keyFrames.size(); i++)
		{
			KeyFrame k = (KeyFrame)keyFrames.elementAt(i);
			// Strict comparison keeps equal times in insertion order. A new frame at 10 goes after
			// any existing frames at 10.
			if(knew.atTime < k.atTime)
			{
				keyFrames.insertElementAt(knew, i);
				return;
			}
		}
		keyFrames.addElement(knew);
	}
	public void update()
	{
		final float lastTime = currentTime;
		// The clock moves only while playing, but the notification and bound checks below still
		// run.
		if(state == STATE_PLAYING) currentTime += timeStep;
		if(notifyKeyFrames)
		{
			for(int i = 0; i < keyFrames.size(); i++)
			{
				KeyFrame k = (KeyFrame)keyFrames.elementAt(i);
				if(timeStep > 0.0f)
				{
					// Forward steps report key frames in (lastTime, currentTime]; backward steps
					// report them in [currentTime, lastTime). Each crossed frame is reported once
					// per update. A LOOP step past the length also reports the frames of the next
					// pass that it reaches before the time wraps.
					if((k.atTime > lastTime && k.atTime <= currentTime) || (looping == LOOP
						&& length != LENGTH_INFINITE && k.atTime + length > lastTime && k.atTime + length <= currentTime))
					{
						callback.timeIsNowFor(this, k);
					}
				}
				else
				{
					if(k.atTime < lastTime && k.atTime >= currentTime)
					{
						callback.timeIsNowFor(this, k);
					}
				}
			}
		}
		if(length != LENGTH_INFINITE)
		{
			if(currentTime > length)
			{
				if(looping == LOOP_RESONATE)
				{
					currentTime = length;
					timeStep = -timeStep;
				}
				else if(looping == LOOP)
				{
					// With length 10 and currentTime 23, loopCount grows by 2 and the time becomes
					// 3.
					loopCount += (int)(currentTime / length);
					currentTime = currentTime % length;
				}
				else
				{
					state = STATE_WAITING;
					currentTime = length;
				}
				// Called for all three looping modes once the time passes length.
				callback.timeLineIsAtEnd(this);
			}
		}
		if(currentTime < 0.0f)
		{
			currentTime = 0.0f;
			// Under LOOP_RESONATE the time bounces off 0; every other mode stops at 0.
			if(looping == LOOP_RESONATE)
			{
				timeStep = -timeStep;
				loopCount++;
			}
			else
			{
				state = STATE_WAITING;
			}
			callback.timeLineIsAtStart(this);
		}
	}
	public float getLoopTime()
	{
		float loopedTime = currentTime;
		if(looping == LOOP)
		{
			// Exact multiples map to the end rather than the start: with length 10, a currentTime
			// of 20 gives 10.
			loopedTime = loopedTime % length;
			if(loopedTime == 0.0f) loopedTime = length;
		}
		return(loopedTime);
	}
	public KeyFrame getNextLargeKeyFrame()
	{
		return(getNextLargeKeyFrame(0));
	}
	public KeyFrame getNextLargeKeyFrame(int afterSteps)
	{
		for(int i = 0; i < keyFrames.size(); i++)
		{
			KeyFrame k = (KeyFrame)keyFrames.elementAt(i);
			// getLoopTime is recomputed for each key frame but does not change during the loop.
			if(k.atTime >= getLoopTime())
			{
				// afterSteps skips that many matching frames; 0 returns the first frame at or
				// after the loop time, 1 the second.
				afterSteps--;
				if(afterSteps < 0) return(k);
			}
		}
		return(null);
	}
	public KeyFrame getNextSmallKeyFrame()
	{
		return(getNextSmallKeyFrame(0));
	}
	public KeyFrame getNextSmallKeyFrame(int afterSteps)
	{
		// Scans from the end, so it finds the latest frame at or before the loop time.
		for(int i = keyFrames.size() - 1; i >= 0; i--)
		{
			KeyFrame k = (KeyFrame)keyFrames.elementAt(i);
			if(k.atTime <= getLoopTime())
			{
				afterSteps--;
				if(afterSteps < 0) return(k);
			}
		}
		return(null);
	}
	public int getNextLargeKeyFrameIndex()
	{
		for(int i = 0; i < keyFrames.size(); i++)
		{
			KeyFrame k = (KeyFrame)keyFrames.elementAt(i);
			if(k.atTime >= getLoopTime())
			{
				return(i);
			}
		}
		// The list's size means every key frame lies before the loop time.
		return(keyFrames.size());
	}
	public KeyFrame getKeyFrameWithTime(float time)
	{
		for(int i = 0; i < keyFrames.size(); i++)
		{
			KeyFrame k = (KeyFrame)keyFrames.elementAt(i);
			// Uses exact float equality, so computed times must match bit for bit.
			if(k.atTime == time)
			{
				return(k);
			}
		}
		return(null);
	}
	public void play()
	{
		// Resumes from the current time but still resets loopCount.
		play(currentTime);
	}
	public void play(float from)
	{
		loopCount = 0;
		currentTime = from;
		state = STATE_PLAYING;
	}
	public void stop()
	{
		state = STATE_WAITING;
	}
	public boolean isPlaying()
	{
		if(state == STATE_PLAYING)
		{
			return(true);
		}
		return(false);
	}
}
