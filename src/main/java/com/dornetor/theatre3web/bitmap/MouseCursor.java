/*
 * Sets, hides or resets the cursor shown over an AWT component, using the default toolkit's custom
 * cursors.
 */
package com.dornetor.theatre3web.bitmap;

import com.dornetor.theatre3web.math.Vector2;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * Class to manipulate mouse cursor.
 */
public class MouseCursor {
	/**
	 * Hide mouse from the component provided.
	 */
	public static void hideCursor(Component comp) {	
		// A freshly cleared ARGB image is fully transparent, so this custom cursor draws nothing,
		// and the (0,0) hotspot does not affect how it looks.
		BufferedImage cursorImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		BufferedImageTools.clearImage(cursorImage);
		Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
			cursorImage, new Point(0, 0), "");
		comp.setCursor(blankCursor);
	}

	/**
	 * Set mouse cursor image and hotspot on the component provided.
	 */	
	public static void setCursor(Component comp, Image img, Vector2 hotspot) {
		// The int cast truncates the hotspot coordinates toward zero.
		comp.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
			img, new Point((int)hotspot.x, (int)hotspot.y), ""));
	}

	/**
	 * Reset mouse cursor to default on component provided.
	 */
	public static void defaultCursor(Component comp) {
		comp.setCursor(Cursor.getDefaultCursor());
	}
}
