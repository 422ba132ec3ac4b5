/*
 * Wraps a java.awt Image as an in-memory bitmap copy that carries a size and a drawing offset, and
 * provides drawing, cropping, pixel reading and in-place scaling on that copy. The constructors
 * read the size through the shared observer. When both dimensions come back as -1 the copy is
 * skipped and image stays null. draw and drawScaled shift the target by center, while drawPart and
 * the pixel methods work in raw image coordinates. Scaling replaces both image and size, so later
 * pixel reads and draws see the new dimensions.
 */
package com.dornetor.theatre3web.bitmap;

import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

/*
 * Bitmap is the core graphic storage of Theatre3. It holds a loaded image copied into a BufferedBitmap,
 * together with its size and a center offset used when drawing. A size of -1/-1 means the image failed to load.
 */
public class Bitmap
{
  // ImageObserver object used for size queries and drawing
  public static ImageObserver imageObserver = new LoadedBitmapObserver();
  // This will hold the image, copied as a BufferedBitmap of the image type given to the constructor
  public BufferedBitmap image = null;
  // Notice -1/-1 in case the image has not been loaded
  public Vector2 size = null;
  // Offset subtracted from the target position when drawing
  public Vector2 center = null;

  // Constructors
  private void init(Image img, int imgtype)
  {
    // Image.getWidth and getHeight return -1 while a dimension is not yet known, which is what
    // hasLoadingFailed tests for.
    size = new Vector2(img.getWidth(imageObserver), img.getHeight(imageObserver));
    center = new Vector2(0,0);
    if (hasLoadingFailed())
    {
    return;
    }
    // Reached only when at least one dimension is known.
    image = BufferedBitmap.copyFromImage(img, imgtype);
  }
  // This will make a buffered ARGB image out of existing Image
  public Bitmap(Image img)
  {
    init(img, BufferedImage.TYPE_INT_ARGB);
  }
  // Store image as the given image type
  public Bitmap(Image img, int imgtype)
  {
    init(img, imgtype);
  }

  // Loading has failed when both dimensions are -1
  public boolean hasLoadingFailed()
  {
    // A single -1 dimension does not count as a failure; both must be -1.
    if (size.x == -1 && size.y == -1) return true; else return false;
  }

  // Drawing methods
  // Draw an image as is, by its upper-left corner
  public void draw(Graphics g)
  {
    g.drawImage(image, 0, 0, imageObserver);
  }
  // Draw an image as is, offset by its center
  public void draw(Graphics g, Vector2 to)
  {
    g.drawImage(image, to.intX()-center.intX(), to.intY()-center.intY(), imageObserver);
  }
  // Draw an image scaled to the given size, offset by its center
  public void drawScaled(Graphics g, Vector2 to, Vector2 scale_size)
  {
    // The scaled rectangle starts at to minus center and spans scale_size, so center is applied in
    // unscaled pixels.
    g.drawImage(image, to.intX()-center.intX(), to.intY()-center.intY(), scale_size.intX(), scale_size.intY(), imageObserver);
  }
  // Draw a part of an image as is, only crop images, no scaling allowed
  public void drawPart(Graphics g, Vector2 to, Vector2 from, Vector2 size) 
  {
    // Source and destination rectangles have the same size, so the copy is one to one. For
    // example, to (10,20), from (8,0) and size (4,6) copy source columns 8-11 and rows 0-5 into
    // columns 10-13 and rows 20-25. center is not applied here.
    g.drawImage(image, to.intX(), to.intY(), 
        to.intX()+size.intX(), to.intY()+size.intY(), from.intX(), from.intY(), from.intX()+size.intX(), from.intY()+size.intY(), imageObserver);
  }

  // Get the graphics context of the buffered image
  public Graphics getGraphics()
  {
    return image.getGraphics();
  }
  public Graphics2D getGraphics2D()
  {
    return image.createGraphics();
  }

  // Get the pixels of the whole image and return them as an array (Image is 1-dimensional!)
  public int[] getPixels()
  {
    return getPixels(new Vector2(0,0), size);
  }
  // Get the pixels of a part of this image and return them as an array (Image is 1-dimensional!)
  public int[] getPixels(Vector2 from, Vector2 grab_size)
  {
    // Pixels come back row by row with a stride of grab_size.x, so pixel (px,py) of the region
    // sits at index py*grab_size.x+px.
    int[] buffer = new int[grab_size.intX()*grab_size.intY()];
    PixelGrabber p = new PixelGrabber(image, from.intX(), from.intY(), grab_size.intX(), grab_size.intY(), buffer, 0, grab_size.intX());
    // On interruption the message is printed and the buffer is returned anyway.
    try {p.grabPixels();} catch (InterruptedException e) {System.out.println("Pixelgrab interrupted, might be a bad thing");}
    return buffer;
  }
  // For instance, upper-left mark of a image can be grabbed by getPixels(0,0,1,1) (x, y, xs, ys)
  public int[] getPixels(int x, int y, int xs, int ys)
  {
    int[] buffer = new int[xs*ys];
    PixelGrabber p = new PixelGrabber(image, x, y, xs, ys, buffer, 0, xs);
    try {p.grabPixels();} catch (InterruptedException e) {System.out.println("Pixelgrab error");}
    return buffer;
  }

  // Create a new BufferedImage that holds this same info
  public BufferedImage getAsNewBufferedImage()
  {
    return getAsNewBufferedImage(image, size);
  }
  // Create a new BufferedImage that holds this same info, static method
  public static BufferedImage getAsNewBufferedImage(Image bmp, Vector2 size)
  {
    BufferedImage buffImage = null;
    // A failed load (-1 in either dimension) yields a blank 16x16 ARGB image instead of null.
    if (size.intX()!=-1 && size.intY()!=-1)
    {
    buffImage = new BufferedImage(size.intX(),size.intY(),BufferedImage.TYPE_INT_ARGB); 
    // The result is ARGB in both branches, whatever type the stored copy uses.
    buffImage.createGraphics().drawImage(bmp,0,0,imageObserver);
    } else
    {
      System.out.println("Image is not loaded, creating dummy buffered image 16x16");
      buffImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }
    return buffImage;
  }

  // Scale image bitmap
  public void scale(float x_factor, float y_factor)
  {
    // Create a new image
    float new_width = size.x*x_factor, new_height = size.y*y_factor;
    // Sizes are truncated: a 10x10 image scaled by 0.25 becomes 2x2, since 2.5 is cut to 2.
    Vector2 newSize = new Vector2((int)new_width, (int)new_height);
    BufferedBitmap newImage = new BufferedBitmap((int)new_width, (int)new_height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D outGraphics = newImage.createGraphics();
    // Scale through an affine transform using bicubic interpolation
    AffineTransform at = new AffineTransform();
    at.scale(x_factor, y_factor);
    outGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    outGraphics.transform(at);
    // The transform scales this original-size draw into the new image, so a factor of 2 fills a
    // canvas twice as wide; center is left unchanged.
    outGraphics.drawImage(image, 0, 0, size.intX(), size.intY(), null);
    // Finally set new image and new size
    image = newImage;
    size = newSize;
  }
}
