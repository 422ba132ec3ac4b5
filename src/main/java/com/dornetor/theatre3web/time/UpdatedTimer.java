/*
 * Adds snapshots to Timer: each update moves the previous reading to lastTime and takes a fresh
 * getTime, so isInsideThisStep asks whether a moment fell in the latest step (lastTime, nowTime].
 * getTimeLeft and isReady instead compare the live elapsed time against length, clamped at zero.
 */
package com.dornetor.theatre3web.time;

/**
 * This is a simple updateable which can be
 * updated and its state does not change without an update,
 * at which point you can have different timeSlots updated.
 */

public class UpdatedTimer extends Timer
{
    protected double
    	length = 0;

    private double nowTime = 0;
    private double lastTime = 0;

    public UpdatedTimer(int length)
    {
    	this.length = length;
    }
    
    public double getLength()
    {
    	return length;
    }
    public UpdatedTimer()
    {
    }

	public void setLength(double length)
	{
		this.length = length;
	}

    public void update()
    {
    	lastTime = nowTime;
    	// A stopped timer reads 0 here.
    	nowTime = getTime();
    }
    
    /**
     * Does same as in super class,
     * but also resets last time stamp to current
     * so that IsReady functions are always working for new timers.
     */
    
    public void start()
    {
    	super.start();
    	// Both snapshots reset, so the first step after start begins at 0. With updates at 16 and
    	// 32 ms, isInsideThisStep(10) is true after the first update and false after the second.
    	nowTime = 0;
    	lastTime = nowTime; 
    }
    
    public double getTimeLeft()
    {
        double ret = 0;
        ret = length - getTime();
        if (ret < 0) ret = 0;
        return ret;
    }
    
    public boolean isInsideThisStep(double ms)
    {
        if ((ms > lastTime) && (ms <= nowTime))
        {
            return true;
        }
        return false; 
    }

    public boolean isReady()
    {
        // A stopped timer reports 0 elapsed, so getTimeLeft returns length, and it counts as ready
        // only if length is 0 or less.
        if (getTimeLeft() == 0)
        {
            return true;
        }
        return false;
    }
}
