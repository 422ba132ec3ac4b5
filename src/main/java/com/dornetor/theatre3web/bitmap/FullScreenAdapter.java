/*
 * Keeps the chosen screen device and a saved display mode in static fields shared by every method.
 * prepare must run first. If it was not called, or the device lacks full-screen support, dev stays
 * null and the other methods return false or do nothing. setOldDisplayMode restores only a mode
 * saved by an earlier setDisplayMode call with saveOldMode true.
 */
package com.dornetor.theatre3web.bitmap;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

public class FullScreenAdapter { //this is the adapter class to prepare full screen support
	private static GraphicsDevice dev=null;
	private static GraphicsEnvironment env=null;
	private static DisplayMode odm=null;

	public static final int DEVICE_MAIN=0;

	public static void prepare(int deviceNumber) {
		env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices=env.getScreenDevices();

		// Only the upper bound is checked, so a negative number throws
		// ArrayIndexOutOfBoundsException.
		if(deviceNumber>devices.length-1)
			throw new IllegalArgumentException("Device not found: "+deviceNumber
				+", maximum = "+(devices.length-1));

		if(devices[deviceNumber].isFullScreenSupported())
			dev=devices[deviceNumber];
	}
	
	public static boolean setDisplayMode(int xs, int ys, int bitDepth, boolean saveOldMode) {
		if(dev==null)
			return false;
	
        if (!dev.isDisplayChangeSupported())
            return false;
		DisplayMode dm;
		if(saveOldMode)
			odm=dev.getDisplayMode();

		dm = new DisplayMode(xs, ys, bitDepth, DisplayMode.REFRESH_RATE_UNKNOWN);

		try {
			dev.setDisplayMode(dm);
		}
		catch(Exception e) {
			e.printStackTrace(System.out);
            return false;
		}

		return true;
	}

	public static void setOldDisplayMode() {
		if(dev==null)
			return;
        if (!dev.isDisplayChangeSupported())
            return;
		if(odm==null)
			return;
		
		dev.setDisplayMode(odm);	
	}
	
	public static boolean setFullScreen(boolean on, Window w) {
		if(dev==null)
			return false;
		if(on) {
			dev.setFullScreenWindow(w);
		}
		else
			dev.setFullScreenWindow(null);
		
		return true;		
	}
}
