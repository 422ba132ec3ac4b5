/*
 * Checks how PolygonObject4 joins parts and draws. Appending a part copies the part's named point
 * sets with their indices shifted past the points already held, and leaves the part's own sets as
 * they were. A matrix given for a set then moves only the points in that set. A material-only quad
 * is filled from its four points into a BufferedBitmap.
 */
package com.dornetor.theatre3web.polygon;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

import com.dornetor.theatre3web.bitmap.BufferedBitmap;
import com.dornetor.theatre3web.bitmap.texture.Material;
import com.dornetor.theatre3web.math.TranslateMatrix44;
import com.dornetor.theatre3web.math.Vector4;
import org.junit.Test;

/** Appending parts with named point sets, as a body gets its hands, and drawing into a bitmap. */
public class PolygonObject4Test {

	/**
	 * Builds a part of three points at x = 0, 1 and 2 on the x axis, with a named point set only
	 * when a name is given.
	 */
	private static PolygonObject4 part(String set, int[] refs) {
		PolygonObject4 obj = new PolygonObject4();
		obj.initPointStore(3);
		for (int i = 0; i < 3; i++) {
			obj.points[i] = new Vector4(i, 0, 0, 1);
		}
		if (set != null) {
			obj.addPointSet(set, refs);
		}
		return obj;
	}

	@Test
	public void appendedSetsAreShiftedCopiesAndTheWholeMultiplies() {
		PolygonObject4 body = part(null, null);
		PolygonObject4 hand = part("palm", new int[] {0, 2});
		// The body already holds 3 points, so this first append stores palm {0, 2} as {3, 5}; the
		// second append starts at 6 and adds {6, 8}.
		body.appendObject(hand);
		body.appendObject(hand);

		assertArrayEquals("the appended part keeps its own set", new int[] {0, 2}, (int[]) hand.sets.get("palm"));
		assertArrayEquals(new int[] {3, 5, 6, 8}, (int[]) body.sets.get("palm"));

		Hashtable matrices = new Hashtable();
		matrices.put("palm", new TranslateMatrix44(0, 1, 0));
		// Only the palm points move up by 1: point 8 is in the set and point 7 is not, so 7 keeps
		// y = 0.
		PolygonObject4 moved = body.multiply(matrices, true);
		assertEquals(1f, moved.points[8].y, 0f);
		assertEquals(0f, moved.points[7].y, 0f);
	}

	@Test
	public void untexturedPolygonIsDrawnFromItsPointsAlone() {
		PolygonObject4 obj = new PolygonObject4();
		obj.initPointStore(4);
		obj.points[0] = new Vector4(10, 10, 0, 1);
		obj.points[1] = new Vector4(50, 10, 0, 1);
		obj.points[2] = new Vector4(50, 50, 0, 1);
		obj.points[3] = new Vector4(10, 50, 0, 1);
		Polygon4 quad = new Polygon4(obj.points, 4);
		for (int i = 0; i < 4; i++)
			quad.setPoint(i, i);
		quad.setMaterial(new Material(new Color4(1f, 0f, 0f)));
		obj.initPolygonStore(1);
		obj.setPolygon(0, quad);
		BufferedBitmap bitmap = new BufferedBitmap(64, 64, BufferedImage.TYPE_INT_RGB);
		// Green background, so any pixel the red fill never reaches stays green.
		java.util.Arrays.fill(bitmap.pixels, 0x00ff00);
		// doCulling is static and shared, so it is saved and put back after drawing.
		boolean culling = Polygon4.doCulling;
		Polygon4.doCulling = false;
		Polygon.outlines = true;
		obj.drawZOrdered(bitmap);
		Polygon4.doCulling = culling;
		Polygon.outlines = false;
		// (30, 30) lies inside the square from 10 to 50; (0, 0) lies outside it.
		assertEquals(0xff0000, bitmap.getRGB(30, 30) & 0xffffff);
		assertEquals(0x00ff00, bitmap.getRGB(0, 0) & 0xffffff);
	}
}
