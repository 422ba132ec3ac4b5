package com.dornetor.theatre3web.menu;

/**
 * Closes the menu on any button or key choice by always returning true.
 */
public class SimpleBackgroundMenuCallback implements BackgroundMenuCallback {
	public boolean clickedButton(int buttonId) {
		return true;
	}
}
