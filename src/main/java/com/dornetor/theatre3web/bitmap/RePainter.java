/*
 * A thread that calls repaint repeatedly and sleeps out the rest of each delay period, until exit
 * is set or the thread is interrupted.
 */
package com.dornetor.theatre3web.bitmap;

/**
 * Class to do a re-paint every delay milliseconds.
 */
public class RePainter extends Thread {
	RePaintable rePaintable;
	int delay;
	
	public volatile boolean exit;
	
	public RePainter(RePaintable rePaintable, int delay){
		this.rePaintable = rePaintable;
		this.delay=delay;
		exit = false;
	}
	
	public void run() {
		long startTime = System.currentTimeMillis();

		//kick the re-paint loop
		while(!exit) {
			startTime = System.currentTimeMillis();
			rePaintable.repaint();				

			try {
				// sleep for the rest of delay milliseconds
				long time = delay-(System.currentTimeMillis()-startTime);
				if(time>0)
				    Thread.sleep(time);

			} catch(InterruptedException e) {
				// stop the loop when interrupted
				break;
			}
		}
	}

	/**
	 * Exit next cycle.
	 */
	public void exit() {
		exit=true;
	}
}
