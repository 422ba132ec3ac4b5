/*
 * Holds a stack of image layers loaded through Images, each with its own top-left draw offset.
 * setCenter works out those offsets so that a point given in the first layer's pixels lands at the
 * middle of the shared component. It scales the point for every other layer by that layer's size
 * relative to the first, and clamps each offset against the window edges. draw paints the layers
 * from last to first, so layer 0 ends up on top. getScreenX/getScreenY turn layer-0 coordinates
 * into screen coordinates using layer 0's offset.
 */
package com.dornetor.theatre3web.bitmap.legacy;

import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.io.IOException;

public class Background extends MediaBase {

	public Images images;
	private Point drawTo[];
	public Vector2 screenSize = null;

	public Background( String preName, String sufName, int amount, LoadFactory load ) throws IOException {
		super.comp = load.comp;
		images=new Images( preName, sufName, amount, "Background", load );
		// Every layer starts at offset (0,0), so draw works even before setCenter has been called.
		drawTo = new Point[amount];
		for ( int i = 0; i < amount; i++ )
			drawTo[i] = new Point( 0, 0 );
	}

	public void setScreenSize( Vector2 size ) { 
		screenSize = size;
	}
	
	private static Vector2 nullPoint = new Vector2();
	private static Vector2 corner = new Vector2();
	
	public void draw( Graphics g ) {
		// Going backwards paints layer 0 last, which puts it on top of the others.
		for ( int i=images.images.length-1; i>=0; i-- ) {
			// Both branches draw at drawTo[i]. When a screen size is set, the offset first goes
			// through the shared static corner vector and its integer conversion.
			if ( screenSize!=null ) {
				corner.x = drawTo[ i ].x;
				corner.y = drawTo[ i ].y;
				g.drawImage( images.images[i], corner.intX(), corner.intY(), null );
			} else
				g.drawImage( images.images[i], drawTo[ i ].x, drawTo[ i ].y, null );
		}
	}

	public void setCenter( Point center ) {
		Dimension windowSize = comp.getSize();
		// All insets are zero, so they add nothing to the target below.
		Insets insets = new Insets( 0, 0, 0, 0 );
		Vector2 bgSize = new Vector2( images.images[0].getWidth( null ), images.images[0].getHeight( null ) );

		for ( int i = 0; i < images.images.length; i++ ) {
			Vector2 imgSize = new Vector2( images.images[i].getWidth( null ), images.images[i].getHeight( null ) );
			// Example: center (400,300), first layer 800x600, this layer 400x300 gives
			// scaledCenter (200,150), so slower and smaller layers move proportionally.
			Point scaledCenter = new Point( (int)( center.x * imgSize.x / bgSize.x ), (int)( center.y * imgSize.y / bgSize.y ) );
			Point to = new Point( -scaledCenter.x + windowSize.width / 2 + insets.left, -scaledCenter.y + windowSize.height / 2 + insets.top );

			// Example: window 640 wide, layer 1000 wide gives minX -360, so an offset of -500
			// becomes -360 and the right edge stays flush. If the layer is narrower than the
			// window, minX is positive and wins over the first clamp.
			int minX = -(int)imgSize.x + windowSize.width;
			if ( to.x > 0 ) to.x = 0;
			if ( to.x < minX ) to.x = minX;

			int minY = -(int)imgSize.y + windowSize.height;
			if ( to.y > 0 ) to.y = 0;
			if ( to.y < minY ) to.y = minY;

			drawTo[i] = to;
		}
	}

	/**
	 * Only layer 0's offset is used, so results are in the first layer's frame.
	 */
	public float getScreenX( float x ) {
		return x + drawTo[0].x;
	}
	public float getScreenY( float y ) {
		return y + drawTo[0].y;
	}

}
