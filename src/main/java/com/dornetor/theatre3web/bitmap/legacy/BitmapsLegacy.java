/*
 * Keeps a fixed-length array of BitmapLegacy indexed by int, with every slot null until set. An
 * index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
 */
package com.dornetor.theatre3web.bitmap.legacy;

/**
 * Mappings from integers to bitmaps
 *
 */
public class BitmapsLegacy {

	private BitmapLegacy bmps[] = null;
	
	public BitmapsLegacy( int size ) {
		bmps = new BitmapLegacy[ size ];
	}
	
	public BitmapLegacy get( int num ) {
		return bmps[ num ];
	}
	
	public void set( int num, BitmapLegacy bitmap ) {
		bmps[ num ] = bitmap;
	}
	
	public int size() { return bmps.length; }
	
}
