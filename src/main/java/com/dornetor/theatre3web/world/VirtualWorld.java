/*
 * Ties one scrolling background, its lights and one edge polygon object to a physics world.
 * Bitmaps and polygon sets come from static storage that every instance shares, so loadStaticMedia
 * must run before the constructor, addLayer or addBitmapLight, which all read that storage by
 * index. Layers and lights are added after construction. applyLightToEdges replaces the edge
 * object with a lit copy, and drawEdges shifts the edges by the scroll corner before drawing.
 */
package com.dornetor.theatre3web.world;

import com.dornetor.theatre3web.bitmap.BitmapLight;
import com.dornetor.theatre3web.bitmap.Bitmaps;
import com.dornetor.theatre3web.bitmap.BufferedBitmap;
import com.dornetor.theatre3web.bitmap.ScrollingBitmap;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Matrix33;
import com.dornetor.theatre3web.math.TranslateMatrix33;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.polygon.PolygonLighter;
import com.dornetor.theatre3web.polygon.PolygonObject;
import com.dornetor.theatre3web.polygon.PolygonObjectSet;
import com.dornetor.theatre3web.world.physics.PhysicsWorld;

import java.awt.Component;
import java.awt.Graphics;
import java.io.IOException;

public class VirtualWorld {
	
	public static PolygonObjectSet edgeStorage=null;
	public static Bitmaps bitmapStorage=null;
	public PhysicsWorld physics=null;
	public ScrollingBitmap bitmap = null;
	public LightWorld lights = new LightWorld();
	public PolygonObject edges = null;
	
	public VirtualWorld(int bitmap, int edges, PhysicsWorld physics, Component goc) {
		this.physics=physics;
		// The view size is read from goc once, here, when the scrolling bitmap is created.
		this.bitmap = new ScrollingBitmap(bitmapStorage.get(bitmap), new Vector2(goc.getSize()));
		this.edges = edgeStorage.getObject(edges);
	}

	//must happen after constructor to add transparent bitmap layers
	public void addLayer(int bitmap) {
		this.bitmap.addLayer(bitmapStorage.get(bitmap));
	}
	
	//must happen after constructor to add lights
	public void addBitmapLight(int num, int divide) {
		lights.addLight(new BitmapLight(bitmapStorage.get(num),divide));
	}
	
	//load bitmaps and polygonobjects
	public static void loadStaticMedia(int bmpcount, LoadFactory loader, String bmpprefix, String evfile, boolean accelerated) throws IOException {
		// Loads bmpcount bitmaps named from bmpprefix with a ".jpg" suffix.
		bitmapStorage=loader.loadBitmapSet(bmpcount, bmpprefix, ".jpg", accelerated);
		edgeStorage=loader.loadPolygonObjectSet(evfile);
	}

	public void drawBg(Graphics g) {
		bitmap.draw(g);
	}

	public void drawLayer(Graphics g, int layer) {
		bitmap.drawLayer(g, layer);
	}
	
	public void drawEdges(BufferedBitmap g) {
		// Translating by the negated scroll corner turns world coordinates into screen
		// coordinates. For example, an edge point at (500,300) with the corner at (400,200) is
		// drawn at (100,100).
		Matrix33 m = new TranslateMatrix33(Vector2.negative(bitmap.corner));
		edges.multiply(m).draw(g);
	}
	
	/** applies light(s)*power to polygon. if worldspace, assumes given polygon coordinates are absolute in world */
	public PolygonObject applyLight(PolygonObject polys, float power, boolean worldspace) {
		return PolygonLighter.applyLight(polys,lights,bitmap,power,worldspace);
	}
	
	/** applies light(s)*power to edge polys. USE ONLY ON startup! assumes edge polys reference world coords directly */
	public void applyLightToEdges(int edges, float power) {
		// Lights the stored edge object chosen by index in world coordinates (worldspace false)
		// and overwrites the edges picked in the constructor with the result.
		this.edges = PolygonLighter.applyLight(edgeStorage.getObject(edges),lights,bitmap,power,false);
	}
	
}
