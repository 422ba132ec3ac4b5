/*
 * Specialises PolygonObjectSet for slots holding PolygonObject4 meshes and adds 4x4 matrix
 * transforms. multiply returns a new set of transformed copies, while multiplyAndReplace
 * overwrites each slot with its transformed copy.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.math.Matrix44;

/**
 * Contains set of PolygonObjects wich are represented using
 * Vector4 class for its 3d coordinates.
 * 
 */
public class PolygonObjectSet4 extends PolygonObjectSet {

	public PolygonObjectSet4(int objCount) {
		super(objCount);
	}

	/**
	 * Returns a PolygonObject4 reference.
	 */
	public PolygonObject4 getObject4(int i) {
		// Throws ClassCastException if the slot holds a plain PolygonObject.
		return (PolygonObject4) obj[i];
	}

	/**
	 * Multiplies polygons with matrix m and does not modify previous.
	 * @param mat
	 * @return
	 */
	public PolygonObjectSet4 multiply(Matrix44 mat) {
		// Every slot must hold a PolygonObject4. As in the base class, only the objects are
		// carried into the new set, not textures or materials.
		PolygonObjectSet4 ret = new PolygonObjectSet4(obj.length);
		for (int i=0;i<obj.length;i++) {
			ret.setObject(i, ((PolygonObject4) obj[i]).multiply(mat));
		}
		return ret;
	}

	/**
	 * Multiplies polygons with matrix mat and replaces previous set
	 * @param mat
	 */
	public void multiplyAndReplace(Matrix44 mat) {
		for (int i=0;i<obj.length;i++) {
			multiplyAndReplace(mat, i);
		}
	}
	/**
	 * Multiplies polygons with matrix mat and replaces previous set
	 * @param mat
	 * @param replace The object at this index is processed
	 */
	private void multiplyAndReplace(Matrix44 mat, int replace) {
		// The replacement shares its sets table with the object it replaces.
		obj[replace] = ((PolygonObject4) obj[replace]).multiply(mat);
	}
	
	/** Prints z and point count of each polygon into stdout.
	 * 
	 */
	
	public void printFingerPrint() {
		for (int i=0;i<obj.length;i++) {
			obj[i].printFingerPrint();
		}
	}
	

}
