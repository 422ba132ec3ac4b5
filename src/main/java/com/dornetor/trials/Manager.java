/*
 * The manager figure standing by the track at its start (x 0) on track sets that have one. Its
 * feet rest on the ground height it is given, and each update turns it to face the bike.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.bitmap.legacy.Images;
import com.dornetor.theatre3web.loading.LoadFactory;

import java.awt.Component;
import java.io.IOException;

public class Manager
{
  /** Image 01 faces left, 02 faces right; both are drawn by their bottom centre. */
  static Images images = null;

  private Bike bike;
  private int groundY;
  int imageNum = 1;

  public Manager( Bike bike, int groundY )
    {
    this.bike = bike;
    this.groundY = groundY;
    }

  public static synchronized void loadStaticMedia( Component comp ) throws IOException
    {
    if ( images != null )
      return;
    images = new Images( "pics/manager_", ".gif", 2, "Manager", new LoadFactory( comp ) );
    images.touchPoint.height = images.ys;
    }

  public void update()
    {
    imageNum = ( bike.getCenterPoint().x < 0 ) ? 0 : 1;
    }

  public void draw( Gbuffer gb )
    {
    images.draw( gb.bufferG.getGraphics(), ( int ) gb.bg.getScreenX( 0 ), ( int ) gb.bg.getScreenY( groundY ), imageNum );
    }
}
