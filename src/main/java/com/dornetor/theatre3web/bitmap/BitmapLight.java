/*
 * Converts a bitmap into a lookup table of pixel colors and answers color queries at positions
 * scaled down by divide and clamped to the image edges.
 */
package com.dornetor.theatre3web.bitmap;

import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.polygon.Color4;

import java.awt.image.BufferedImage;

/*
 * Light bitmap whose pixel data is kept in memory for color lookups; lookup positions
 * are divided by a divisor before sampling.
 */
public class BitmapLight extends Bitmap
{
  // Sub-image data
  private int[] pixels = null;
  // Divisor applied to lookup positions
  private int divide = 1;
  
  // Constructor
  public BitmapLight(Bitmap bm, int div)
  {
    super(bm.image, BufferedImage.TYPE_USHORT_555_RGB);
    // Pixel data extract+hoard
    pixels = getPixels();
    System.gc();
    // The source bitmap gives up its image.
    bm.image = null;
    divide = div;
  }

  // Get the color of the Light in Vector2 point
  public Color4 getColorAt(Vector2 place)
  {
    Vector2 cPlace = new Vector2(place);
    cPlace.divide(divide);
    if (cPlace.x < 0) cPlace.x = 0;
    // Out-of-range points clamp to the nearest edge pixel.
    if (cPlace.x > size.x-1) cPlace.x = size.x-1;
    if (cPlace.y < 0) cPlace.y = 0;
    if (cPlace.y > size.y-1) cPlace.y = size.y-1;
    return new Color4(pixels[cPlace.intY()*size.intX()+cPlace.intX()]);
  }
  
}
