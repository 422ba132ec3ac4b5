/*
 * Holds one glyph's source rectangle in the font bitmap and draws it by cropping that rectangle
 * out unscaled, so place is the glyph's upper-left corner.
 */
package com.dornetor.theatre3web.bitmap;

import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;

/*
 * Containes the data of where and what size in bitmap we need to pull out to draw out the 
 * selected font character -- nothing special.
 */
public class BitmapFontChar
{

  // Source position and size within the font bitmap
  public Vector2 from = new Vector2(0,0);
  public Vector2 size = new Vector2(0,0);
  
  // Constructor
  BitmapFontChar(Vector2 f, Vector2 s)
  {
    from.copy(f);
    size.copy(s);
  }
  
  // Drawing method
  public void draw(Graphics g, Bitmap bmp, Vector2 place)
  {
    bmp.drawPart(g, place, from, size);
  }
  
}
