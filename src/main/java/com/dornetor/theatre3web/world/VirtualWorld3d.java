/*
 * Holds the 3D version of the world: a scrolling background, a four-component edge object and a
 * camera space. Bitmaps and edge sets sit in static storage that loadStaticMedia must fill before
 * any constructor call. The camera can be swapped by setCameraSpace, and every projection goes
 * through its world-to-object-space matrix. drawLayer combines that camera matrix with a shift by
 * the scroll corner and draws the edges sorted by depth.
 */
package com.dornetor.theatre3web.world;

import com.dornetor.theatre3web.bitmap.Bitmaps;
import com.dornetor.theatre3web.bitmap.BufferedBitmap;
import com.dornetor.theatre3web.bitmap.ScrollingBitmap;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Matrix44;
import com.dornetor.theatre3web.math.TranslateMatrix44;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.polygon.PolygonObject4;
import com.dornetor.theatre3web.polygon.PolygonObjectSet4;
import com.dornetor.theatre3web.world.physics.PhysicsObjectSpace4;
import com.dornetor.theatre3web.world.physics.PhysicsWorld4;

import java.awt.Component;
import java.awt.Graphics2D;
import java.io.IOException;

public class VirtualWorld3d {
	
	public static PolygonObjectSet4 edgeStorage=null;
	public static Bitmaps bitmapStorage=null;
	public PhysicsWorld4 physics=null;
	public ScrollingBitmap bitmap = null;
	public PolygonObject4 edges = null;
	/**
	 * Default camera space, used by every projection until setCameraSpace replaces it.
	 */
	public PhysicsObjectSpace4 cameraSpace = new PhysicsObjectSpace4(
		new Vector4(0,0,0),new Vector4(0,0,0),new Vector4(1,0,0),
		new Vector4(0,0,0),new Vector4(0,1,0));
	

	public VirtualWorld3d(int bitmap, int edges, PhysicsWorld4 physics, Component goc) {
		this.physics=physics;
		this.bitmap = new ScrollingBitmap(bitmapStorage.get(bitmap), new Vector2(goc.getSize()));
		// The indexed entry is cast, so it must be a PolygonObject4.
		this.edges = (PolygonObject4)edgeStorage.getObject(edges);
	}
	
	public void setCameraSpace(PhysicsObjectSpace4 in_cam_os) {
		cameraSpace = in_cam_os;
	}
	
	/** returns matrix that transforms from worldspace to camera space */
	public Matrix44 getWorldToCameraSpaceMatrix() {
		return cameraSpace.getWorldSpaceToObjectSpaceMatrix();
	}
	
	/** transforms a worldspace vector to camera space */
	public Vector4 worldToCameraSpace(Vector4 f) {
		return cameraSpace.worldSpaceToObjectSpace(f);
	}

	//load bitmaps and polygonobjects
	public static void loadStaticMedia(int bmpcount, LoadFactory loader, String bmpprefix, String evfile, boolean accelerated) throws IOException {
		edgeStorage=loader.loadPolygonObjectSet4(evfile);
		bitmapStorage=loader.loadBitmapSet(bmpcount, bmpprefix, ".jpg", accelerated);
	}
	
	public void drawBg(BufferedBitmap g) {
		// A fresh Graphics is created from the target bitmap on each call and released after.
		Graphics2D gb = g.createGraphics();
		bitmap.draw(gb);
		gb.dispose();
	}
	
	public void drawLayer(BufferedBitmap g) {
		Matrix44 m = getWorldToCameraSpaceMatrix();
		// The translation is multiplied on the left of the camera matrix. It shifts only x and y
		// by the negated scroll corner and leaves z for drawZOrdered.
		m = Matrix44.multiply(new TranslateMatrix44(-bitmap.corner.x,-bitmap.corner.y,0),m);
		edges.multiply(m).drawZOrdered(g);
	}
	
}
