/*
 * Parses a bitmap holding rows of glyphs into per-character source rectangles, then measures,
 * wraps and draws text by copying those rectangles. parse scans the pixel array from top to bottom
 * for mark lines, tested in column 0. Along each mark line it finds the pixels that bracket every
 * glyph, filling the capital, alpha, numeric and three special arrays in that order. Any layout
 * error throws inside parse, is printed, and leaves parsed false, which turns every measuring and
 * drawing method into a no-op or zero. getRows splits text into lines that fit a pixel width, and
 * drawMultirow stacks them downward.
 */
package com.dornetor.theatre3web.bitmap;

import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;
import java.util.StringTokenizer;

/*
 * This is a simple precalc bitmap font, useful for debug and other stuff. Supports A-Z, a-z, 0-9, ASCII special
 * characters and the letters ÅÄÖåäö, with fixed offset of one pixel (blank column) between characters. Each row
 * of characters in the bitmap is delimited by pixels of the mark color.
 */
public class BitmapFont
{
  // Color marking the character boundaries (0xffffff by default)
  protected int markColor = 0xffffff;
  /**
   * Only the low 24 bits are compared, so the alpha channel of a pixel never affects mark
   * detection.
   */
  protected static final int markMask = 0x00ffffff;
  
  // Parsedness: Is this font parsed?
  public boolean parsed = false;

  // Fonts are precalc elements for containing the font position data
  public Bitmap bitmap = null;  
  /**
   * Glyph slots filled by parse: A-Z, a-z, 0-9, '!' to '/', ':' to '@', and the six Nordic letters
   * in the order Å Ä Ö å ä ö.
   */
  protected BitmapFontChar capital[] = new BitmapFontChar[26];
  protected BitmapFontChar alpha[] = new BitmapFontChar[26];
  protected BitmapFontChar numeric[] = new BitmapFontChar[10];
  protected BitmapFontChar special[] = new BitmapFontChar[15];
  protected BitmapFontChar special2[] = new BitmapFontChar[7];
  protected BitmapFontChar special3[] = new BitmapFontChar[6];
  
  // Constructor
  public BitmapFont(Bitmap bmp)
  {
    bitmap = bmp;
    // Parse only when there is a bitmap to parse
    if (bmp != null)
    parse();
  }
  
  // Constructor, different mark color
  public BitmapFont(Bitmap bmp, int mc)
  {
    bitmap = bmp;
    // Only this font scans for the given color; its alpha bits are cut as the pixels' are.
    markColor = mc & markMask;
    parse();
  }
  
  // Parse all rows of the font bitmap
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
    moveToNextY(pix, place);
    // The first row spans from y 0 to its mark line, so ys is the mark line's own y.
    parseRow(place, place.intY(), 26, pix, capital);
    // Next row, caps -> lowercase
    place.y += 1;
    moveToNextY(pix, place);
    place.y += 1;
    int lasty = place.intY();
    moveToNextY(pix, place);
    // Later rows lie between a top mark line and a bottom mark line: with marks at y 10, 12 and
    // 22, lowercase glyphs cover rows 13 to 22, height 10.
    parseRow(place, place.intY()-lasty, 26, pix, alpha);
    // Next row, lowercase -> numerics
    place.y += 1;
    moveToNextY(pix, place);
    place.y += 1;
    lasty = place.intY();
    moveToNextY(pix, place);
    parseRow(place, place.intY()-lasty, 10, pix, numeric);
    
