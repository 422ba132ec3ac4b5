/*
 * Checks the selection and random long sounds over sets of recording members, by counting which
 * members play after each update.
 */
package com.dornetor.theatre3web.audiosystem;

import static org.junit.Assert.*;

import org.junit.Test;

public class LongSoundTest {

	/** Records play and stop calls in place of a real clip. */
	static class RecordingSound extends Sound {
		/**
		 * The flag changes only through play and stop, so isPlaying shows exactly what the long
		 * sound asked for; loop counts as a play.
		 */
		boolean playing;
		int plays;
		public void play() { playing = true; plays++; }
		public void stop() { playing = false; }
		public void loop() { play(); }
		public boolean isPlaying() { return playing; }
		public void setVolume(float newPercentage) { }
		public float getVolume() { return 100; }
	}

	private static Sounds set(int size) {
		Sounds sounds = new Sounds(size);
		for (int i = 0; i < size; i++) sounds.set(i, new RecordingSound());
		return sounds;
	}

	private static RecordingSound at(Sounds sounds, int i) {
		return (RecordingSound) sounds.get(i);
	}

	@Test
	public void selectionValuePicksTheSoundAndSwitchesWhenItChanges() {
		Sounds sounds = set(4);
		LongSelectionSound motor = new LongSelectionSound(sounds);
		// With four members, 1.5 lies above the selection range.
		motor.setSelectionValue(1.5f);
		motor.update();
		assertEquals("not started before play", 0, at(sounds, 3).plays);

		motor.play();
		motor.update();
		assertTrue("a value above 1 is clamped to the last sound", at(sounds, 3).isPlaying());
		motor.update();
		// The play count stays at 1, so update must leave a member that is already playing alone.
		assertEquals("a playing choice is not restarted", 1, at(sounds, 3).plays);

		// 0.3 is expected to move the choice to member 1 and stop member 3.
		motor.setSelectionValue(0.3f);
		motor.update();
		assertFalse(at(sounds, 3).isPlaying());
		assertTrue(at(sounds, 1).isPlaying());

		motor.stop();
		assertFalse(at(sounds, 1).isPlaying());
		motor.play();
		motor.update();
		assertTrue("play after stop starts the chosen sound again", at(sounds, 1).isPlaying());
	}

	@Test
	public void randomSoundKeepsOneMemberPlaying() {
		Sounds sounds = set(3);
		LongRandomSound crowd = new LongRandomSound(sounds);
		crowd.play();
		for (int frame = 0; frame < 5; frame++) {
			crowd.update();
			int playing = 0;
			for (int i = 0; i < 3; i++) if (at(sounds, i).isPlaying()) playing++;
			assertEquals(1, playing);
			// Every member is stopped after each frame, so each update has to start a fresh one,
			// and the count of 1 shows it starts exactly one.
			at(sounds, 0).stop(); at(sounds, 1).stop(); at(sounds, 2).stop();
		}
	}
}
