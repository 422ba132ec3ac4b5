/*
 * Adapts any Drawable into a highscore background by forwarding each drawBackground call straight
 * to it.
 */
package com.dornetor.theatre3web.highscore.templates;

import com.dornetor.theatre3web.bitmap.Drawable;

import java.awt.Graphics2D;

public class HighscoreScreenTemplateOverlay implements HighscoreScreenTemplate {
	Drawable updater = null;
	public HighscoreScreenTemplateOverlay( Drawable updater ) {
		this.updater = updater;
	}
	public void drawBackground( Graphics2D g ) {
		updater.draw( g );
	}
}
