/*
 * Checks that Ground reads a track profile image up to its last column, even when the width is no
 * multiple of four, and finds both the height and the checkpoint there.
 */
package com.dornetor.trials;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import com.dornetor.theatre3web.audiosystem.SoundMute;
import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.bitmap.Bitmap;
import org.junit.Test;

/** Track profiles parsed by Ground: heights and checkpoints of every column. */
public class GroundTest {

	@Test
	public void profileWhoseWidthIsNoMultipleOfFourIsReadToItsLastColumn() {
		// Width 10 is no multiple of four. The blue line y = 5 + x puts column 9 at 14, and the
		// one white pixel in that column is expected to count as the only checkpoint.
		BufferedImage profile = new BufferedImage(10, 20, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 10; x++)
			profile.setRGB(x, 5 + x, 0x0000ff);
		profile.setRGB(9, 19, 0xffffff);
		// Three mute sounds are set before Ground.init runs.
		Ground.sounds = new Sounds(3);
		for (int i = 0; i < 3; i++)
			Ground.sounds.set(i, new SoundMute());
		Ground.groundProfiles[0] = new Bitmap(profile);
		Ground.groundProfiles[1] = new Bitmap(profile);
		Ground.init();
		assertEquals(14, Ground.getMaxY(0, 9));
		assertEquals(1, new Ground(0).getCheckPointAmount(0));
	}
}
