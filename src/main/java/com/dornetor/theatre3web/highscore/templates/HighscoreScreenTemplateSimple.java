/*
 * Loads one bitmap through the LoadFactory when constructed, so an IOException surfaces there and
 * not while drawing, then paints it as the background.
 */
package com.dornetor.theatre3web.highscore.templates;

import com.dornetor.theatre3web.bitmap.Bitmap;
import com.dornetor.theatre3web.loading.LoadFactory;

import java.awt.Graphics2D;
import java.io.IOException;

public class HighscoreScreenTemplateSimple implements HighscoreScreenTemplate {
	Bitmap bmap = null;
	public HighscoreScreenTemplateSimple( String filename, LoadFactory loader ) throws IOException {
		bmap = loader.loadBitmap( filename, 1 );
	}
	public void drawBackground( Graphics2D g ) {
		// The image is anchored at the top-left corner with no image observer.
		g.drawImage( bmap.image, 0, 0, null );
	}
}
