/*
 * Converts an AWT image into a packed-int pixel bitmap. The image is drawn onto a TYPE_INT_RGB
 * BufferedImage, its raster is read back as three samples per pixel, and each R, G, B triple is
 * packed into one int of the inherited pixels array. isSizePowersOfTwo reports whether both sides
 * are powers of two, which the plotter's wrap-around texel masking depends on.
 */
package com.dornetor.theatre3web.bitmap.texture;

import com.dornetor.theatre3web.bitmap.BufferedBitmap;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;

/**
 * A BitmapTexture is a bitmap converted from a 'normal' java image to be compatible
 * with the theater3 rasterizer.
 * This is used inside Material to be used as texture on polygons
 */

public class BitmapTexture extends BufferedBitmap {
	
	/**
	 * Constructs a BitmapTexture from the given java image 
	 * @param itex The java image to convert
	 * @param imageType the image type to use for the new BitmapTexture
	 */
	public BitmapTexture(Image itex,int imageType) {
		super(itex.getWidth(null),itex.getHeight(null), imageType);

		//Create an image that does not care about color models...
		BufferedImage tex = new BufferedImage(itex.getWidth(null),itex.getHeight(null),BufferedImage.TYPE_INT_RGB);
		Raster rr = tex.getRaster();
		//Create a context that can draw on the buffered image
		Graphics2D biContext = tex.createGraphics();
		//Draw the image onto the buffered image
		biContext.drawImage(itex,0,0,null);
		// Three ints per pixel in R, G, B band order, so pixel (x, y) starts at index
		// (y*width+x)*3.
		int[] temppixels = new int[width*height*3];
		//Get the pixels from the image to the temp pixel array
		rr.getPixels(0,0,width,height,temppixels);
		for(int y=0; y<height; y++) {
			for(int x=0; x<width; x++) {
				// Packs as R<<16 | G<<8 | B with no alpha byte; for example R=0x12, G=0x34, B=0x56
				// gives 0x123456.
				this.pixels[y*width+x] = temppixels[(y*width+x)*3+2]+ (temppixels[(y*width+x)*3+1] << 8) +(temppixels[(y*width+x)*3 + 0] << 16);
			}
		}
	}

	/**
	 * Checks if the dimensions of the BitmapTexture are powers of two
	 * @return true if the dimensions are powers of two, false otherwise
	 */
	public boolean isSizePowersOfTwo() {
		boolean wasPOTx=false, wasPOTy=false;
		// Only exponents 0 to 19 are tested, so sides from 1 to 524288 can qualify and a side of 0
		// never does.
		for(int i=0; i<20; i++)
		{
			if(width==Math.pow(2,i))
				wasPOTx=true;
			if(height==Math.pow(2,i))
				wasPOTy=true;
		}
		if(wasPOTx&&wasPOTy)
			return true;
		else
			return false;
	}
}
