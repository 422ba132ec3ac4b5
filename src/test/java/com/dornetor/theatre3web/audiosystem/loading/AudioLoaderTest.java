/*
 * Loads a damaged WAV file through AudioLoader and checks that the resulting sound clamps volumes
 * to 0 to 100.
 */
package com.dornetor.theatre3web.audiosystem.loading;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

import com.dornetor.theatre3web.audiosystem.AudioSystem;
import com.dornetor.theatre3web.audiosystem.Sound;
import com.dornetor.theatre3web.loading.LoadInfo;
import com.dornetor.theatre3web.loading.MediaLoader;
import org.junit.Test;

/** Loads a clip as Trial does, through the audioFactory resource and the ALSA null device. */
public class AudioLoaderTest {

	@Test(timeout = 5000)
	public void wavShorterThanItsHeaderLoadsAndVolumeStaysInPercentRange() throws Exception {
		// 8 kHz, 8-bit, mono, unsigned: one byte per frame, so 1000 frames make 1000 data bytes.
		AudioFormat format = new AudioFormat(8000, 8, 1, false, false);
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		javax.sound.sampled.AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1000]), format, 1000),
				AudioFileFormat.Type.WAVE, wav);
		new File("../target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("../target/short.wav")) {
			// Only 10 of the 1000 data bytes are kept, while the header still declares the full
			// length.
			out.write(wav.toByteArray(), 0, wav.size() - 990);
		}

		// The loader finds its audio factory under this resource name, so the name must be
		// registered before loading.
		MediaLoader.addResourceObject("audioFactory", AudioSystem.newAudioSystem());
		Sound sound = new AudioLoader(new Canvas(), new LoadInfo(null)).loadSingle("../target/short.wav");
		// 120 is expected to clamp to 100, and -5 to 0.
		sound.setVolume(120);
		assertEquals(100f, sound.getVolume(), 0.5f);
		sound.setVolume(-5);
		assertEquals(0f, sound.getVolume(), 0.5f);
	}
}
