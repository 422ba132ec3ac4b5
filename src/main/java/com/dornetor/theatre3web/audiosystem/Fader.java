package com.dornetor.theatre3web.audiosystem;

/**
 * Thread that lowers a sound's volume in equal steps, one every 200 ms (five per second), quitting
 * early once the sound stops, then always stops the sound and restores volume 100.
 */
public class Fader extends Thread {

	private final static int FADE_UPDATES_PER_SEC=5;
	public float fadingVol=100, fadingSecs=0;
	public Sound target=null;
	public String targetName=null;
	
	/**
	 * Leaves target null, so run returns at once unless setTarget is called before start.
	 */
	public Fader(String targetName,float fadingSecs) {
		this.targetName=targetName;	
		this.fadingSecs=fadingSecs;
	}
	public Fader(Sound target,float fadingSecs) {
		setTarget(target);
		this.fadingSecs=fadingSecs;
	}
	public void setTarget(Sound target) {
		this.target=target;
		// The sound's current volume becomes the fade's starting point.
		fadingVol=target.getVolume();
	}
	
	public void run() {
		if(target==null) return;
		// E.g. volume 100 over 2 seconds gives 10 runs of 10 each; with zero seconds runs is 0, so
		// the sound is stopped at once.
		float fadeDec=fadingVol/(Fader.FADE_UPDATES_PER_SEC*fadingSecs); //how much volume must be decreased in each loop increment
		int runs=(int)(Fader.FADE_UPDATES_PER_SEC*fadingSecs);
		for (int i=0;i<runs;i++) {
			try {Thread.sleep(200); } catch (InterruptedException e) {}
			fadingVol-=fadeDec;
			
			//stop fading if playback already ended
			if(!target.isPlaying()) break;
			
			target.setVolume(fadingVol);
		}
		// Restoring 100 after stopping lets the sound be replayed at full volume.
		target.stop();
		target.setVolume(100);
		target=null;
	}
	
}
