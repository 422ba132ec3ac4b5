package com.dornetor.theatre3web.highscore.itemhandlers;

import com.dornetor.theatre3web.highscore.HighscoreScreen;

import java.awt.Rectangle;

/**
 * Abstract base class for a highscore item draw handler.
 * This takes care of drawing the actual list (or grid ;) items of highscores.
 * Highscores call this after applying a mouse filer on them.
 * @see com.dornetor.theatre3web.highscore
 */
public abstract class HighscoreListItemDrawHandler {

	/**
	 * Master HighscoreScreen this is connected to.
	 */
	public HighscoreScreen master = null;

	/**
	 * Whether the mouse is hovering over this screen.
	 */
	public boolean mouseInsideRegion = false;
	
	/**
	 * Contruct
	 */
	public HighscoreListItemDrawHandler() {
	};

	/**
	 * Sets master screen this is connected to.
	 * @param m Master HighscoreScreen this is connected to.
	 */
	public void setScreen(HighscoreScreen m) {
		master = m;
	}
	
	/**
	 * Draw's an item.
	 * @param date Date to draw at.
	 * @param item Item to draw at.
	 */
	public abstract void drawItem(int date, int item);

	/**
	 * Returns rect for an item of the list.
	 * @param date Date to draw it at.
	 * @param item Item to draw at.
	 */
	public abstract Rectangle itemRect(int date, int item);
}
