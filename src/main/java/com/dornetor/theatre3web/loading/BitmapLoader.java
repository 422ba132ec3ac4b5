/*
 * Loads images through ImageIcon, wraps them as Bitmap objects, and reports progress to the shared
 * LoadInfo. Each load opens a packet with startPacket sized to its file count, marks one subpacket
 * per file through trackLoading, and closes it with endPacket. loadSet keeps one packet open
 * across its whole loop. A load fails when the Bitmap reports hasLoadingFailed, which raises
 * FileNotFoundException. With writeable set, each loaded image is copied onto a new image created
 * from the component so it can be drawn on.
 */
package com.dornetor.theatre3web.loading;

import com.dornetor.theatre3web.bitmap.Bitmap;
import com.dornetor.theatre3web.bitmap.Bitmaps;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * Bitmap loader class
 */
public class BitmapLoader extends MediaLoader
{
	
	/**
	 * 
	 * @param comp Component from which the resources are loaded
	 * @param info LoadInfo instance used by all loaders which is used also to count the amount of loaded media packets and subpackets
	 */
	public BitmapLoader(Component comp, LoadInfo info)
	{	
		super(comp, info);
	}
	
	
	/**
	 * Loads one bitmap
	 * @param name The name of the bitmap
	 * @throws IOException FileNotFoundException throws if image cannot be found
	 */		
	public Bitmap loadSingle(String name) throws IOException
	{
		// Pixel type 2 is the default handed to Bitmap by both single and set loading.
		return loadSingle(name, 2);
	}
	
	
	/**
	 * Loads one bitmap
	 * @param name The name of the bitmap
	 * @param bitmap_type The pixel type the bitmap is created with
	 * @throws IOException FileNotFoundException throws if image cannot be found
	 */	
	public Bitmap loadSingle(String name, int bitmap_type) throws IOException
	{
		// ImageIcon waits for the image to finish loading before returning, so the packet opened
		// next is recorded only after the pixels have arrived.
		Image image = new ImageIcon(MediaLoader.getMediaURL(name)).getImage();														// Load the images with an ImageIcon
		
		info.startPacket(1);		// Track loading of 1 file
		trackLoading(0, name);		// Track loading of 1 subpacket
		info.endPacket();			// End current packet
		
		Bitmap bitmap = new Bitmap(image, bitmap_type);
		
		// The packet is already closed before this check, so a failed file still counts toward
		// progress.
		if(bitmap.hasLoadingFailed()) throw new FileNotFoundException("Loading of image " + MediaLoader.getMediaURL(name) + " failed!");
		
		return bitmap;
	}
	

	/**
	 * Loads a set of images (amount) named by base name (preName), running image number i and (sufName).
	 */
	public Bitmaps loadSet(int amount, String preName, String sufName, boolean writeable) throws IOException
	{
		return loadSet(amount, preName, sufName, writeable, 2);
	}
	
	
	/**
	 * Loads a set of images (amount) named by base name (preName), running image number i and (sufName).
	 */
	public Bitmaps loadSet(int amount, String preName, String sufName, boolean writeable, int bitmap_type) throws IOException
	{
		// One packet spans the whole set, with amount subpackets expected inside it.
		info.startPacket(amount);		// Track loading of (amount) files
		
		Bitmaps bitmaps = new Bitmaps(amount);
		
		String name = null;	
			
		//Load each bitmap
		for(int i=0; i<amount; i++)
		{
			// The index i starts at 0 and is passed with preName and sufName to getMediaSetURL to
			// locate each file.
			Image image = new ImageIcon(getMediaSetURL(preName, i, sufName)).getImage(); 

			// Progress is marked before the failure check, so a failed file advances the count
			// before the exception is thrown.
			trackLoading(i, preName);
			
			bitmaps.set(i, new Bitmap(image, bitmap_type));
			
			if(bitmaps.get(i).hasLoadingFailed()) throw new FileNotFoundException("Loading of image num " + i + " from set " + getMediaSetURL(preName, i, sufName) + " failed!");
			
			//If the bitmaps are requested to be writeable, the loaded bitmap is drawn to a new writeable image which then replaces it in the set
			if(writeable)
			{
				// The copy has the same size as the loaded bitmap and comes from the component, so
				// it is drawable; it then replaces the loaded Bitmap in the set.
				Image write = createImage(bitmaps.get(i).size);
				
				Bitmap wBit = new Bitmap(write, bitmap_type);

				bitmaps.get(i).draw(wBit.getGraphics());
				
				bitmaps.set(i, wBit);
			}
		}
		
		info.endPacket();	// End current packet
		
		return bitmaps;
	}
	
	/**
	 * Creates a writeable image for a Bitmap.
	 */
	public Image createImage(Vector2 size)
	{
		return comp.createImage(size.intX(), size.intY());
	}
	
	/**
	 * Creates a writeable image for a Bitmap.
	 */
	public static Image createImage(Component comp, Vector2 size)
	{
		// Component.createImage returns null when the component is not displayable, so these
		// images can only be made once the component is shown.
		return comp.createImage(size.intX(), size.intY());
	}
	
	/**
	 * Creates a BufferedImage (e.g. for reading pixels)
	 */
	public static BufferedImage createBufferedImage(Vector2 size)
	{
		// TYPE_INT_ARGB keeps an alpha channel and stores each pixel as one int, which suits
		// reading pixels one by one.
		return new BufferedImage(size.intX(), size.intY(), BufferedImage.TYPE_INT_ARGB);
	}
	
	
	
	private void trackLoading(int id, String name)
	{	
		try
		{
			// Any exception from the progress update is printed and swallowed, so a problem in
			// progress reporting does not stop loading.
			info.subPacketLoaded();
		}
		catch(Exception e){ System.out.println("Image load tracking interrupted, might be a problem..."); }
	}
	
}
