/*
 * Declares the single hook that a highscore screen background must supply: drawing itself onto a
 * Graphics2D.
 */
package com.dornetor.theatre3web.highscore.templates;

import java.awt.Graphics2D;

public interface HighscoreScreenTemplate {
	public void drawBackground( Graphics2D g );
}
