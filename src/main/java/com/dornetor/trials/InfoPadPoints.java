/*
 * Draws two numbers on a sliding pad: the current points at a third of image 0's height and total
 * + points at two thirds. Both are indented by a third of the image's width plus INFOPAD_PADDING
 * from setup, and InfoPadPenalty adds penalties into points.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.math.Vector2;

public class InfoPadPoints extends SlidingInfoPad
{
  int points = 0;
  int total = 0;

  public InfoPadPoints( Gbuffer gBuffer )
    {
    super( 0, new Vector2( -100, 0 ),
           new Vector2( 15, 10 ), 100 );
    }

  public void drawInfo( Gbuffer gb )
    {
    // E.g. points 7 and total 20 show 7 and 27, each passed through padIntWith with '0' and width
    // 3.
    whiteDigit.drawDigitString(
    		gb.bufferG.getGraphics(),                         // graphics
            ( int ) place.x + ( images.getSize( 0 ).width  / 3 ) + Trial.setup.getInt("INFOPAD_PADDING", 0),         // start place x
            ( int ) place.y + ( images.getSize( 0 ).height / 3 ),     // start place y
            whiteDigit.padIntWith( points, '0', 3 )
          );
    whiteDigit.drawDigitString(
    		gb.bufferG.getGraphics(),                         // graphics
            ( int ) place.x + ( images.getSize( 0 ).width  / 3 ) + Trial.setup.getInt("INFOPAD_PADDING", 0),         // start place x
            ( int ) place.y + ( images.getSize( 0 ).height * 2 / 3 ), // start place y
            whiteDigit.padIntWith( total + points, '0', 3 )
          );
    }
}
