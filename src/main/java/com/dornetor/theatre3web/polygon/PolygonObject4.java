/*
 * Holds a 3D mesh whose Polygon4 faces index into a Vector4 point array, plus named point sets
 * that let parts of the mesh be transformed separately. The multiply methods return new objects
 * with transformed points and polygons rebuilt over them, but they share the sets table by
 * reference. drawZOrdered recomputes each face's z from its points, sorts so the largest z comes
 * first, then draws through the base class. appendObject and appendObjectPointsAndPolys merge
 * another mesh and shift its polygons' point indices by this object's old point count.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.bitmap.BufferedBitmap;
import com.dornetor.theatre3web.math.Matrix44;
import com.dornetor.theatre3web.math.NormalMatrix44;
import com.dornetor.theatre3web.math.Vector4;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An extended version to support Polygon4 and Vector4 classes.
 * Annotates the Polygon4 class array of points to contain Vector4
 * points.
 * 
 * Point set defines partial group of pointindexes inside this object.
 * Each set has name so that it can be easely accessed.
 */

public class PolygonObject4 extends PolygonObject {

	/**
	 * Polygon4 faces are built over this array in multiply and in the append methods.
	 */
	public Vector4[] points;
	/**
	 * Maps a String set name to an int[] of indices into points.
	 */
	public Hashtable sets;

	/**
	 * Starts with no polygons, no points and no sets; initPointStore and initPolygonStore size the
	 * arrays.
	 */
	public PolygonObject4() {
		super(0);
		points = new Vector4[0];
		sets = new Hashtable();
	}
	
	/**
	 * Adds new set to mesh.
	 * @param name Name of the set. Will be used to acces the sets
	 *  with setName as id.
	 * @param pointRefs 3D point indexes into this object.
	 */
	public void addPointSet(String name, int[] pointRefs) {
		// The array itself is stored, and an existing name is replaced.
		sets.put(name, pointRefs);
	}
	
	/**
	 * Creates new set that is union of 2 other point sets.
	 * The source sets are removed. If the target name already exists,
	 * it is overwritten with the new set.
	 * 
	 * @param from1
	 * @param from2
	 * @param to
	 */
	public void combinePointSets(String from1, String from2, String to) {
		// Both source names must exist, or reading length throws. Example: from1 [0,1] and from2
		// [5] give [0,1,5], and duplicates are kept. The sources are removed before the put, so to
		// may reuse a source name.
		int[] set1 = (int[]) sets.get(from1);
		int[] set2 = (int[]) sets.get(from2);
		int[] newSet = new int[set1.length + set2.length];
		for (int i=0;i<set1.length;i++) {
			newSet[i] = set1[i];
		}
		for (int i=set1.length;i<newSet.length;i++) {
			newSet[i] = set2[i-set1.length];
		}
		sets.remove(from1);
		sets.remove(from2);
		sets.put(to, newSet);
	}
	
	/**
	 * @see com.dornetor.theatre3web.polygon.PolygonObject#initCoordinates(int)
	 * 
	 * Decare how much 3d points this object has
	 * 
	 * @param pointCount
	 */

	public void initPointStore(int pointCount) {
		// Replaces points with pointCount null slots, dropping earlier points.
		points = new Vector4[pointCount];
	}

	/**
	 * Declares and creates the polygon list to use.
	 * 
	 * @param polygonCount
	 */

	public void initPolygonStore(int polygonCount) {
		// The array has runtime type Polygon4[], so storing a plain Polygon into it throws
		// ArrayStoreException.
		polygon = new Polygon4[polygonCount];
	}
	
	/** 
	 * Find id name of set that contains the point.
	 * @param pointNumber
	 * @return name of the set or null if none contains the point
	 */
	public String getSetOfPoint(int pointNumber) {
		// Hashtable key order is unspecified, so a point that is in two sets may report either
		// name.
		for (Enumeration e = sets.keys(); e.hasMoreElements(); ) {
			String name = (String) e.nextElement();
			int[] partPoints = (int[]) sets.get(name);
			for (int i=0;i<partPoints.length;i++) {
				if (partPoints[i] == pointNumber) {
					return name;
				}
			}
		}
		return null;
	}
	
