/*
 * Checks Matrix44 rotations, scale and translation order, rotation built from axes, moving a
 * polygon set by a matrix, and the MD5 wrapper.
 */
package com.dornetor.theatre3web.math;

import static org.junit.Assert.assertEquals;

import com.dornetor.theatre3web.polygon.Polygon4;
import com.dornetor.theatre3web.polygon.PolygonObject4;
import com.dornetor.theatre3web.polygon.PolygonObjectSet4;
import com.dornetor.theatre3web.text.StringTools;
import org.junit.Test;

public class MathTest {

	private static void assertVector(float x, float y, float z, Vector4 v) {
		assertEquals(x, v.x, 1e-5f);
		assertEquals(y, v.y, 1e-5f);
		assertEquals(z, v.z, 1e-5f);
	}

	@Test
	public void matricesRotateTranslateAndScaleInOrder() {
		Vector4 p = new Vector4(1, 0, 0);
		// The three rotations match setZAxisRotation, setYAxisRotation and setXAxisRotation for
		// axis indexes 2, 1 and 0: x turns to y, x turns to z at -90 degrees, and y turns to z.
		assertVector(0, 1, 0, new RotateMatrix44(2, (float) Math.PI / 2).multiply(p));
		assertVector(0, 0, 1, new RotateMatrix44(1, -(float) Math.PI / 2).multiply(p));
		assertVector(0, 0, 1, new RotateMatrix44(0, (float) Math.PI / 2).multiply(new Vector4(0, 1, 0)));
		// The right-hand matrix acts first: scale, then move.
		Matrix44 m = Matrix44.multiply(new TranslateMatrix44(new Vector4(5, 6, 7)), new ScaleMatrix44(2, 3, 4));
		// (1,1,1) is scaled to (2,3,4) and then moved by (5,6,7) to (7,9,11).
		assertVector(7, 9, 11, m.multiply(new Vector4(1, 1, 1)));
		// Directions (w = 0) are not moved.
		assertVector(2, 3, 4, m.multiply(new Vector4(1, 1, 1, 0)));
	}

	@Test
	public void rotationFromAxesMapsObjectAxesOntoThem() {
		// The asserts match setRotation(up, right): up (0,2,0) and right (0,0,-3) normalize to y
		// and -z, and their cross product gives z as (6,0,0), normalized to x.
		Matrix44 r = new RotateMatrix44(new Vector4(0, 2, 0), new Vector4(0, 0, -3));
		assertVector(0, 0, -1, r.multiply(new Vector4(1, 0, 0)));
		assertVector(0, 1, 0, r.multiply(new Vector4(0, 1, 0)));
		assertVector(1, 0, 0, r.multiply(new Vector4(0, 0, 1)));
	}

	@Test
	public void polygonSetIsMovedInPlace() {
		PolygonObject4 o = new PolygonObject4();
		o.initPointStore(3);
		o.points[0] = new Vector4(0, 0, 0);
		o.points[1] = new Vector4(1, 0, 0);
		o.points[2] = new Vector4(0, 1, 0);
		o.initPolygonStore(1);
		Polygon4 p = new Polygon4(o.points, 3);
		o.setPolygon(0, p);
		PolygonObjectSet4 set = new PolygonObjectSet4(1);
		set.setObject(0, o);
		// The set's object is expected to be replaced by a moved copy, with point (1,0,0) going to
		// (11,20,30).
		set.multiplyAndReplace(new TranslateMatrix44(10, 20, 30));
		assertVector(11, 20, 30, set.getObject4(0).points[1]);
		// The object first put into the set keeps its points.
		assertVector(1, 0, 0, o.points[1]);
	}

	@Test
	public void md5GivesKnownDigest() {
		MD5 md = new MD5();
		md.update("abc".getBytes());
		// This is the usual MD5 digest of abc, compared in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringTools.toHexString(md.digest()).toLowerCase());
	}
}
