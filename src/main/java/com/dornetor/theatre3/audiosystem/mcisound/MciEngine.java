/*
 * Serialises MCI commands onto one worker thread that callers hand work to and then wait on. A
 * caller puts the command in the shared action field, wakes the worker through lock, then blocks
 * on retval_lock until the worker has run the command and stored its result in action_returnvalue.
 * The worker exists only while instances is above zero: the increaseInstances call that takes the
 * count from 0 to 1 starts it, and the decrease that brings the count back to zero makes it stop
 * and close all devices.
 */
package com.dornetor.theatre3.audiosystem.mcisound;

import com.dornetor.mci.Mci;

import java.util.Hashtable;

public class MciEngine {
    /**
     * Reference count of open sound objects; its moves from 0 to 1 and from 1 to 0 start and stop
     * the worker.
     */
    private static int instances = 0;
    /**
     * Hand-off slot: null means the worker has nothing to do, and a non-null value is the one
     * pending command.
     */
    private static volatile String action = null;
    private static String action_returnvalue = new String();
    private static volatile boolean initialized = false;
    private static volatile boolean running = false;
    private static Object lock = new Object();
    private static Object retval_lock = new Object();
    private static Hashtable calling_classes = new Hashtable();
    /**
     * Set by the caller just before it waits on retval_lock, so the worker knows a notify will
     * reach a waiting thread.
     */
    private static volatile boolean retval_waiting = false;
    /** The current worker, kept so a new one can wait for an old one that is still closing. */
    private static Thread engine = null;

    /**
     * Synchronized on the class and guarded by initialized, so a second call while the worker runs
     * only prints a message instead of starting another thread. A worker that is still closing its
     * devices after the count reached zero is waited for, so a fresh one starts after it.
     */
    private static synchronized void init() {
        if (engine != null) {
            try {
                engine.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (initialized) {
            System.out.println("MCIEngine already initialized!!");
        } else {
            initialized = true;
            running = true;
            engine = new Thread() {
                public void run() {
                    while(running) {
                        // With nothing pending the worker sleeps on lock until sendCommand or
                        // decreaseInstances notifies it, then re-checks running and action. Both
                        // are checked again while holding lock, which the notifiers also take, so
                        // a notify sent just before the wait is not lost.
                        if (action == null) {
                            synchronized(lock) {
                                try {
                                    if (action == null && running) lock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // The command runs here on the worker thread, so every command sent
                            // through sendCommand reaches the native call from this one thread.
                            action_returnvalue = Mci.sendCommand(action);
                            // Cleared before signalling so the next pass goes back to waiting
                            // instead of running the same command again.
                            action = null;
                            // Waits until the caller has set retval_waiting inside its retval_lock
                            // block; because wait releases that monitor, the synchronized block
                            // below can only be entered once the caller is actually waiting, so
                            // its notify is not lost.
                            while(!retval_waiting) {
                                try {
                                    Thread.sleep(1);
                                } catch(InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            while(!retval_waiting) {
                                try {
                                    Thread.sleep(1);
                                } catch(InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (!retval_waiting) {
                                    try {
                                        Thread.sleep(5);
                                    } catch(InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            synchronized(retval_lock) {
                                retval_lock.notify();
                            }
                        }
                    }
                    //Cleanup
                    Mci.sendCommand("stop all");
                    // After stopping and closing every device, resetting initialized lets a later
                    // increaseInstances start a fresh worker.
                    Mci.sendCommand("close all");
                    initialized = false;
                }
            };
            engine.start();
        }
    }

    /** Sends a command and returns the return value; It has to be synchronized! */
    public static synchronized String sendCommand(String command) {
        // The method is synchronized on the class, so only one caller at a time fills action and
        // waits; the worker picks the command up after the notify below.
        action = command;
        synchronized(lock) {
            lock.notify();
        }

        synchronized (retval_lock) {
            try {
                // Set while holding retval_lock, so the worker can only enter its own retval_lock
                // block once wait releases the monitor.
                retval_waiting = true;
                retval_lock.wait();
                retval_waiting = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A non-null result is printed as an MCI error together with the command that produced
            // it, except for status queries, whose result is the reply asked for.
            if (action_returnvalue != null && !command.startsWith("status ")) System.out.println("MCI ERROR! : " + action_returnvalue
                    + "(Caused by: '" + command + "')");
        }
        // The class lock held by this method stays held until return, so no other sendCommand can
        // overwrite the result field first.
        return action_returnvalue;
    }

    public static synchronized void increaseInstances() {
        // Post-increment compares the old value, so only the call that moves the count from 0 to 1
        // starts the worker.
        if (instances++ == 0) init();
    }

    public static synchronized void decreaseInstances() {
        // Only the call that brings the count to exactly 0 shuts down: running false plus the
        // notify on lock lets an idle worker leave its loop, and the notify on retval_lock
        // releases a caller still waiting.
        if (--instances == 0) {
            running = false;
            synchronized(lock) {
                lock.notify();
            }
            synchronized(retval_lock) {
                retval_lock.notify();
            }
        }
    }
}
