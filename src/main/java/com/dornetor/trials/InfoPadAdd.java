/*
 * Sets up a SlidingInfoPad with index 2, a start vector of (-100, 0) and a position of 15 plus the
 * widths of images 0 and 1 by 10; drawInfo draws nothing.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.math.Vector2;

public class InfoPadAdd extends SlidingInfoPad
{

  public InfoPadAdd( Gbuffer gBuffer )
    {
    super( 2, new Vector2( -100, 0 ),
           new Vector2( 15 + images.getSize( 1 ).width + images.getSize( 0 ).width, 10 ),
           100 );
    }

  public void drawInfo( Gbuffer gb )
    {}
}
