/*
 * Lets a class draw onto a given Graphics through backPaint.
 */
package com.dornetor.trials;

import java.awt.Graphics;

/**
Interface for backPaint()-routines
*/
public interface BackPaintable
{

  public void backPaint( Graphics g );
}
