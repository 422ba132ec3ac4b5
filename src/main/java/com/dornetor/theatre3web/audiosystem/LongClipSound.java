/*
 * Plays a set of tracks one after another, then loops back to a chosen track; update advances when
 * the last started track finishes, and stop resets the position.
 */
package com.dornetor.theatre3web.audiosystem;

public class LongClipSound extends LongSound {
	
	/**
	 * Number of tracks started in this cycle, so soundsCounter-1 is the track now playing.
	 */
	private int soundsCounter=0;
	private int repeatFrom=0;
	
	public LongClipSound(Sounds snds,int repeatFrom) {
		super(snds);
		this.repeatFrom=repeatFrom;
	}

	public void stop() {
		super.stop();
		soundsCounter=0;
	}
	
	public void update() {
		if (!playing) return;
		
		if (soundsCounter==0) {		//Start playing
			sounds.get(0).play();
			soundsCounter++;
		} else if (!sounds.get(soundsCounter-1).isPlaying()) {
			if (soundsCounter<sounds.size()) {		//Play the next track in the set
				sounds.get(soundsCounter).play();
				soundsCounter++;
			} else {							//If reached last track in set, repeat from
				// E.g. three tracks with repeatFrom 1 play 0, 1, 2, then 1, 2, 1, 2 and so on.
				soundsCounter=repeatFrom;
				sounds.get(soundsCounter).play();
				soundsCounter++;
			}
		}
	}
	
}
