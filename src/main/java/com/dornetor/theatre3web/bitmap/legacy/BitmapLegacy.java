/*
 * Wraps an AWT Image together with its size and a center anchor. The offset draw methods subtract
 * that center, so `to` names where the anchor lands. Pixels can be read back through PixelGrabber,
 * and the image can be copied into a new ARGB BufferedImage. Every draw call passes the one shared
 * static observer.
 */
package com.dornetor.theatre3web.bitmap.legacy;

import com.dornetor.theatre3web.bitmap.LoadedBitmapObserver;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

/**
 * Bitmap is an abstraction/simplification of Image class
 *
 */
public class BitmapLegacy {

	public Image image = null;
	public Vector2 center = null;
	public Vector2 size = null;
	
	public static ImageObserver imageObserver = new LoadedBitmapObserver();
	
	/**
	 * The size is captured once in the constructor, and getWidth/getHeight give -1 while the
	 * dimensions are still unknown. So -1 in both axes means the image had no known size when it
	 * was wrapped.
	 */
	public boolean hasLoadingFailed() {
		if ( size.x == -1 && size.y == -1 )
			return true;
		else
			return false;
	}
	
	public void draw( Graphics g ) {
		g.drawImage( image, 0, 0, imageObserver );
	}
	
	/**
	 * center defaults to (0,0), so until it is changed `to` is simply the top-left corner.
	 */
	public void draw( Graphics g, Vector2 to ) {
		g.drawImage( image, to.intX()-center.intX(), to.intY()-center.intY(), imageObserver );
	}

	/**
	 * The parameter `size` is the target size on screen and hides the field of the same name.
	 */
	public void drawScaled( Graphics g, Vector2 to, Vector2 size ) {
		g.drawImage( image, to.intX()-center.intX(), to.intY()-center.intY(), size.intX(), size.intY(), imageObserver );
	}

	/**
	 * Ignores center and does no scaling: it copies a size-sized rectangle starting at `from` in
	 * the image to `to`.
	 */
	public void drawPart( Graphics g, Vector2 to, Vector2 from, Vector2 size ) {
		g.drawImage( image, to.intX(), to.intY(), to.intX()+size.intX(), to.intY()+size.intY(), from.intX(), from.intY(), from.intX()+size.intX(), from.intY()+size.intY(), imageObserver );
	}

	public Graphics getGraphics() {
		return image.getGraphics();
	}

	/**
	 * Relies on the size captured at construction, so it grabs the whole image as it was known
	 * then.
	 */
	public int[] getPixels() {
		return getPixels( new Vector2(0,0), size );
	}

	/**
	 * Pixels come back row-major with scan width grabSize.x, so region pixel (x,y) sits at
	 * y*grabSize.x+x. An interrupt is only logged, and the array may then be partly filled.
	 */
	public int[] getPixels( Vector2 from, Vector2 grabSize ) {
		int pix[] = new int[ grabSize.intX()*grabSize.intY() ];
		PixelGrabber p = new PixelGrabber( image, from.intX(), from.intY(), grabSize.intX(), grabSize.intY(), pix, 0, grabSize.intX() );
		try { p.grabPixels(); }
		catch( InterruptedException e ) { System.out.println("Pixelgrab interrupted, might be a bad thing"); }
		return pix;
	}

	public BitmapLegacy( Image image ) {
		this.image = image;
		size = new Vector2( image.getWidth( imageObserver ), image.getHeight( imageObserver ) );
		center = new Vector2( 0, 0 );
	}


	public BufferedImage getAsNewBufferedImage() {
		return getAsNewBufferedImage( image, size );
	}
	
	
	public static BufferedImage getAsNewBufferedImage( Image image, Vector2 size ) {
		BufferedImage buffImage = null;
		// A -1 dimension means the image is not loaded. The fallback is a fresh 16x16 ARGB image,
		// whose pixels are all zero and so fully transparent.
		if ( size.intX()!=-1 && size.intY()!=-1 ) {
			buffImage = new BufferedImage( size.intX(), size.intY(), BufferedImage.TYPE_INT_ARGB );
			Graphics2D gb = buffImage.createGraphics();
			gb.drawImage( image, 0, 0, imageObserver );
			gb.dispose();
		}else { 
			System.out.println("Image is not loaded, creating dummy buffered image 16x16");
			buffImage = new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB );
		}
		return buffImage;
	}

}
