/*
 * Measures milliseconds since the last start using System.currentTimeMillis. getTime returns 0
 * when not running, and stop only clears the flag, so the next start counts from zero again.
 */
package com.dornetor.theatre3web.time;

/**
 * Timer class which counts milliseconds from start() call
 * and stops counting when stop() is called
 *
 */

public class Timer
{
    protected long startTime = 0;
    public boolean running = false;

    /**
     * Constructor for the Timer
     */

    public Timer()
    {
    }


    /**
     * Starts the timer
     * Must be called before calling getTime.
     */

    public void start()
    {
        startTime = System.currentTimeMillis();
        running = true;
    }

    public long getTime()
    {
    	if (!running)
    	{
    		return 0;
    	}
    	return System.currentTimeMillis() - startTime;	
    }

    /**
     * Stops the timer.
     */

    public void stop()
    {
        running = false;
    }
}
