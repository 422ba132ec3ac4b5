/*
 * Plays one audio file through MCI by opening it under a unique alias and sending commands that
 * name that alias. The constructor opens the file and registers with MciEngine, and finalize
 * closes and deregisters it.
 */
package com.dornetor.theatre3.audiosystem.mcisound;

import com.dornetor.mci.Mci;
import com.dornetor.theatre3.audiosystem.StreamingSound;

import java.io.File;

public class MciSound extends StreamingSound {

	private static long instancecounter = 0;
	private String file, alias;
	private int volume; // 0-1000

	public MciSound(String fileName) {
		super(fileName);

		// The counter plus the millisecond clock keeps aliases distinct; the third instance gets
		// "3_" followed by the time.
		alias = (++instancecounter) + "_" + System.currentTimeMillis();

		File mp3 = new File(fileName);
		// For a missing file nothing is opened and file stays null, yet later commands still name
		// the alias.
		if (!mp3.exists()) {
			System.out.println("Musicfile '" + mp3.getAbsolutePath()
					+ "' does not exist!!");

		} else {

			file = Mci.convertToShortFilename(mp3.toString());
			MciEngine.increaseInstances();

			MciEngine.sendCommand("open " + file + " type MPEGVideo Alias "
					+ alias);

		}

	}

	public void play() {
		MciEngine.sendCommand("play " + alias);
	}

	public void stop() {
		MciEngine.sendCommand("stop " + alias);
	}

	public void pause() {
		MciEngine.sendCommand("pause " + alias);
	}

	public void resume() {
		MciEngine.sendCommand("resume " + alias);
	}

	public void loop() {
		MciEngine.sendCommand("play " + alias + " repeat");
	}

	public boolean isPlaying() {
		String status = MciEngine.sendCommand("status " + alias + " mode");
		// Any reply other than "playing", in any letter case, or a null reply gives false.
		if (status != null && status.equalsIgnoreCase("playing")) {
			return true;
		}
		return false;
	}

	/**
	 * set the volume from 0 to 100
	 */
	public void setVolume(float percent) {
		// The cast applies before the multiplication, so 65.7 becomes 65 and then 650.
		volume = (int) percent * 10; // Because mci accepts the volume value
										// from 0-1000
		MciEngine.sendCommand("setaudio " + alias + " volume to " + volume);
	}

	public float getVolume() {
		return volume / 100;
	}

	protected void finalize() throws Throwable {
		MciEngine.sendCommand("close " + alias);
		MciEngine.decreaseInstances();
	}

}
