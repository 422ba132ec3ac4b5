/*
 * Loads plain AWT images through ImageIcon for callers that need no Bitmap wrapper. Each single
 * load is reported to the shared LoadInfo as one packet holding one subpacket. It also creates
 * blank images, either from a component or as ARGB buffered images of a given size.
 */
package com.dornetor.theatre3web.loading;

import com.dornetor.theatre3web.math.Vector2;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * Image loader class
 */
public class ImageLoader extends MediaLoader
{
	
	/**
	 * 
	 * @param comp Component from which the resources are loaded
	 * @param info LoadInfo instance used by all loaders which is used also to count the amount of loaded media packets and subpackets
	 */
	public ImageLoader(Component comp, LoadInfo info)
	{	
		super(comp, info);
	}
	
	
	/**
	 * Loads one image
	 * @param name The name of the image
	 * @throws IOException FileNotFoundException throws if image cannot be found
	 */		
	public Image loadSingle(String name) throws IOException
	{
		Image image = new ImageIcon(MediaLoader.getMediaURL(name)).getImage();														// Load the images with an ImageIcon
		
		info.startPacket(1);		// Track loading of 1 file
		trackLoading(0, name);		// Track loading of 1 subpacket
		info.endPacket();			// End current packet
		
		//Width and height are -1 if the image could not be loaded
		if(image.getHeight(null)==-1&&image.getWidth(null)==-1) throw new FileNotFoundException("Loading of image " + MediaLoader.getMediaURL(name) + " failed!");
		
		return image;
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
		return comp.createImage(size.intX(), size.intY());
	}
	
	/**
	 * Creates a BufferedImage (e.g. for reading pixels)
	 */
	public static BufferedImage createBufferedImage(Vector2 size)
	{
		return new BufferedImage(size.intX(), size.intY(), BufferedImage.TYPE_INT_ARGB);
	}
	
	
	
	private void trackLoading(int id, String name)
	{	
		try
		{
			// Exceptions from the progress update are printed and swallowed, so a problem in
			// progress reporting does not stop image loading.
			info.subPacketLoaded();
		}
		catch(Exception e){ System.out.println("Image load tracking interrupted, might be a problem..."); }
	}
	
}