	/**
	 * Orders polygon in internal stored array by the center z value.Uses Polygon4.z field.
	 * @see com.dornetor.theatre3web.polygon.PolygonObject
	 */
	public void orderByZ4() {
		// Each face's z is overwritten with getCenterZ before sorting, so z values set elsewhere
		// are lost.
		for (int i=0;i<polygon.length;i++) {
			Polygon4 pol = (Polygon4) polygon[i];
			pol.z = pol.getCenterZ();
		}
		orderByZAsc();
	}

	/**
	 * Selection sort that swaps the largest remaining z into each slot, so the array ends with the
	 * largest z first, and >= makes ties pick the last match. Example: z values 1, 3, 2 become 3,
	 * 2, 1.
	 */
	public void orderByZAsc() {
		for (int i = 0; i < polygon.length; i++) {
			float bestZ = polygon[i].z;
			int bestPoly = i;

			for (int p = i + 1; p < polygon.length; p++) {
				if (polygon[p].z >= bestZ) {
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
	 * Uses the same steps with <=, so the smallest z ends up first.
	 */
	public void orderByZDesc() {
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
	 * @see com.dornetor.theatre3web.polygon.PolygonObject#draw(BufferedBitmap)
	 */
	public void drawZOrdered(BufferedBitmap g) {
		// Sorting reorders this object's own polygon array before drawing.
		orderByZ4();

		super.draw(g);
	}

	/**
	 * @see com.dornetor.theatre3web.polygon.PolygonObject#draw(Graphics)
	 * @param g
	 */
	public void drawZOrdered(Graphics g) {
		orderByZ4();

		super.draw(g);
	}
	
	/**
	 * Transforms a copy of this object using matrix and returns the transformed
	 * copy.
	 */
	public PolygonObject4 multiply(Matrix44 m) {
		// Only points, polygons and sets are carried over, and base fields such as order stay at
		// their defaults. The sets table is the same Hashtable, so addPointSet or combinePointSets
		// on either object changes both.
		PolygonObject4 result = new PolygonObject4();

		result.initPointStore(points.length);
		for (int i = 0; i < points.length; i++) {
			result.points[i] = m.multiply(points[i]);
		}

		result.initPolygonStore(polygon.length);
		for (int i = 0; i < polygon.length; i++) {
			result.setPolygon(i, new Polygon4(result.points, (Polygon4) polygon[i]));
		}
		result.sets = sets;
		return result;
	}
	
	/**
	 * Makes a new copy of this object and multiples the separate subsets of this object with assigned
	 * matrices. 
	 * @param matrices
	 * @param multiplyAllWithNormalMatrix If true multiplies all with normal matrix before multiplying seperate.
	 * @return the transformed copy
	 */
	
	public PolygonObject4 multiply(Hashtable matrices, boolean multiplyAllWithNormalMatrix) {
		// Keys are set names and values are Matrix44. Without the flag, points outside every
		// matched set stay null in the result. With it, every point first gets the NormalMatrix44
		// transform, and each matched set's points are then recomputed from the source points, so
		// the set matrix replaces that first step. A point in two sets keeps whichever matrix the
		// enumeration reaches last.
		PolygonObject4 result = new PolygonObject4();

		result.initPointStore(points.length);
		if (multiplyAllWithNormalMatrix) {
			result.initPointStore(points.length);
			Matrix44 nm = new NormalMatrix44();
			for (int i = 0; i < points.length; i++) {
				result.points[i] = nm.multiply(points[i]);
			}
		}
		for (Enumeration e = matrices.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			Matrix44 m = (Matrix44) matrices.get(name);
			int[] partPoints = (int[]) sets.get(name);
			// Matrix names with no matching set are ignored.
			if (partPoints == null) {
				continue;
			}
			for (int i = 0; i < partPoints.length; i++) {
				result.points[partPoints[i]] = m.multiply(points[partPoints[i]]);
			}
		}

		result.initPolygonStore(polygon.length);
		for (int i = 0; i < polygon.length; i++) {
			result.setPolygon(i, new Polygon4(result.points, (Polygon4) polygon[i]));
		}
		result.sets = sets;
		return result;
	}
	
	
	/**
	 * Returns copy of this object with dereferenced points.
	 * 
	 * @return
	 */
	public PolygonObject4 getClone() {
		// Points and polygons come from multiply with a NormalMatrix44. The shared sets table is
		// then replaced with fresh arrays holding the same indices, so set edits on the clone no
		// longer reach this object.
		PolygonObject4 preClone = multiply(new NormalMatrix44());
		Hashtable newSets = new Hashtable();
		for (Enumeration e = sets.keys();e.hasMoreElements();) {
			String name = (String) e.nextElement();
			int[] partPoints = (int[]) sets.get(name);
			int[] newPoints = new int[partPoints.length];
			for (int i=0;i<partPoints.length;i++) {
				newPoints[i] = partPoints[i];
			}
			newSets.put(name, newPoints);
		}
		preClone.sets = newSets;
		return preClone;
	}
	
	/**
	 * Append points and polygons to this object without adding their reference data to
	 * the separate subset references.
	 * Indexes of the appended points will be corrected to match the new size of this +
	 * append object points.
	 * 
	 * @param obj
	 */
	public void appendObjectPointsAndPolys(PolygonObject4 obj) {
		// obj's points are placed after this object's points, and obj's polygons are rebuilt over
		// the merged array with their indices shifted by the old point count. Example: with 4
		// points here, correctPointsBy receives 4. Sets are left as they were, so obj's points
		// belong to no set here.
		Vector4[] newPoints = new Vector4[this.points.length + obj.points.length];
		Polygon4[] newPolygon = new Polygon4[this.polygon.length + obj.polygon.length];

		for (int i = 0; i < this.points.length; i++) {
			newPoints[i] = this.points[i];
		}
		for (int i = this.points.length; i < newPoints.length; i++) {
			newPoints[i] = obj.points[i - this.points.length];
		}
		for (int i = 0; i < polygon.length; i++) {
			newPolygon[i] = new Polygon4(newPoints, (Polygon4) this.polygon[i]);
		}
		for (int i = this.polygon.length; i < newPolygon.length; i++) {
			newPolygon[i] = new Polygon4(newPoints, (Polygon4) obj.polygon[i - this.polygon.length]);
			// Update pointindex in this polygon
			newPolygon[i].correctPointsBy(points.length);
		}
		// Assigned only after the loops, because they read the old points.length as the index
		// shift.
		points = newPoints;
		polygon = newPolygon;
	}
	
	/**
	 * Append oher object to this object.
	 * 
	 * @param obj 
	 */
	public void appendObject(PolygonObject4 obj) {
		// Performs the same merge as appendObjectPointsAndPolys, then merges obj's sets by name,
		// shifting their indices by the old point count.
		Vector4[] newPoints = new Vector4[this.points.length + obj.points.length];
		Polygon4[] newPolygon = new Polygon4[this.polygon.length + obj.polygon.length];

		for (int i = 0; i < this.points.length; i++) {
			newPoints[i] = this.points[i];
		}
		for (int i = this.points.length; i < newPoints.length; i++) {
			newPoints[i] = obj.points[i - this.points.length];
		}
		for (int i = 0; i < polygon.length; i++) {
			newPolygon[i] = new Polygon4(newPoints, (Polygon4) this.polygon[i]);
		}
		for (int i = this.polygon.length; i < newPolygon.length; i++) {
			newPolygon[i] = new Polygon4(newPoints, (Polygon4) obj.polygon[i - this.polygon.length]);
			// Update pointindex in this polygon
			newPolygon[i].correctPointsBy(points.length);
		}
		
		// Sets that exist only in this object are kept unchanged.
		for (Enumeration e = obj.sets.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			// For a name both objects share, a new array holds this set's indices followed by
			// obj's, and only the part from correctStart on is shifted. Example: with 10 points
			// here, this arm [1,2] and obj's arm [0,3] give [1,2,10,13].
			int[] partPoints = (int[]) sets.get(name);
			int correctStart = 0;
			if (partPoints != null) {
				// Concatenate sets
				int[] appendPartPoints = (int[]) obj.sets.get(name);
				int newPartPoints[] = new int[partPoints.length + appendPartPoints.length];
				for (int i=0;i<partPoints.length;i++) {
					newPartPoints[i] = partPoints[i];
				}
				for (int i=partPoints.length;i<newPartPoints.length;i++) {
					newPartPoints[i] = appendPartPoints[i - partPoints.length];
				}
				correctStart = partPoints.length;
				partPoints = newPartPoints;
			} else {
				// A copy, so shifting it below leaves obj's own set unchanged
				partPoints = ((int[]) obj.sets.get(name)).clone();
			}
			// Correct indexes of appended part
			for (int i=correctStart;i<partPoints.length;i++) {
				partPoints[i] += points.length;
			}

			addPointSet(name, partPoints);
		}
		// Assigned last, because the set shift above still needs the old points.length.
		points = newPoints;
		polygon = newPolygon;
	}
}
