/*
 * Wraps an image as a Bitmap whose flip simply draws it onto the given Graphics.
 */
package com.dornetor.theatre3web.bitmap;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Double buffer without any extended functionality.
 */
public class DoubleBuffer extends Bitmap {
	public DoubleBuffer(Image image) {
		super(image, 1);
	}

	/**
	 * Draw the bitmap.
	 */
	public void flip(Graphics g) {
		draw(g);
	}
}
