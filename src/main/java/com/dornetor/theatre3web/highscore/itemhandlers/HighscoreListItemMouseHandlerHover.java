package com.dornetor.theatre3web.highscore.itemhandlers;

import com.dornetor.theatre3web.highscore.HighscoreScreen;

/**
 * Highscore list item mouse high-light hover handler.
 * This lets the mouse highlight entries by hovering.
 * No click operation is performed.
 * @see com.dornetor.theatre3web.highscore
 */
public class HighscoreListItemMouseHandlerHover extends HighscoreListItemMouseHandler {

	/**
	 * Constructor.
	 */
	public HighscoreListItemMouseHandlerHover() {
	};

	/**
	 * Hover an item.
	 * @param date Date of list.
	 * @param item Item to hover.
	 * @param mouseInside Whether mouse was inside region.
	 */
	public void hoverMouse(int date, int item, boolean mouseInside) {
		master.setMouseHighlightState(date, item, mouseInside, HighscoreScreen.HL_MASK_HOVER);
	}

	/**
	 * Don't click.
	 * @param date Date of list.
	 * @param item Item to click.
	 */
	public void clickMouse(int date, int item) {
	}
}
