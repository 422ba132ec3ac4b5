package com.dornetor.theatre3web.menu;

/**
 * Told which button id was chosen; returns true to close the menu.
 */
public interface BackgroundMenuCallback {
	public boolean clickedButton(int buttonId);
}
