/*
 * Keeps an offscreen image the size of the shared component. init allocates the RGB image and its
 * graphics wrapper, clear paints the Background into it, and draw copies it to the screen. The
 * size is captured at construction, so init must run before clear, draw or getGraphics.
 */
package com.dornetor.theatre3web.bitmap.legacy;

import com.dornetor.theatre3web.bitmap.BufferedBitmap;
import com.dornetor.theatre3web.bitmap.GraphicsExtended;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Class that handles graphics buffering use. Used on animation/player drawing
 *
 */

public class Gbuffer extends MediaBase {

	public Background bg;
	public Dimension bufferSize;
	public GraphicsExtended bufferG;
	public BufferedBitmap bufferI;

	public Gbuffer( Background bg ) {
		this.bg = bg;
		// Reads the static MediaBase.comp, which must be set before any Gbuffer is created.
		bufferSize = comp.size();
	}

	public Graphics getGraphics() {
		return bufferG.getGraphics();
	}

	public void init() {
		// Each init allocates a new image, so graphics taken earlier still point at the old one.
		bufferI = new BufferedBitmap( bufferSize.width, bufferSize.height, BufferedImage.TYPE_INT_RGB );
		bufferG = new GraphicsExtended( bufferI );
		bufferG.setImage( bufferI );
	}
	public void clear() {
		bg.draw( bufferG.getGraphics() );
	}
	public void draw( Graphics g ) {
		// A null Graphics, as comp.getGraphics can give, skips the copy.
		if ( g != null )
			g.drawImage( bufferI, 0, 0, comp );
	}

}
