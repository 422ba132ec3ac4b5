/*
 * Provides one entry point for loading game media. Each method creates a short-lived specialised
 * loader that shares this component and this LoadInfo, so progress from all loaders is counted
 * together. It covers properties, bitmaps, plain images, sounds and polygon object sets. Sound
 * loading uses AudioLoaderApplet when the component is an Applet and AudioLoader otherwise.
 * Polygon sets are first downloaded whole by DataFileLoader, then parsed from its in-memory stream
 * by LWOLoader or LWOLoader4.
 */
package com.dornetor.theatre3web.loading;

import com.dornetor.theatre3web.audiosystem.Sound;
import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.audiosystem.appletsound.AudioLoaderApplet;
import com.dornetor.theatre3web.audiosystem.loading.AudioLoader;
import com.dornetor.theatre3web.bitmap.Bitmap;
import com.dornetor.theatre3web.bitmap.Bitmaps;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.polygon.PolygonObjectSet;
import com.dornetor.theatre3web.polygon.PolygonObjectSet4;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.io.IOException;
import java.util.Properties;

/**
 * The basic media loader for Theatre 3 library which loads the media directly to the game instance
 */
public class DirectLoader
{	
	//The drawing component which will be used as a reference for image creation, usually the applet
	public Component comp = null;

	//The LoadInfo instance that is used by all media loaders and is sent to any visualizer which visualizes the total loading progress
	public LoadInfo info = null;
	
	
	/**
	 * Creates a DirectLoader instance without LoadInfo instance
	 * @param comp A component which is used to create certain media types (such as Image) to ensure compatibility with the component these files are added to
	 */	
	public DirectLoader(Component comp)
	{
		this.comp = comp;
		// A LoadInfo is still created here, so every loader has a progress target even when the
		// caller supplies none.
		this.info = new LoadInfo(null);
	}
	
	
	/**
	 * Creates a DirectLoader instance with LoadInfo instance
	 * @param comp A component which is used to create certain media types (such as Image) to ensure compatibility with the component these files are added to
	 * @param info The LoadInfo instance that is used by all media loaders and is sent to any visualizer which visualizes the total loading progress
	 */	
	public DirectLoader(Component comp, LoadInfo info)
	{
		this.comp = comp;
		this.info = info;
	}
	
	
	//					BITMAP LOADER					//---------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates a writeable image for a Bitmap.
	 */
	public Image createImage(Vector2 size)
	{
		// A temporary BitmapLoader is created only to reach its component-based createImage.
		return (new BitmapLoader(comp, info)).createImage(size);
	}
	
	
	//					PROPERTIES LOADER					//---------------------------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Loads one property file
	 * @param name The name of the properties file
	 */	
	public Properties loadProperties(String name)
	{
		return (new PropertiesLoader(comp, info)).loadSingle(name, null);
	}
	
	
	/**
	 * Loads one property file
	 * @param name The name of the properties file
	 * @param defaults The default properties
	 */		
	public Properties loadProperties(String name, Properties defaults)
	{
		return (new PropertiesLoader(comp, info)).loadSingle(name, defaults);
	}
	
	
	//					BITMAP LOADER					//---------------------------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Loads one bitmap
	 * @param name The name of the bitmap
	 */		
	public Bitmap loadBitmap(String name) throws IOException
	{
		// Uses BitmapLoader's default pixel type of 2.
		return (new BitmapLoader(comp, info)).loadSingle(name);
	}
	
	
	/**
	 * Loads one bitmap file with the given pixel type
	 * @param name The name of the bitmap
	 */		
	public Bitmap loadBitmap(String name, int bitmap_type) throws IOException
	{
		return (new BitmapLoader(comp, info)).loadSingle(name, bitmap_type);
	}
	
	
	/**
	 * Loads one image
	 * @param name The name of the image
	 */		
	public Image loadImage(String name) throws IOException
	{
		return (new ImageLoader(comp, info)).loadSingle(name);
	}
	
	
	/**
	 * Loads a set of bitmaps
	 * @param amount The amount of files to be loaded 
	 * @param preName The part of an image file name before the running number
	 * @param sufName The part of an image file name after the running number
	 */		
	public Bitmaps loadBitmapSet(int amount, String preName, String sufName) throws IOException
	{
		// Sets loaded through this overload are not made writeable.
		return loadBitmapSet(amount, preName, sufName, false);
	}
	
	
	/**
	 * Loads a set of bitmaps
	 * @param amount The amount of files to be loaded 
	 * @param preName The part of an image file name before the running number
	 * @param sufName The part of an image file name after the running number
	 * @param writeable If set to true, the files will be turned to writeable Bitmap instances
	 */		
	public Bitmaps loadBitmapSet(int amount, String preName, String sufName, boolean writeable) throws IOException
	{
		return (new BitmapLoader(comp, info)).loadSet(amount, preName, sufName, writeable);
	}

	
	/**
	 * Loads a set of bitmaps with the given pixel type
	 * @param amount The amount of files to be loaded 
	 * @param preName The part of an image file name before the running number
	 * @param sufName The part of an image file name after the running number
	 * @param writeable If set to true, the files will be turned to writeable Bitmap instances
	 */		
	public Bitmaps loadBitmapSet(int amount, String preName, String sufName, boolean writeable, int bitmap_type) throws IOException
	{
		return (new BitmapLoader(comp, info)).loadSet(amount, preName, sufName, writeable, bitmap_type);
	}
	

