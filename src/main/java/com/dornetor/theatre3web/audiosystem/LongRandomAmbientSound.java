/*
 * Ambient layer where each idle sound starts independently at random.
 */
package com.dornetor.theatre3web.audiosystem;

public class LongRandomAmbientSound extends LongSound {
	
	float[] freq=null;
	
	public LongRandomAmbientSound(Sounds snds,float[] frq) {
		super(snds);
		this.freq=frq;
	}
	
	public void update() {
		if (!playing) return;
		for (int i=0;i<sounds.size();i++) {
			// freq[i] is the chance per update that idle sound i starts, so freq needs an entry
			// for every sound.
			if (!sounds.get(i).isPlaying() && Math.random()<freq[i]) {
				sounds.get(i).play();
			}
		}
	}
	
}
