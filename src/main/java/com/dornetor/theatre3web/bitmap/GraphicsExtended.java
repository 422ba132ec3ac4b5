/*
 * Pairs a BufferedBitmap with a Graphics2D created at construction and again by setImage. The
 * bitmap comes either from casting the given image or from copying an Image into a new bitmap.
 */
package com.dornetor.theatre3web.bitmap;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * GraphicsExtended holds a BufferedBitmap together with its Graphics2D.
 */
public class GraphicsExtended {
	Graphics2D g;
	BufferedBitmap image=null;
	
	public GraphicsExtended(BufferedImage image) {
		this.image=(BufferedBitmap)image;
		g = this.image.createGraphics();
	}
	
	public GraphicsExtended(Image image, int imageType) {
		this.image=BufferedBitmap.copyFromImage(image, imageType);
		g = this.image.createGraphics();
	}
	
	public Graphics2D getGraphics() {
		return g;
	}
	
	public void setImage(BufferedImage image) {
		this.image=(BufferedBitmap)image;
		g = this.image.createGraphics();
	}
	
	public BufferedBitmap getImage() {
		return this.image;
	}
}
