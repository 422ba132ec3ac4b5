/*
 * Silent Sound whose methods do nothing, reporting never playing and full volume.
 */
package com.dornetor.theatre3web.audiosystem;

public class SoundMute extends Sound {
	public void play() {}
	public void stop() {}
	public void loop() {}
	public boolean isPlaying() { return false; }
	public void setVolume(float newPercentage) {}
	public float getVolume() { return 100; }
	/**
	 * Overridden so no Fader thread is started for a silent sound.
	 */
	public void fadeOut(float fadeSecs) {}
	public void playIfNotPlaying() {}
}
