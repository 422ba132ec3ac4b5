/*
 * Holds polygons that index into one flat array of x,y coordinate pairs, plus optional texture
 * coordinates and a point-pair edge table. Setup runs in order: set coordinates or call
 * initCoordinates, call initTextureCoordinates (which needs coordinates), fill the polygon slots,
 * then push the shared tables into every polygon with buildMatchingCoordinates and
 * textureCoordinatesToPolygons. multiply returns a copy with new coordinates that still shares
 * texture data, the edge table and materials with this object. orderByZ sorts in place, and the
 * draw methods paint polygons in array order.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.bitmap.BufferedBitmap;
import com.dornetor.theatre3web.bitmap.GraphicsExtended;
import com.dornetor.theatre3web.math.Matrix33;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;

/**
 * Object that holds one logical 3D object made with 2D polygons. The polygons
 * share one coordinate array and are drawn in their array order.
 */

public class PolygonObject {

	/**
	 * Z-order direction flag.
	 */
	public static boolean POLYGON_Z_ORDER_ASC = true;

	/**
	 * polygons included in this object.
	 */
	public Polygon[] polygon;

	/**
	 * X,Y coordinate pairs referenced by the polygons.
	 */
	public float[] coordinates = null;
	/**
	 * Laid out like coordinates; initTextureCoordinates sizes it to coordinates.length.
	 */
	public float[] texCoordinates = null;

	/**
	 * [a][b] is true when the edge between points a and b is used by exactly
	 * one polygon edge.
	 */
	public boolean[][] matchCoordinates;

	/**
	 * Sort key read by PolygonObjectSet.orderByOrder to arrange whole objects.
	 */
	public int order;

	/**
	 * Slots start null and must all be filled before draw, buildMatchingCoordinates, multiply or
	 * orderByZ, which dereference every slot.
	 */
	public PolygonObject(int polygonCount) {
		polygon = new Polygon[polygonCount];
	}

	/**
	 * An existing coordinates array is kept, but the match table is always replaced with a fresh
	 * pointAmount by pointAmount table of false.
	 */
	public void initCoordinates(int pointAmount) {
		if (coordinates == null) {
			coordinates = new float[pointAmount * 2];
		}
		matchCoordinates = new boolean[pointAmount][pointAmount];
	}

	/**
	 * Reads coordinates.length, so coordinates must already exist; an existing texCoordinates
	 * array is kept.
	 */
	public void initTextureCoordinates() {
		if (texCoordinates == null) {
			texCoordinates = new float[coordinates.length];
		}
	}

	/**
	 * Create matching point info using polygons. polygons must reference the
	 * coordinate points list. A point pair matches when exactly one polygon
	 * edge connects them.
	 */
	public void buildMatchingCoordinates() {
		// pointIndices hold offsets into the flat coordinate array, so point a sits at a*2. Each
		// edge runs from index p to the next, and the last index wraps to the first. Example: two
		// squares sharing the edge between points 1 and 2 give numRef 2 for [1][2], which is
		// stored as false. Their outer edges count 1 and are stored as true.
		for (int a = 0; a < matchCoordinates.length; a++) {
			for (int b = 0; b < matchCoordinates[0].length; b++) {
				int numRef = 0;
				for (int c = 0; c < polygon.length; c++) {
					for (int p = 0; p < polygon[c].pointIndices.length; p++) {
						if ((polygon[c].pointIndices[p] == a * 2 && polygon[c].pointIndices[(p + 1) % polygon[c].pointIndices.length] == b * 2) || (polygon[c].pointIndices[p] == b * 2 && polygon[c].pointIndices[(p + 1) % polygon[c].pointIndices.length] == a * 2)) {
							numRef++;
						}
					}
				}
				// The test checks both directions, so [a][b] and [b][a] always end up equal.
				if (numRef == 1) {
					matchCoordinates[a][b] = true;
				} else {
					matchCoordinates[a][b] = false;
				}
			}
		}

		// Every polygon receives the same table reference.
		for (int i = 0; i < polygon.length; i++) {
			polygon[i].setMatchCoordinates(matchCoordinates);
		}
	}

	public void textureCoordinatesToPolygons() {
		for (int i = 0; i < polygon.length; i++) {
			polygon[i].setTexCoordinates(texCoordinates);
		}
	}

	/**
	 * Removes texture from the materials of the polygons of this object.
	 */
	public void removeTexture() {

		for (int i = 0; i < polygon.length; i++) {
			polygon[i].m.setTexture(null);
		}
	}

	public boolean hasTextureCoordinates() {

		if (texCoordinates != null) {
			return true;
		}
		return false;
	}

