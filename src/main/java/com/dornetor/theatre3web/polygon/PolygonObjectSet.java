/*
 * Holds an array of PolygonObjects along with lists of textures and materials and a uvMapNames
 * table. setObject places objects and grows the array as needed. multiply builds a new set of
 * transformed copies, while multiplyAndReplace swaps each slot for its transformed copy. orderByZ
 * sorts polygons within each object, and orderByOrder sorts the objects themselves by their order
 * field.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.bitmap.texture.BitmapTexture;
import com.dornetor.theatre3web.bitmap.texture.Material;
import com.dornetor.theatre3web.math.Matrix33;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Object that holds visualisation objects.
 *
 */
public class PolygonObjectSet {
	public PolygonObject[] obj;
	
	public Hashtable uvMapNames = new Hashtable();
	public Vector textures = new Vector();
	public Vector materials = new Vector();
	
	public PolygonObjectSet(int objCount) {
		obj = new PolygonObject[objCount];
		textures.clear();
	}
	
	public int size() {
		return obj.length;
	}
	
	public void resizeUp(int newSize) {
		if (newSize <= obj.length) {
			return;
		}
		final PolygonObject[] nobj = new PolygonObject[newSize];
		for (int i=0;i<obj.length;i++) {
			nobj[i] = obj[i];
		}
		obj = nobj;
	}
	
	/**
	 * An index past the end grows the array to i+1, and any skipped slots stay null.
	 */
	public void setObject(int i, PolygonObject o) {
		if (i>obj.length-1) {
			resizeUp(i+1);
		}
		obj[i] = o;
	}
	
	public PolygonObject getObject(int i) {
		return obj[i];
	}
	
	/**
	 * Multiplies polygons with matrix m and does not modify previous.
	 * @param mat
	 * @return
	 */
	public PolygonObjectSet multiply(Matrix33 mat) {
		// The new set receives only the objects; its textures, materials and uvMapNames start
		// empty.
		PolygonObjectSet ret = new PolygonObjectSet(obj.length);
		for (int i=0;i<obj.length;i++) {
			ret.setObject(i, obj[i].multiply(mat));
		}
		return ret;
	}

	/**
	 * Multiplies polygons with matrix mat and replaces previous value
	 * @param mat
	 */
	public void multiplyAndReplace(Matrix33 mat) {
		for (int i=0;i<obj.length;i++) {
			multiplyAndReplace(mat, i);
		}
	}
	/**
	 * Multiplies the object at index num with matrix mat and replaces previous value
	 * @param mat
	 * @param num
	 */
	public void multiplyAndReplace(Matrix33 mat, int num) {
		// The replacement still shares materials and texture data with the object it replaces.
		obj[num] = obj[num].multiply(mat);
	}
	
	/** 
	 * Orders polygons inside each object.
	 */
	public void orderByZ() {
		for (int i=0;i<obj.length;i++) {
			obj[i].orderByZ();
		}
	}
	
	/** Prints z and point count of each polygon into stdout.
	 * 
	 */
	
	public void printFingerPrint() {
		for (int i=0;i<obj.length;i++) {
			obj[i].printFingerPrint();
		}
	}

	public void addTexture(BitmapTexture tex) {
		textures.add(tex);
	}
	
	public void addMaterial(Material m) {
		materials.add(m);
	}
	
	public BitmapTexture getTexture(int index) {
		return (BitmapTexture) textures.get(index);
	}
	
	/**
	 * Used to find Material reference id number. 
	 * @param m
	 * @return index of the material or -1 if not found
	 */
	public int getMaterialIndex(Material m) {
		// indexOf compares with equals and returns the first match.
		return materials.indexOf(m);
	}
	
	/** 
	 * Orders objects by assigned order values
	 */
	public void orderByOrder() {
		// Compares every pair in both directions and swaps when obj[i].order is below
		// obj[a].order, which leaves the objects in ascending order. Example: orders 3, 1, 2
		// become 1, 2, 3. Every slot must be non-null.
		for (int i=0;i<obj.length;i++) {
			for (int a=0;a<obj.length;a++) {
				if (obj[i].order < obj[a].order) {
					PolygonObject o = obj[i];
					obj[i] = obj[a];
					obj[a] = o;
				}
			}
		}
	}
	
	/**
	 * makes all textures void (NULL)
	 */
	public void removeTexture() {
		// Only materials added with addMaterial are cleared; the textures list itself is left as
		// is.
		for (int i=0;i<materials.size();i++) {
			((Material)materials.get(i)).setTexture(null);
		}
	}
}
