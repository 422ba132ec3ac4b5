/*
 * Checks that GuideMouse's reset releases every button it has recorded as pressed.
 */
package com.dornetor.theatre3web.input;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** The bike's mouse guide, as Trial registers it on the game component. */
public class GuideMouseTest {

	@Test
	public void resetReleasesEveryButton() {
		GuideMouse mouse = new GuideMouse();
		// The modifiers hold buttons 1 and 3 down, and the event's own button is 3.
		mouse.mousePressed(new MouseEvent(new Canvas(), MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3));
		// Buttons are counted from 0, so index 2 is the third button.
		assertTrue(mouse.isPressed(2));
		mouse.reset();
		assertFalse(mouse.isPressed(0));
		assertFalse(mouse.isPressed(2));
	}
}
