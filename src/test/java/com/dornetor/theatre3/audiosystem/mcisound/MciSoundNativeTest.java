/*
 * Drives the native music class and the engine it talks to. One test walks a clip through loop,
 * pause, resume, volume and stop, checking isPlaying after each step. One checks that a file which
 * cannot be opened still answers and does not block later sounds. One raises and lowers the
 * engine's instance count around each command and expects every status query to get an answer.
 */
package com.dornetor.theatre3.audiosystem.mcisound;

import static org.junit.Assert.*;

import org.junit.Test;

/** Runs the game's music class through the Mci bridge and the stand-in mci_interface library. */
public class MciSoundNativeTest {

	@Test
	public void musicPlaysPausesResumesAndStops() {
		MciSoundNative music = new MciSoundNative("sound/trials_menu.mp3");
		assertFalse(music.isPlaying());
		music.loop();
		assertTrue(music.isPlaying());
		music.pause();
		assertFalse(music.isPlaying());
		music.resume();
		assertTrue(music.isPlaying());
		music.setVolume(40);
		// The volume set is expected back exactly, with no rounding allowed.
		assertEquals(40f, music.getVolume(), 0f);
		music.stop();
		assertFalse(music.isPlaying());
	}

	/**
	 * The timeout fails the test if opening the missing file hangs instead of answering.
	 */
	@Test(timeout = 10000)
	public void missingFileAnswersAndLaterSoundsStillPlay() {
		MciSoundNative missing = new MciSoundNative("sound/no_such_music.mp3");
		assertFalse(missing.isPlaying());
		MciSound music = new MciSound("sound/trials_menu.mp3");
		music.play();
		assertTrue(music.isPlaying());
		assertFalse(missing.isPlaying());
		music.stop();
	}

	@Test(timeout = 20000)
	public void commandsAnswerWhenTheEngineRestartsRightAfterItsLastSound() {
		// Garbage collection and finalization are requested first, so unreachable sounds from
		// earlier tests can be finalized before the loop counts instances.
		System.gc();
		System.runFinalization();
		for (int i = 0; i < 200; i++) {
			MciEngine.increaseInstances();
			// Each pass opens the clip under its own alias, r0 to r199.
			MciEngine.sendCommand("open sound/trials_menu.mp3 type MPEGVideo Alias r" + i);
			MciEngine.decreaseInstances();
			MciEngine.increaseInstances();
			assertNotNull(MciEngine.sendCommand("status r" + i + " mode"));
			MciEngine.decreaseInstances();
		}
	}
}
