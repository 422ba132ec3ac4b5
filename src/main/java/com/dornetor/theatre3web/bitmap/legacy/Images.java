/*
 * Loads a numbered series of images through the LoadFactory into an array indexed from 0, while
 * the filenames count from 1. A shared touch point is subtracted from every positioned draw, and
 * xs/ys record image 0's size for pixel indexing. Pixel data is read with PixelGrabber.
 */
package com.dornetor.theatre3web.bitmap.legacy;

import com.dornetor.theatre3web.bitmap.Bitmap;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;

public class Images extends MediaBase {
	public Image images[];
	public int amount;
	public Dimension touchPoint;
	public int xs;
	public int ys;

	public Images( String preName, String sufName, int amount, String imagesName, LoadFactory load ) throws IOException {
		// loader is static in MediaBase, so each new Images replaces it for every MediaBase user.
		loader = load;
		Toolkit.getDefaultToolkit();

		images = new Image[amount];

		if ( loader != null )
			loader.info.startPacket( amount );
		// Example: amount 3 loads the files numbered 01, 02 and 03 into indexes 0, 1 and 2.
		for ( int i = 1; i <= amount; i++ ) {
			images[i - 1] = loader.loadImage( MediaBase.getMediaPath( preName, i, sufName ) );

			// Any missing image ends the whole JVM.
			if ( images[i - 1] == null ) {
				System.out.println( "ERROR: ImageFile not found: " + preName );
				System.exit( 1 );
			}
		}

		this.amount = amount;
		// The default touch point is the centre of image 0, so draw centres on x,y until
		// cornerTouchPoint is called.
		centerTouchPoint( 0 );

		// xs/ys come only from image 0; pixelIndex and BitmapMenu's mask lookups depend on them.
		xs = getSize( 0 ).width;
		ys = getSize( 0 ).height;
	}

	public Bitmap toBitmap( int id ) {
		return toBitmap( id, BufferedImage.TYPE_INT_ARGB );
	}

	public Bitmap toBitmap( int id, int imageType ) {
		return new Bitmap( images[id], imageType );
	}

	public void centerTouchPoint( int toImg ) {
		touchPoint = new Dimension( images[toImg].getWidth( comp ) / 2, images[toImg].getHeight( comp ) / 2 );
	}
	public void cornerTouchPoint() {
		touchPoint = new Dimension( 0, 0 );
	}

	public void draw( Graphics g, int x, int y, int picNumber ) {
		g.drawImage( images[picNumber], x - touchPoint.width, y - touchPoint.height, comp );
	}

	public void draw( Graphics g, Vector2 to, Vector2 from, Vector2 size, int picNum ) {
		g.drawImage( images[picNum], to.intX(), to.intY(), to.intX() + size.intX(), to.intY() + size.intY(), 
				from.intX(), from.intY(), from.intX() + size.intX(), from.intY() + size.intY(), comp );
	}

	public int[] getPixels( int picNumber ) {
		Dimension d = getSize( picNumber );
		return getPixels( picNumber, 0, 0, d.width, d.height );
	}

	/**
	 * These xs/ys parameters hide the fields. The array is row-major with scan width xs, and an
	 * interrupt is only logged.
	 */
	public int[] getPixels( int picNumber, int x, int y, int xs, int ys ) {
		int pix[] = new int[xs * ys];
		PixelGrabber p = new PixelGrabber( images[picNumber], x, y, xs, ys, pix, 0, xs );
		try {
			p.grabPixels();
		}
		catch( InterruptedException e ) {
			System.out.println( "Pixelgrab error" );
		}
		return pix;
	}

	/*
	Reads a seven-digit decimal value from marker pixels laid out in rows of ten.
	*/
	private double readDoubleFrom( int pix[] ) {
		double composed = 0;
		double addValue = 10.0;
		// The rows begin at 80, 70, …, 20. In each row, offsets 9 down to 1 are scanned until a
		// pixel with zero RGB is found, or 0 is reached. The first row weighs 10, then 1, 0.1 and
		// so on; for example, a black pixel at 89 adds 90.
		int index = 80;
		for ( int y = 0; y < 7; y++ ) {
			int addAmount = 9;
			while ( addAmount > 0 && ( pix[index + addAmount] & 0x00FFFFFF ) != 0 )
				addAmount--;
			composed += (double)addAmount * addValue;
			addValue /= 10.0;
			index -= 9 + 1;
		}
		return composed;
	}

	/**
	 * Returns a new Dimension each time; either side is -1 while that image's size is unknown.
	 */
	public Dimension getSize( int picNumber ) {
		return new Dimension( images[picNumber].getWidth( comp ), images[picNumber].getHeight( comp ) );
	}
	/**
	 * Row-major index using image 0's width.
	 */
	int pixelIndex( int x, int y ) {
		return y * xs + x;
	}
}
