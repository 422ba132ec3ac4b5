package com.dornetor.theatre3web.highscore.itemhandlers;

import com.dornetor.theatre3web.highscore.HighscoreScreen;

/**
 * Highscore list item mouse "selection" hover handler.
 * This lets the mouse "select" items, but selection does not depend on the
 * current mouse state. Use different item draw handlers to show the user which
 * highscores are currently selected.
 * @see com.dornetor.theatre3web.highscore
 */
public class HighscoreListItemMouseHandlerSelect extends HighscoreListItemMouseHandler {

	/**
	 * Hover an item.
	 * @param date Date of list.
	 * @param item Item to hover.
	 * @param mouseInside Whether mouse was inside region.
	 */
	public void hoverMouse(int date, int item, boolean mouseInside) {
	}

	
	/**
	 * Click (or toggle, whatever) an item.
	 * @param date Date of list.
	 * @param item Item to click.
	 */
	public void clickMouse(int date, int item) {
		boolean oldState = (master.getMouseHighlightState(date, item)&HighscoreScreen.HL_MASK_SELECT)!=0;
		master.setMouseHighlightState(date, item, !oldState, HighscoreScreen.HL_MASK_SELECT);
	}
}
