/*
 * Scrolls a bitmap inside a fixed-size window. corner is the world position of the window's
 * top-left, and drawing is offset by minus corner. setCenter moves the view and clamps it to the
 * bitmap size. The two conversion methods translate by corner in opposite directions, and layers
 * drawn through drawLayer share the same corner.
 */
package com.dornetor.theatre3web.bitmap;

import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;
import java.util.Vector;

/**
 * ScrollingBitmap is a bitmap that can be scrolled inside a window and contains
 * tools for manipulationg the view state.
 */
public class ScrollingBitmap extends Bitmap {
	public Vector2 corner=new Vector2(0.0f,0.0f);
	private Vector2 windowSize=null;
	
	/**
	 * Create a new scrolling bitmap from bitmap, manipulated in windowSize.
	 */
	public ScrollingBitmap(Bitmap bitmap, Vector2 windowSize) {
		super(bitmap.image, 1);
		this.windowSize=windowSize;
	}
	
	Vector layers=new Vector();
	
	/**
	 * Add a layer to scroll and keep in sync with the others.
	 */
	public void addLayer(Bitmap bitmap) {
		layers.add(bitmap);
	}
	
	/**
	 * Draw scrolled bitmap to Graphics g.
	 */
	public void draw(Graphics g) {
		draw(g, Vector2.negative(corner));
	}
	
	/**
	 * Draw scrolled bitmap layer.
	 */
	public void drawLayer(Graphics g, int layer) {
		Bitmap b = (Bitmap)layers.get(layer);
		b.draw(g, Vector2.negative(corner)); 
	}
	
	/**
	 * Set viewpoint center to center.
	 */
	public void setCenter(Vector2 center) {
		// Example: size 1000x800, window 320x240 and center (100,700) give corner (-60,580), which
		// is clamped to (0,560). A bitmap smaller than the window ends with a negative corner,
		// because the max check runs last.
		corner=Vector2.substract(center, Vector2.divide(windowSize,2.0f));
		
		float maxX=size.x-windowSize.x;
		
		if (corner.x<0) corner.x=0;
		if (corner.x>maxX) corner.x=maxX;
		
		float maxY=size.y-windowSize.y;
		
		if (corner.y<0) corner.y=0;
		if (corner.y>maxY) corner.y=maxY;
	}
	
	/**
	 * Convert worldSpace coordinate to screen space coordinate.
	 */
	public Vector2 toScreenSpace(Vector2 worldSpace) {
		return Vector2.substract(worldSpace,corner);
	}
	
	/**
	 * Convert screenSpace coordinate to world space coordinate.
	 */
	public Vector2 toWorldSpace(Vector2 screenSpace) {
		return Vector2.add(screenSpace,corner);
	}
}
