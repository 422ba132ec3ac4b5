/*
 * Base for long-running sounds made of a set of shorter ones. play and stop switch the whole set
 * on and off, and each subclass's update, called once per frame, decides which member plays next.
 */
package com.dornetor.theatre3web.audiosystem;

public abstract class LongSound {

	protected Sounds sounds=null;
	protected boolean playing=false;

	public LongSound(Sounds snds) {
		this.sounds=snds;
	}

	/** Starts the set; the next update starts a member sound. */
	public void play() {
		playing=true;
	}

	/** Stops the set and every member sound that is still playing. */
	public void stop() {
		playing=false;
		for (int i=0;i<sounds.size();i++) {
			if (sounds.get(i).isPlaying()) sounds.get(i).stop();
		}
	}

	public abstract void update();
}
