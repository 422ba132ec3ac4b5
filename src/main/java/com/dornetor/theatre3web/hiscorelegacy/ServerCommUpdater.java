/*
 * Background thread that calls repaint on the attached RePaintable about every 20 ms, from start
 * until stop sets the exit flag.
 */
package com.dornetor.theatre3web.hiscorelegacy;

import com.dornetor.theatre3web.bitmap.RePaintable;

public class ServerCommUpdater implements Runnable {
    
    RePaintable updater;
    
    Thread t;
    
    /**
     * Volatile so the loop sees a stop() made from another thread.
     */
    volatile boolean exit;
    
    public void attach(RePaintable updater){
        this.updater = updater;
    }
    
    /**
     * attach must come first; stop only sets the flag and does not wait for the thread.
     */
    public void start(){
        exit = false;
        t = new Thread(this);
        t.start();
    }
    
    public synchronized void run(){
        while(!exit){
            updater.repaint();
            // Interruptions are ignored, so only exit ends the loop.
            try{t.sleep(20);}catch(InterruptedException e){}
        }
    }
    
    public void stop(){
        exit = true;
    }
    
    
    
}
