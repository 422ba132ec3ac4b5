package com.dornetor.theatre3web.polygon;

import static org.junit.Assert.*;

import java.util.Hashtable;

import com.dornetor.theatre3web.math.TranslateMatrix44;
import com.dornetor.theatre3web.math.Vector4;
import org.junit.Test;

/** Appending parts with named point sets, as a body gets its hands. */
public class PolygonObject4Test {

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
		body.appendObject(hand);
		body.appendObject(hand);

		assertArrayEquals("the appended part keeps its own set", new int[] {0, 2}, (int[]) hand.sets.get("palm"));
		assertArrayEquals(new int[] {3, 5, 6, 8}, (int[]) body.sets.get("palm"));

		Hashtable matrices = new Hashtable();
		matrices.put("palm", new TranslateMatrix44(0, 1, 0));
		PolygonObject4 moved = body.multiply(matrices, true);
		assertEquals(1f, moved.points[8].y, 0f);
		assertEquals(0f, moved.points[7].y, 0f);
	}
}
