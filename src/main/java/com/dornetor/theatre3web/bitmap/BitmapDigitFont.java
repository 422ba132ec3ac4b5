/*
 * A digit-only variant of the bitmap font: it parses a single row of ten numerals from the font
 * bitmap and measures or draws strings of digits and spaces, ignoring any other characters. Its
 * parse replaces the parent's and runs from the parent constructor, so it can rely only on the
 * arrays the parent initializes.
 */
package com.dornetor.theatre3web.bitmap;

import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;

/*
 * This is a simple precalc bitmap font, useful for scores and other stuff. Supports numerals separating them
 * one pixel apart (fixed offset for easier calculations).
 */
public class BitmapDigitFont extends BitmapFont
{
  // Constructor
  public BitmapDigitFont(Bitmap bmp)
  {
    super(bmp);
  }
  
  // Parse the single row of numerals (0-9)
  protected void parse()
  {
    // X/Y pointer at the bitmap
    Vector2 place = new Vector2(0,0);
    try
    {
    // Get the pixels of the bitmap
    int pix[] = bitmap.getPixels();
    System.gc();
    // Seek correct row and do it!
    place.y += 1;
    // Scanning starts at y 1, so the first mark line found at or below row 1 becomes the bottom of
    // the digit row, which spans from y 0 down to and including that line.
    moveToNextY(pix, place);
    parseRow(place, place.intY(), 10, pix, numeric);
    
    // No more rows in this bitmap
    parsed = true;
    } catch (Exception e)
    {
      e.printStackTrace(System.out);
    }
  }
  
  // Get the height of the font, based on one numeral's height
  public int getFontHeight()
  {
    if (!parsed)
    {
      return 0; // No parsed fonts will result on no height
    }
    return numeric[0].size.intY();
  }
  
  // Get length (draw size) of a string in pixels
  public int getLength(String str)
  {
    if (!parsed)
    {
      return 0;
    }
    // Start with zero
    float place = 0;
    // Parse thru the string of characters and sum up the widths (+1)
    for (int i = 0; i < str.length(); i++)
    {
      char c = str.charAt(i);
      if (c >= '0' && c <= '9')
      {
        // Each digit and space counts its width plus one gap pixel; with 5-pixel digits, "12"
        // measures 12.
        place += numeric[c-'0'].size.x+1;
      } else if (c == ' ')
      {
        place += numeric[0].size.x+1;
      }
    }
    return (int)place;
  }
  
  // Draw string to the graphics of bitmap, place.y being the bottom of the text
  public void draw(Graphics g, Vector2 place, String str)
  {
    if (!parsed)
    {
      return; // No parsed fonts means no way to draw with this font
    }
    // We get ourself a i-Place, start at the wanted point
    Vector2 iPlace = new Vector2(place);
    // Move up by the font height to get the upper-left corner
    iPlace.y -= getFontHeight();
    // Draw the font by spaces and theirs sizes in mind
    for (int i = 0; i < str.length(); i++)
    {
      char c = str.charAt(i);
      if (c >= '0' && c <= '9')
      {
        int num = c-'0';
        numeric[num].draw(g, bitmap, iPlace);
        iPlace.x += numeric[num].size.x+1;
      } else if (c == ' ')
      {
        // A space advances by the width of 0 and the gap pixel, as getLength counts it.
        iPlace.x += numeric[0].size.x+1;
      }
    }
  }
  
  // Pad an integer from the left with the given char to at least l characters
  public static String padIntWith(int i, char z, int l)
  {
    // Generate a string based on the integer i 
    String ret = Integer.toString(i);
    // Pad it until it's at least l characters long
    while (ret.length() < l)
    {
      // Strings already l or more characters long are returned unchanged; padIntWith(7,'0',3)
      // gives "007".
      ret = z + ret;
    }
    return ret;
  }
  
}
