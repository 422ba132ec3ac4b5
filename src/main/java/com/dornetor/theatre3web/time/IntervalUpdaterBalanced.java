/*
 * Paces a loop the same way as IntervalUpdater, but also times each full round and uses that time
 * to reset how many plain rounds follow it. After a full update, its duration divided by the
 * target round length, truncated, becomes fullUpdateDelay, so slower full updates are spread
 * further apart. Every round sleeps at least 2 ms, and the thread priority is left as it is.
 */
package com.dornetor.theatre3web.time;

/**
 * Interval updater which adjusts the full update delay
 * from the measured time of each full update.
 * 
 */

public class IntervalUpdaterBalanced {
    
    private final static int SAMPLE_AMOUNT = 64;
    /**
     * With a single slot, updates holds only the latest ratio and the ring index always stays 0.
     */
    private final static int UPDT_SAMPLE_AMOUNT = 1;


    private Updateable updateable = null;

    private long delay = 0; // how long it takes without processing

    private long targetRoundTime = 0;

    /**
     * This will store just the delays.
     */

    private long[] delays = new long[ SAMPLE_AMOUNT ];

    /**
     * This will store the start times.
     */

    private long[] times = new long[ SAMPLE_AMOUNT ];

    /**
     * This will store the updatetimes in float values as 1.0 would mean that
     * the rendering process exactly fitted on the time slot.
     */

    private float[] updates = new float[ UPDT_SAMPLE_AMOUNT ];

    /**
     * Current marked loop position.
     */

    private int markAt = 0;
    private int updtMarkAt = 0;

    
    /**
     * When the counter is equal to zero we can signal the
     * user to do a full update.
     */

    private int fullUpdateCounter = 0;

    private int fullUpdateDelay = 0;


    private int fps = 0;

    /**
     * To be set true when we are ready to jump out of the loop.
     */

    public boolean exit = false;

    /**
     * Constructs a new IntervalUpdaterBalanced which, when run,
     * executes the update() methods in the given updateable,
     * as often as it can and the calls sleep with adjusted time if possible.
     * @param fps how many times we try to call update() per second
     * @param fullUpdateDelay how many non-full updates we have between each full updates
     * @param updateable the class implementing Updateable (normally the same where we call this from)
     */

    public IntervalUpdaterBalanced( Updateable updateable, int fps, int fullUpdateDelay )
    {
        this.fps = fps;
        this.updateable = updateable;
        // fps must be non-zero. For example, 25 fps gives a 40 ms target.
        this.delay = 1000/this.fps;
        this.fullUpdateDelay = fullUpdateDelay;

        this.targetRoundTime = delay;
	
        exit = false;
    }

    
    /**
     * Constructs a new apropiate amount of time records to speed up
     * startup times of the future system trigger.
     * These are just initial values, which'd normally get changed very fast.
     */

    private void clearTimes()
    {
        long startTime = System.currentTimeMillis();

        for (int i=0; i<SAMPLE_AMOUNT; i++)
        {
            this.times[ SAMPLE_AMOUNT - i - 1 ] = startTime - (i*this.delay);
            this.delays[ i ] = this.delay / (long) 2;
        }
    }

    
    /**
     * We return true, if this is the time for full update.
     * i.e. both processing and goutbuff array needs computing by the user class.
     */

    public boolean timeForFullUpdate()
    {
        if (fullUpdateCounter == 0) return true;
        else return false;
    }

    /**
     * Does returns sumarized positive value of the array of collected delay times.
     */

    private long getAllDelays()
    {
        long sum = 0;

        for (int i=0; i<this.SAMPLE_AMOUNT; i++)
            sum += this.delays[ i ];

        return sum;
    }
    
    
    /**
     * Returns the sum of the collected update time ratios.
     */
    
    private float getAllUpdates()
    {
        float sum = 0;
        
        for (int i = 0; i < UPDT_SAMPLE_AMOUNT; ++i) {
            sum += this.updates[ i ];
        }
        
        return sum;
    }


    /**
     * Gives you the start time of the sample.
     * This will get used to count the time it have taken for completing
     * whole process loop SAMPLE_AMPOUNT times.
     */

    private long getSampleStartTime()
    {
        return this.times[ (this.markAt + 1) % this.SAMPLE_AMOUNT ];
    }


    public void run()
    {
        long nowTime = 0;
        long realRoundTime = 0;
        long processTime = 0;

        exit = false;

        this.clearTimes();

        long beforeTime = System.currentTimeMillis();

        while (!exit)
        {
            if (fullUpdateCounter >= fullUpdateDelay) fullUpdateCounter = 0;
            else fullUpdateCounter++;
           
            // Taken after the counter step, so the measured time covers only update().
            beforeTime = System.currentTimeMillis();
            // remember whether this round is a full update
            boolean wasTimeForFullUpdate = timeForFullUpdate();
            
            if (!exit) updateable.update();

            nowTime = System.currentTimeMillis();
            

            if (wasTimeForFullUpdate)
            {                
                if (nowTime - beforeTime != 0) {
                    float diff = (float)(nowTime - beforeTime);
                    // For example, a full update of 50 ms against a 33 ms target gives 50/33,
                    // about 1.51.
                    float invDelay = (diff / (float)targetRoundTime);
                    
                    updates[ this.updtMarkAt ] = invDelay;
                } else {
                    // A round under one millisecond records 0.
                    updates[ this.updtMarkAt ] = 0;
                }
                // Truncation turns 1.51 into 1, so full updates alternate with one plain round. An
                // update shorter than the target gives 0, and every round becomes full.
                fullUpdateDelay = (int)updates[ this.updtMarkAt ];
                this.updtMarkAt++;
                this.updtMarkAt %= UPDT_SAMPLE_AMOUNT;
            }


            delays[ this.markAt ] = this.delay;
            times[ this.markAt ] = nowTime;

            realRoundTime = (nowTime - this.getSampleStartTime()) / this.SAMPLE_AMOUNT;

            processTime = realRoundTime - (this.getAllDelays()/this.SAMPLE_AMOUNT);

            delay = this.targetRoundTime - processTime;
            
            // The sleep never drops below 2 ms, so each round yields the thread even when it
            // overruns the target.
            if (delay < 2)
            {
                delay = 2;
            }

            // An interrupt ends run without setting exit.
            try { Thread.sleep( delay ); } catch (InterruptedException e) { return; }

            this.markAt++;
            this.markAt %= SAMPLE_AMOUNT;
            
        }

    }
    
}