    // And special chars!
    place.y += 1;
    moveToNextY(pix, place);
    place.y += 1;
    lasty = place.intY();
    moveToNextY(pix, place);
    parseRow(place, place.intY()-lasty, 15, pix, special);
    place.y += 1;
    moveToNextY(pix, place);
    place.y += 1;
    lasty = place.intY();
    moveToNextY(pix, place);
    parseRow(place, place.intY()-lasty, 7, pix, special2);   
    place.y += 1;
    moveToNextY(pix, place);
    place.y += 1;
    lasty = place.intY();
    moveToNextY(pix, place);
    parseRow(place, place.intY()-lasty, 6, pix, special3);
    // No more rows in this bitmap
    parsed = true;
    } catch (Exception e)
    {
      e.printStackTrace(System.out);
    }
  }
  
  // Parse one row of characters
  protected void parseRow(Vector2 place, int ys, int maxsize, int pix[], BitmapFontChar[] chars) throws Exception
  {
    // Walks the mark line at place.y. Each glyph starts one pixel after a mark and ends at the
    // next mark, and a further mark opens the following glyph. With marks at x 0, 5, 7 and 12, the
    // first two glyphs span columns 1-4 and 8-11, both width 4. Their rectangles begin ys rows
    // above the mark line and are ys+1 tall.
    int rowsize = 0;
    // Seek for the next mark/feed
    for (int i = 0; i < maxsize; i++)
    {
      // First char of row on every go NEEDS lefting by one
        place.x+=1;        
        int lastrow = place.intX();
        // Seek until a mark
        while (place.x < bitmap.size.x-1 && !isMarkColor(pix, place)) place.x++;
        // Reaching the last column while looking for a glyph's end mark is always a layout error.
        if (place.x >= bitmap.size.x-1) throw new Exception("Font parse error, X:"+place.x+"  Y:"+place.y);
        // The character width is defined now
        rowsize = place.intX()-lastrow;
        chars[i] = new BitmapFontChar(
            new Vector2(lastrow, place.intY()-ys), 
            new Vector2(rowsize, ys+1));
        // Move one more past the character-end mark
       place.x+=1;
       // Find the next mark, unless this was the last char of the row
       if (i < maxsize-1)
       { 
         while (place.x < bitmap.size.x-1 && !isMarkColor(pix, place)) place.x++;
       }
       // Running out of the bitmap is only an error before the last char
       if (place.x >= bitmap.size.x-1) 
         {
         // Only the final glyph may run to the right edge, since no further opening mark is needed
         // after it.
         if (i < maxsize-1)
         throw new Exception("Font parse error, X:"+place.x+"  Y:"+place.y);
         }
    }
    // Rewind x to begin from left all over again
    place.x = 0; 
  }
  
  // Move to the mask-color of the next row
  protected void moveToNextY(int pix[], Vector2 place) throws Exception
  {
    while (place.y < bitmap.size.y-1 && !isMarkColor(pix, place)) place.y++;
    // Hitting the bottom row without a mark is an error; rows are searched in the current column,
    // which parseRow resets to 0.
    if (place.y >= bitmap.size.y-1) throw new Exception("Font parse error, X:"+place.x+"  Y:"+place.y);
  }
  
  // Is the mark color at place?
  protected boolean isMarkColor(int pix[], Vector2 place)
  {
    // The pixel array is row-major with stride bitmap.size.x.
    int color = pix[place.intX()+place.intY()*bitmap.size.intX()];
    // Cut the alpha
    if ((color & markMask) == markColor)
    {
      return true;
    } else
    {
      return false;
    }
  }
  
  // Get the height of the font, based on one capital letter's height
  public int getFontHeight()
  {
    if (!parsed)
    {
      return 0; // No parsed fonts will result on no height
    }
    // Height comes from the glyph for A; draw uses it to find the top of every line.
    return capital[0].size.intY();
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
      // Each glyph counts its width plus one gap pixel; characters outside the mapped ranges add
      // nothing.
      if (c >= 'A' && c <= 'Z')
      {
        place += capital[c-'A'].size.x+1;
      } else if (c >= 'a' && c <= 'z')
      {
        place += alpha[c-'a'].size.x+1;
      } else if (c >= '0' && c <= '9') // Hchars (numerics, then)
      {
        place += numeric[c-'0'].size.x+1;
      } else if (c >= '!' && c <= '/') // Hchars
      {
        place += special[c-'!'].size.x+1;
      } else if (c >= ':' && c <= '@') // Hchars            
      {
        place += special2[c-':'].size.x+1;
      } else if (c == 'å' || c == 'Å' || c == 'ä' || c == 'Ä' || c == 'ö' || c == 'Ö') 
      {
        // Å keeps the default index 0; the other five letters map to 1-5 in special3's order.
        int num = 0;
        if (c == 'Ä') num = 1;
        if (c == 'Ö') num = 2;
        if (c == 'å') num = 3;
        if (c == 'ä') num = 4;
        if (c == 'ö') num = 5;
        place += special3[num].size.x+1;
      } else if (c == ' ') // Space uses the width of 'a'
      {
        // In measuring, space counts the width of a plus one gap, while draw advances by that
        // width alone.
        place += alpha[0].size.x+1;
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
      int num;
      // Characters with no glyph are skipped without moving the pen.
      if (c >= 'A' && c <= 'Z')
      {
        num = c-'A';
        capital[num].draw(g, bitmap, iPlace);
        iPlace.x += capital[num].size.x+1;
      } else if (c >= 'a' && c <= 'z')
      {
        num = c-'a';
        alpha[num].draw(g, bitmap, iPlace);
        iPlace.x += alpha[num].size.x+1;
      } else if (c >= '0' && c <= '9') // Hchars (numerics, then)
      {
        num = c-'0';
        numeric[num].draw(g, bitmap, iPlace);
        iPlace.x += numeric[num].size.x+1;
      } else if (c >= '!' && c <= '/') // Hchars
      {
        num = c-'!';
        special[num].draw(g, bitmap, iPlace);
        iPlace.x += special[num].size.x+1;
      } else if (c >= ':' && c <= '@') // Hchars            
      {
        num = c-':';
        special2[num].draw(g, bitmap, iPlace);
        iPlace.x += special2[num].size.x+1;
      } else if (c == 'å' || c == 'Å' || c == 'ä' || c == 'Ä' || c == 'ö' || c == 'Ö') 
      {
        num = 0;
        if (c == 'Ä') num = 1;
        if (c == 'Ö') num = 2;
        if (c == 'å') num = 3;
        if (c == 'ä') num = 4;
        if (c == 'ö') num = 5;
        special3[num].draw(g, bitmap, iPlace);
        iPlace.x += special3[num].size.x+1;
      } else if (c == ' ')
      {
        iPlace.x += alpha[0].size.x+1;
      }
    }
  }
  
  /*
   * Special methods for texting
   */
  // Rowbreaker
  public String[] getRows(String str, int max_row_len, int max_rows, int firstRowBias)
  {
    if (!parsed)
    {
      return new String[0]; // No parsed fonts means no way to draw with this font
    }
    // Break message to separate words and process them one by one
    StringTokenizer st = new StringTokenizer(str, " \n", true);
    // This is where rows will live as we get 'em
    String msg[] = new String[max_rows];  
    // Reset just in case
    msg[0] = "";
    // Also have a line counter
    int lines = 1;
    // x holds the measured width the row being built would have if the current token were added.
    int x = 0;
    // Tricky loop to separate messages!
    LOOPER:
    for (int i = 0; i < max_rows; i++)
    {
      // Fill a row until a max length is reached 
      while (st.hasMoreElements())
      {
        // Delimiters come back as tokens too, so spaces and newlines are measured and appended
        // like words.
        String word = st.nextToken();
        // Future row with this word
        String next = msg[i] + word;
        // Future length
        x = getLength(next);
        if (i == 0)
        {
          // firstRowBias shrinks the space left on row 0, matching the shift drawMultirow applies
          // to it.
          x += firstRowBias;
        }
        // Did this word get us overly long? If so -> newline
        if (x >= max_row_len) 
        {
          // A token that overflows starts the next row, and a space token is dropped so that row
          // starts empty. On the last row the token is dropped, and because the loop then ends, so
          // is all text after it. For instance, with max_row_len 50, a row measuring 40 takes " "
          // at 45, but a following "cd" that would make it 60 starts the next row.
          if (i < msg.length-1)
          {
            // Add the word only if it's not a space
            if (word.equals(" "))
            {
              msg[i+1] = "";
            } else
            {
              msg[i+1] = word;
            }
            lines++;
          }
          // Continuing the outer label moves to the next row index, so the while loop resumes
          // filling the new row.
          continue LOOPER;
        }
        // Break it down here as well to separate another row: ok
        if (!word.equals("\n"))
        {
          msg[i] += word;
        } else
        {
          if (i < msg.length-1)
          {
            // A newline token starts an empty next row and is itself never stored.
            msg[i+1] = "";
            lines++;
          }
          continue LOOPER;
        }
      }
    }
    // Copy the message to removed-empty lines
    String ret[] = new String[lines];
    // Only the rows actually started are returned, so unused slots of msg are dropped.
    for (int i = 0; i < lines; i++)
    {
      ret[i] = msg[i];
    }
    return ret;
  }
  
  // Draw multiline text with linebreaks
  public void drawMultirow(Graphics g, String str[], Vector2 place, int lineSpaceBias, int firstRowBias)
  {
    if (!parsed)
    {
      return; // No parsed fonts means no way to draw with this font
    }
    // Copy where they want us to be
    Vector2 iPlace = new Vector2(place);
    // Loop all lines
    for (int i = 0; i < str.length; i++)
    {
      // Handle every valid string
      if (str[i] == null) continue;
      // Each row restarts at place.x, and null rows are skipped without taking vertical space.
      iPlace.x = place.x;
      if (i == 0)
      {
        iPlace.x += firstRowBias;        
      }
      draw(g, iPlace, str[i]);
      // Because draw treats y as the text bottom, each following row moves down by font height
      // plus lineSpaceBias.
      iPlace.y += getFontHeight()+lineSpaceBias;
    }
  }
  
  // Draw from right (right-aligned)
  public void drawFromRight(Graphics g, Vector2 place, String str)
  {
    // The string ends at place.x.
    draw(g, new Vector2(place.x-getLength(str), place.y), str);
  }

  // Draw centered
  public void drawCentered(Graphics g, Vector2 place, String str)
  {
    // Half the measured length is taken with integer division before shifting left.
    draw(g, new Vector2(place.x-getLength(str)/2, place.y), str);
  }
  
}
