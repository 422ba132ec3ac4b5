/*
 * Calls repaint on a RePaintable every 20 ms or so, on its own thread, until stop sets the exit
 * flag; an interrupted sleep is ignored and the loop goes on.
 */
package com.dornetor.theatre3web.highscore;

import com.dornetor.theatre3web.bitmap.RePaintable;

public class HighscoreReaderUpdater implements Runnable{
	private RePaintable updater;
	private Thread t;
	private volatile boolean exit;
	public HighscoreReaderUpdater(RePaintable target){
		updater=target;
		}
	public void start(){
		t=new Thread(this);
		t.start();
		exit=false;
		}
	public synchronized void run(){
		while(!exit){
			try{
				updater.repaint();
				Thread.sleep(20);
				}
			catch(InterruptedException ie){
				}
			}
		}
	public void stop(){
		exit=true;
		}
	}