	public int size() {
		return polygon.length;
	}

	/**
	 * Resizes amount of stored polygons up and copies old onto new object array
	 * and sets array attribute to point on new one.
	 * 
	 * @param newSize
	 */
	public void resizeUp(int newSize) {
		// The array never shrinks; an equal or smaller size leaves it unchanged.
		if (newSize <= polygon.length) {
			return;
		}
		final Polygon[] npol = new Polygon[newSize];
		for (int i = 0; i < polygon.length; i++) {
			npol[i] = polygon[i];
		}
		polygon = npol;
	}

	/**
	 * An index past the end grows the array to exactly i+1, leaving any skipped slots null.
	 */
	public void setPolygon(int i, Polygon poly) {
		if (i > polygon.length - 1) {
			resizeUp(i + 1);
		}
		polygon[i] = poly;
	}

	public Polygon getPolygon(int i) {
		return polygon[i];
	}

	/**
	 * Draws object into specified graphics context.
	 * 
	 * @param g
	 */

	public void draw(BufferedBitmap g) {

		// Polygons are painted in array order, so call orderByZ first to paint them by z.
		for (int i = 0; i < polygon.length; i++) {
			polygon[i].draw(g);
		}
	}

	public void draw(Graphics g) {
		for (int i = 0; i < polygon.length; i++) {
			polygon[i].draw(g);
		}
	}

	public void draw(GraphicsExtended g) {
		for (int i = 0; i < polygon.length; i++) {
			polygon[i].draw(g);
		}
	}

	/**
	 * Sets tranparency of every polygon in this object.
	 * 
	 * @param newTransparency
	 */
	public void setTransparency(float newTransparency) {
		for (int i = 0; i < polygon.length; i++) {
			polygon[i].setTransparency(newTransparency);
		}
	}

	/**
	 * Transforms a copy of this object using matrix and returns the transformed
	 * copy.
	 */
	public PolygonObject multiply(Matrix33 m) {
		// Only coordinates are new. texCoordinates, the match table and each material are shared,
		// so changing a material on the copy also changes it here.
		PolygonObject result = new PolygonObject(polygon.length);

		// Transform coordinates
		result.coordinates = new float[coordinates.length];
		result.texCoordinates = texCoordinates;
		result.matchCoordinates = matchCoordinates;
		for (int i = 0; i < coordinates.length; i += 2) {
			Vector2 vr = m.multiply(new Vector2(coordinates[i], coordinates[i + 1]));
			result.coordinates[i] = vr.x;
			result.coordinates[i + 1] = vr.y;
		}

		for (int i = 0; i < polygon.length; i++) {
			// Each polygon is rebuilt over the transformed coordinates and keeps its source
			// polygon's z and transparency.
			result.polygon[i] = new Polygon(result.coordinates, polygon[i]);
			result.polygon[i].setTexCoordinates(texCoordinates);
			result.polygon[i].z = polygon[i].z;
			result.polygon[i].transparency = polygon[i].transparency;
			result.polygon[i].matchCoordinates = matchCoordinates;
			result.polygon[i].setMaterial(polygon[i].m);
		}

		return result;
	}

	/**
	 * Orders polygon in internal stored array by polygon z value, smallest first.
	 */

	public void orderByZ() {
		// Selection sort: the smallest z among the remaining polygons is swapped into each slot,
		// giving ascending z. The <= makes ties pick the last match, so the sort is not stable.
		// Example: z values 3, 1a, 1b become 1b, 1a, 3.
		for (int i = 0; i < polygon.length; i++) {
			float bestZ = polygon[i].z;
			int bestPoly = i;

			for (int p = i + 1; p < polygon.length; p++) {
				if (polygon[p].z <= bestZ) {
					bestZ = polygon[p].z;
					bestPoly = p;
				}
			}
			Polygon swap = polygon[i];
			polygon[i] = polygon[bestPoly];
			polygon[bestPoly] = swap;
		}
	}

	/**
	 * Returns the origin (0, 0).
	 * 
	 * @return
	 */
	public Vector2 getCenter() {

		// The result is always (0, 0), whatever the coordinates are.
		return new Vector2(0.0f, 0.0f);
	}

	/**
	 * Prints z and point count of each polygon into stdout.
	 * 
	 */
	public void printFingerPrint() {
		// Prints one line such as FingerPrint: |4/2.0|3/1.5, with size() and z for each polygon.
		System.out.print("FingerPrint: ");
		for (int i = 0; i < polygon.length; i++) {
			System.out.print("|" + polygon[i].size() + "/" + polygon[i].z);
		}
		System.out.println();
	}

}
