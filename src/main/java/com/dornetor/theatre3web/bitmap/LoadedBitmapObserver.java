/*
 * ImageObserver shared by Bitmap and BitmapLegacy for images that the loaders have already waited
 * for. It takes no action and asks for further updates only until the image is complete, has
 * failed or was aborted.
 */
package com.dornetor.theatre3web.bitmap;

import java.awt.Image;
import java.awt.image.ImageObserver;

public class LoadedBitmapObserver implements ImageObserver
{
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
  {
    return (infoflags & (ALLBITS | ERROR | ABORT)) == 0;
  }
}