	//					SOUND LOADER					//---------------------------------------------------------------------------------------------------------------------------------------------------
	
	public Sound loadAudio(String name) throws Exception
	{
		// A length of 0 is the default passed on to the loader.
		return loadAudio(name, 0);
	}
	
	public Sound loadAudio(String name, int length) throws Exception
	{
		//If the loader is run as an applet, the AudioLoaderApplet is used instead of AudioLoader
		if(comp instanceof Applet) return (new AudioLoaderApplet(comp, info)).loadSingle(name, length);
		
		else return (new AudioLoader(comp, info)).loadSingle(name);
	}
	
	
	public Sounds loadAudioSet(int amount, String preName, String sufName) throws Exception
	{
		// null lengths is forwarded, and it reaches only the applet loader.
		return loadAudioSet(amount, preName, sufName, null);
	}
	
	public Sounds loadAudioSet(int amount, String preName, String sufName, int[] lengths) throws Exception
	{
		//If the loader is run as an applet, the AudioLoaderApplet is used instead of AudioLoader
		if(comp instanceof Applet) return (new AudioLoaderApplet(comp, info)).loadSet(amount, preName, sufName, lengths);
		
		else return (new AudioLoader(comp, info)).loadSet(amount, preName, sufName);
	}
	

	//					POLYGON OBJECT SET LOADER					//---------------------------------------------------------------------------------------------------------------------------------------------------
	
	public PolygonObjectSet loadPolygonObjectSet(String name) throws IOException
	{	
		// The whole file is downloaded into memory before parsing starts; loadFile reports an IO
		// failure as an unchecked exception.
		DataFileLoader file = new DataFileLoader(comp, info);
		
		file.loadFile(name);
		
		LWOLoader l = new LWOLoader(comp, info);
		
		// The loader parses from the in-memory copy, so parsing does no further network reads.
		return l.loadSet(file.getInputStream());
	}
	
	/**
	 * Declares no checked exceptions, but download failures still surface as a RuntimeException
	 * from loadFile.
	 */
	public PolygonObjectSet4 loadPolygonObjectSet4(String name)
	{	
		DataFileLoader file = new DataFileLoader(comp, info);
		
		file.loadFile(name);
		
		return (new LWOLoader4(comp, info)).loadSet4(file.getInputStream());
	}
	
}
