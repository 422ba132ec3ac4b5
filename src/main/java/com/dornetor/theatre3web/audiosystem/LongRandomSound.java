/*
 * Keeps one randomly chosen sound from the set playing.
 */
package com.dornetor.theatre3web.audiosystem;

public class LongRandomSound extends LongSound {
	
	public LongRandomSound(Sounds snds) {
		super(snds);
	}

	public void update() {
		if (!playing) return;
		boolean soundPlaying=false;
		for (int i=0;i<sounds.size();i++) {
			if (sounds.get(i).isPlaying()) soundPlaying=true;
		}
		// A new sound is picked only when none is playing; Math.random() stays below 1, so the
		// index is within 0 to size-1.
		if (!soundPlaying) sounds.get((int)(Math.random()*sounds.size())).play();
	}
	
}
