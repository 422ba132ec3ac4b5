/*
 * Base for playable sounds: subclasses supply playback and volume, while fadeOut and
 * playIfNotPlaying are built on those.
 */
package com.dornetor.theatre3web.audiosystem;

public abstract class Sound {
	
	public boolean looping=false;
	
	protected Sound() {
	}
	
	public abstract void play();
	public abstract void stop();
	public abstract void loop();
	/**
	 * Tells whether sound is played, looped or fading out. If true, you may not play sound again if you don't want it to be played twice
	 * @return True if sound is currently playing or fading out
	 */
	public abstract boolean isPlaying();
	public abstract void setVolume(float newPercentage);	//Uses usual java-range 0-100
	public abstract float getVolume();
	public void fadeOut(float fadeSecs) {
		// Fading runs on its own thread, so this returns at once while the volume drops.
		new Fader(this, fadeSecs).start();
	}
	public void playIfNotPlaying() {
		// Keeps a sound that is already playing or fading from being started a second time.
		if (!isPlaying()) play();
	}
}
