/*
 * Holds a fixed number of bitmap slots set at construction; empty slots return null, and indices
 * outside 0 to size()-1 throw.
 */
package com.dornetor.theatre3web.bitmap;

/*
 * Fixed-size indexed collection of bitmaps.
 */
public class Bitmaps
{
  // Data array
  private Bitmap bmps[] = null;

  // Constructor
  public Bitmaps(int size)
  {
    bmps = new Bitmap[size];
  }
  
  // Get bitmap
  public Bitmap get(int num)
  {
    return bmps[num];
  }
  
  // Set bitmap
  public void set(int num, Bitmap bitmap)
  {
    bmps[num] = bitmap;
  }
  
  // Number of bitmap slots
  public int size()
  {
    return bmps.length;
  }

}
