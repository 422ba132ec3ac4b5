/*
 * Estimates a smoothed time per round for a loop that calls sample once per round, using the same
 * two-ring scheme as the updaters; the estimate is the average round over the time ring. It also
 * counts sample calls per second: fps grows with each call and is copied into fpsTotal when a
 * window of more than a second closes. start and stop reseed the rings from the current estimate.
 * Each instance keeps its own window start and scratch values.
 */
package com.dornetor.theatre3web.time;

/**
 * This is a multiple sample timer,
 * Timer class which takes multiple samples from the timing and calculates the average
 * for more accurate results.
 */

public class MultipleSampleTimer
{
    public boolean running = false;

    protected long startTime = 0;

    /**
     * Number of samples used for the average.
     */

    private int SAMPLE_AMOUNT = 64;
    private long averageSample = 0;
    
    private long[] samples = null;
    private long[] times = null;
    
    private int markAt = 0;
    
    public long fps = 0;
    public long fpsTotal = 0;

    /**
     * Constructor for the Timer
     */

    public MultipleSampleTimer(int SAMPLE_AMOUNT)
    {
    	// The size must be positive, because ring indices are taken modulo it.
    	this.SAMPLE_AMOUNT = SAMPLE_AMOUNT;
    	samples = new long[SAMPLE_AMOUNT];
    	times = new long[SAMPLE_AMOUNT];
    }


    /**
     * Starts the timer.
     */

    public void start()
    {
        startTime = System.currentTimeMillis();
        running = true;
        
        clearTimes();
    }


    /**
     * Stops the timer.
     */

    public void stop()
    {
        running = false;
        
        clearTimes();
    }
    
    /**
     * Constructs a new apropiate amount of time records to speed up
     * startup times of the future system trigger.
     * These are just initial values.
     */

    private void clearTimes() {
        long startTime = System.currentTimeMillis();
        for (int i=0; i<SAMPLE_AMOUNT; i++)
        {
            // Seeds from the current estimate. Before the first sample the estimate is 0, so every
            // time equals now and every sample is 0.
            times[ SAMPLE_AMOUNT - i - 1 ] = startTime - (i*averageSample);
            samples[ i ] = averageSample / 2;
        }
    }
    
    private long getSampleStartTime()
    {
        return times[ (markAt + 1) % SAMPLE_AMOUNT ];
    }

    public long getAverageSampleTime()
    {
    	// Returns 0 while stopped, even though sampling can continue.
    	if (!running)
    	{
    		return 0;
    	} else {
    		return averageSample;	
    	}
    }
    
	/**
	 * Each instance has its own one-second fps window.
	 */
	private long nowTime = 0;
    private long realRoundTime = 0;
    private long processTime = 0;
    private long fpsComp = -1;
    
    
    /**
     * Does the sampling of the timing after calculating it in.
     * This average sample time can be helped calculating future
     * and past calculations just by asking the current, current sample.
     */
    
    public void sample() {
    	nowTime = System.currentTimeMillis();
        samples[ markAt ] = averageSample;
        times[ markAt ] = nowTime;
        
        // The span from the oldest slot to now covers 63 rounds and is divided by SAMPLE_AMOUNT.
        realRoundTime = (nowTime - getSampleStartTime()) / SAMPLE_AMOUNT;

        // The average round length is the estimate. A negative result is clamped to 0 below.
        processTime = realRoundTime;

        averageSample = processTime;
        if (averageSample < 0)
        {
        	averageSample = 0;
        }

        // advance head
        markAt++;
        markAt %= SAMPLE_AMOUNT;
        
        // The first call opens the window. Once more than 1000 ms have passed, the count goes to
        // fpsTotal and counting restarts, and the call that closed the window counts as 1 in the
        // new one.
        if (fpsComp == -1) fpsComp = nowTime;
        else if (fpsComp + 1000 < nowTime) {
        	fpsTotal = fps;
        	fps = 0;
        	fpsComp = nowTime;
        }
        
        fps++;
    }

}
