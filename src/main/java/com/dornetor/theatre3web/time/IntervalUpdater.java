/*
 * Runs a blocking loop that calls Updateable.update once per round and sleeps between rounds to
 * approach the requested rate. A round counter makes timeForFullUpdate true on one round in every
 * fullUpdateDelay + 1. Pacing uses two 64-slot rings: times holds when each recent round finished
 * and delays the sleep recorded for it. The average round length minus the average sleep estimates
 * the processing time, which is taken from the target round length to give the next sleep. run
 * returns once exit is set or a sleep is interrupted.
 */
package com.dornetor.theatre3web.time;

/**
 * This version will balance the FPS for you
 * To get this to work correctly you should
 * call IntervalUpdater whenever you would like
 * to perform a graphics update (changing colors, ants).
 * If timeForFullUpdate() returns true, then you really
 * should also execute a full update (grab pixels form bitmaps and render the sprites).
 */

public class IntervalUpdater
{

    private final static int SAMPLE_AMOUNT = 64;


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
     * Current marked loop position.
     */

    private int markAt = 0;

    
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
     * Constructs a new IntervalUpdater which, when run,
     * executes the update() methods in the given updateable,
     * as often as it can and the calls sleep with adjusted time if possible.
     * @param fps how many times we try to call update() per second
     * @param fullUpdateDelay how many non-full updates we have between each full updates
     * @param updateable the class implementing Updateable (normally the same where we call this from)
     */

    public IntervalUpdater( Updateable updateable, int fps, int fullUpdateDelay )
    {
        this.fps = fps;
        this.updateable = updateable;
        // fps must be non-zero. The target is integer milliseconds, so 30 fps gives 33.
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
            // Seeds the ring as if rounds had already run: times[63] is now, times[62] is now -
            // delay, down to times[0] = now - 63*delay. Every recorded sleep starts at half the
            // target, so the first estimates start near the target rate and not from nothing.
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
        // The counter is stepped before update() is called, so update() can call this to learn
        // whether the current round is a full one.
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
     * Gives you the start time of the sample.
     * This will get used to count the time it have taken for completing
     * whole process loop SAMPLE_AMPOUNT times.
     */

    private long getSampleStartTime()
    {
        // After times[markAt] is written, the next slot holds the oldest time, so the span from it
        // to now covers the last 63 rounds.
        return this.times[ (this.markAt + 1) % this.SAMPLE_AMOUNT ];
    }


    public void run()
    {
        long nowTime = 0;
        long realRoundTime = 0;
        long processTime = 0;

        exit = false;

        this.clearTimes();

        /**
         * Slow us down the twice as much as asked.
         * We are only going to fill our delay times by how much
         * we can actually spear, not hog the whole machines speed.
         */

        Thread.currentThread().setPriority( Thread.MIN_PRIORITY );

        while (!exit)
        {
            // With fullUpdateDelay 2 the counter runs 1, 2, 0, 1, 2, 0, so every third round is
            // full. With 0 every round is full.
            if (fullUpdateCounter >= fullUpdateDelay) fullUpdateCounter = 0;
            else fullUpdateCounter++;

            if (!exit) updateable.update();

            nowTime = System.currentTimeMillis();

            // this.delay still holds the sleep computed in the previous round, or the target on
            // the first round.
            delays[ this.markAt ] = this.delay;
            times[ this.markAt ] = nowTime;

            // For example, with a target of 33, average rounds of 40 ms and average sleeps of 25
            // ms, processTime is 15 and the next sleep is 18.
            realRoundTime = (nowTime - this.getSampleStartTime()) / this.SAMPLE_AMOUNT;

            processTime = realRoundTime - (this.getAllDelays()/this.SAMPLE_AMOUNT);

            delay = this.targetRoundTime - processTime;

            if (delay < 0) delay = 0;

            // A sleep of 0 or 1 is skipped, so the loop runs at full speed when processing takes
            // up the whole target. An interrupt ends run without setting exit.
            if (delay > 1) try { Thread.sleep( delay ); } catch (InterruptedException e) { return; }

            this.markAt++;
            this.markAt %= SAMPLE_AMOUNT;
            
        }

    }
}
