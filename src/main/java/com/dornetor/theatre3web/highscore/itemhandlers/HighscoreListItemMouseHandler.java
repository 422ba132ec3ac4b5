package com.dornetor.theatre3web.highscore.itemhandlers;

import com.dornetor.theatre3web.highscore.HighscoreScreen;

/**
 * Abstract base class for a highscore item mouse-handler.
 * This takes care of handling hiscore item clicks.
 * Highscores call this first when they have handled their own clicks.
 * @see com.dornetor.theatre3web.highscore
 */
public abstract class HighscoreListItemMouseHandler {

	/**
	 * Master HighscoreScreen this is connected to.
	 */
	HighscoreScreen master = null;

	/**
	 * Whether the mouse is hovering over this screen.
	 */
	boolean mouseInsideRegion = false;
	
	/**
	 * Construct
	 */
	public HighscoreListItemMouseHandler() {
	};

	/**
	 * Sets master screen this is connected to.
	 * @param m Master HighscoreScreen this is connected to.
	 */
	public void setScreen(HighscoreScreen m) {
		master = m;
	}
	
	/**
	 * Hover an item.
	 * @param date Date of list.
	 * @param item Item to hover.
	 * @param mouseInside Whether mouse was inside region.
	 */
	public abstract void hoverMouse(int date, int item, boolean mouseInside);

	/**
	 * Click (or toggle, whatever) an item.
	 * @param date Date of list.
	 * @param item Item to click.
	 */
	public abstract void clickMouse(int date, int item);
}
