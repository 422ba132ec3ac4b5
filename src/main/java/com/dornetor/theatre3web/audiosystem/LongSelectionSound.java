/*
 * Plays one sound from a set chosen by a value between 0 and 1, switching when the value maps to
 * another sound.
 */
package com.dornetor.theatre3web.audiosystem;

public class LongSelectionSound extends LongSound {
	
	private float selectionValue=0;
	private int lastPlaying=-1;
	private int nowPlaying=0;
	
	public LongSelectionSound(Sounds snds) {
		super(snds);
	}
	
	public void setSelectionValue(float to) {
		selectionValue=to;
		// Clamping to .999 keeps the index below size: with four sounds, 1.0 gives 3.996,
		// truncated to 3.
		if (selectionValue < 0) selectionValue=0;
			else if (selectionValue >.999) selectionValue = .999f;
		nowPlaying=(int) (selectionValue*sounds.size());
	}

	public void stop() {
		super.stop();
		lastPlaying=-1;
	}
	
	public void update() {
		if (!playing) return;

		boolean pl=false;
		for (int i=0;i<sounds.size();i++) {
			if (sounds.get(i).isPlaying()) pl=true;
		}

		// Restarts when the choice changed or nothing is playing; lastPlaying starts at -1, so the
		// first update always starts a sound.
		if (nowPlaying!=lastPlaying || !pl ) {
			for (int i=0;i<sounds.size();i++) {
				if (sounds.get(i).isPlaying()) sounds.get(i).stop();
			}
			sounds.get(nowPlaying).play();
			lastPlaying=nowPlaying;		
		}
	}
	
}
