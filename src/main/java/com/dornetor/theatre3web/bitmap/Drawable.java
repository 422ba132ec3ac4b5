/*
 * Declares one method for objects that render themselves onto a Graphics2D.
 */
package com.dornetor.theatre3web.bitmap;

import java.awt.Graphics2D;

/**
 * Interface for Drawable classes.
 */
public interface Drawable {
	public void draw(Graphics2D g);
}
