package com.dornetor.theatre3web.bitmap;

/**
 * Interface for objects that can be asked to repaint.
 */
public interface RePaintable {
	/**
	 * Method that calls for a drawing update.
	 */
	public void repaint();
}
