/*
 * Checks scaled drawing between buffered bitmaps, the mark colour each bitmap font scans for, and
 * which image GraphicsExtended draws on.
 */
package com.dornetor.theatre3web.bitmap;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import com.dornetor.theatre3web.math.Vector2;
import org.junit.Test;

/** Scaled drawing, font mark colours and the graphics paired with a bitmap. */
public class BitmapTest {

	@Test
	public void scaledDrawReadsRowsOfTheSourceWidth() {
		BufferedBitmap source = new BufferedBitmap(4, 2, BufferedImage.TYPE_INT_ARGB);
		java.util.Arrays.fill(source.pixels, 0xff0000ff);
		// In a 4-wide source, index 4 is the first pixel of the second row.
		source.pixels[4] = 0xffff0000;
		BufferedBitmap dest = new BufferedBitmap(8, 4, BufferedImage.TYPE_INT_ARGB);
		source.drawScaled(dest, 0, 0, 8, 4);
		// The destination is twice the size, so destination row 2 comes from source row 1; index
		// 16 is its column 0, from the red pixel, and column 2 comes from blue source column 1.
		assertEquals(0xffff0000, dest.pixels[2 * 8]);
		assertEquals(0xff0000ff, dest.pixels[2 * 8 + 2]);
	}

	@Test
	public void eachFontScansForItsOwnMarkColor() {
		BufferedImage white = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		white.setRGB(0, 0, 0xffffff);
		// The red-marked font is built first, so the plain font made next must not pick up its
		// colour and is expected to see the white pixel as a mark.
		new BitmapFont(new Bitmap(white), 0xff0000);
		BitmapFont plain = new BitmapFont(new Bitmap(white));
		assertTrue(plain.isMarkColor(plain.bitmap.getPixels(), new Vector2(0, 0)));
	}

	@Test
	public void graphicsDrawOnTheImageLastSet() {
		GraphicsExtended g = new GraphicsExtended(new BufferedBitmap(4, 4, BufferedImage.TYPE_INT_RGB));
		BufferedBitmap next = new BufferedBitmap(4, 4, BufferedImage.TYPE_INT_RGB);
		g.setImage(next);
		g.getGraphics().setColor(Color.RED);
		g.getGraphics().fillRect(0, 0, 4, 4);
		// Index 5 is pixel (1,1) of the 4-wide image last set.
		assertEquals(0xff0000, next.pixels[5] & 0xffffff);
	}
}
