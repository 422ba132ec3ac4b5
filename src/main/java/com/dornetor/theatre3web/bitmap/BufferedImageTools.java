/*
 * Clears an int-backed image to all-zero pixels, then draws another image over the cleared result.
 */
package com.dornetor.theatre3web.bitmap;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * Fast bitmap manipulation tools.
 */
public class BufferedImageTools {
	public static void clearImage(BufferedImage image) {
		// Casts straight to DataBufferInt, so an image with another buffer type throws
		// ClassCastException.
		int[] rgba = ((DataBufferInt)image.getRaster().getDataBuffer()).getData();
		for(int i=rgba.length-1;i>=0;i--)
			rgba[i] = 0;
	}

	public static void copyOver(BufferedImage to, Image image, int x, int y) {
		clearImage(to);			
		Graphics2D g = to.createGraphics();
		g.drawImage(image, x, y, Bitmap.imageObserver);
		g.dispose();
	}
}
