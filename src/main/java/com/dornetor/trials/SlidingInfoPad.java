/*
 * Base of the in-game info pads. Each pad shows one of the shared pad images and slides in from
 * its place plus a start offset to its place over a given number of frames after each reset; the
 * subclass draws its digits over it with the shared white digit font. An invisible pad draws
 * nothing.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.bitmap.legacy.Digit;
import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.bitmap.legacy.Images;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Vector2;

import java.io.IOException;

public abstract class SlidingInfoPad
{
  /** Pad images 01 to 08, drawn by their upper-left corner. */
  public static Images images = null;
  public static Digit whiteDigit = null;

  public boolean visible = true;
  /** Where the pad is drawn this frame. */
  public Vector2 place = null;

  private int imageNum;
  private Vector2 startOffset;
  private Vector2 endPlace;
  private int slideFrames;
  private int frame = 0;

  public SlidingInfoPad( int imageNum, Vector2 startOffset, Vector2 endPlace, int slideFrames )
    {
    this.imageNum = imageNum;
    this.startOffset = startOffset;
    this.endPlace = endPlace;
    this.slideFrames = slideFrames;
    reset();
    }

  public static synchronized void loadStaticMedia( LoadFactory loader ) throws IOException
    {
    if ( images != null )
      return;
    images = new Images( "pics/infopad_", ".gif", 8, "Info pads", loader );
    images.cornerTouchPoint();
    whiteDigit = new Digit( "pics/white_digits_", ".gif", loader );
    }

  /** Puts the pad back at its start and slides it in again. */
  public void reset()
    {
    frame = 0;
    place = Vector2.add( endPlace, startOffset );
    }

  public void setImageNum( int imageNum )
    {
    this.imageNum = imageNum;
    }

  public void draw( Gbuffer gb )
    {
    if ( !visible )
      return;
    // The offset shrinks linearly, so halfway through the slide the pad is half the offset away.
    float left = 1.0f - Math.min( frame, slideFrames ) / ( float ) slideFrames;
    place = Vector2.add( endPlace, Vector2.multiply( startOffset, left ) );
    frame++;
    images.draw( gb.bufferG.getGraphics(), place.intX(), place.intY(), imageNum );
    drawInfo( gb );
    }

  public abstract void drawInfo( Gbuffer gb );
}
