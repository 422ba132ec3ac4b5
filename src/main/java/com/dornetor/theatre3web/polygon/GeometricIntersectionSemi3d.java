/*
 * Segment-versus-triangle tests in 3D built from two steps. lineCrossPlane finds where a segment
 * passes through the triangle's plane. checkOverLine then rejects that point if it lies outside
 * any of the three edges. Every method works in static scratch vectors, so the vector returned by
 * lineCrossPlane is overwritten by the next call, and concurrent calls would share these buffers.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.math.Vector4;

/**
 * 3D-Geometric intersections
 * 
 *
 */
public class GeometricIntersectionSemi3d {

	/**
	 * Holds the normal of the triangle most recently tested.
	 */
	private static Vector4 planeNormal = null;
	
	/**
	 * Checks the intersection of a line with a triangle.
	 * @param v1 Represents one end of the line part. 
	 * @param v2 Represents the other end of the line part. The order of v1/v2 is not important.
	 * @param triangle The triangle that's used to check for the collision.
	 * @param colPoint Will contain the point of collision when this method 
	 * 				   returns <b>true</b>. Has no use otherwise.
	 * @return returns true when a collision occurred, and 
	 * 		   colPoint contains the points of collision. 
	 * 	   false when no collision happened, and colPoint
	 *         does not contain valid data.
	 */
	public static boolean lineTriangleCollision(Vector4 v1, Vector4 v2, 
											    Polygon4 triangle,
											    Vector4 colPoint) {

		// getTriangleNormal caches its result in the triangle, so a triangle whose vertices moved
		// keeps its old normal.
		planeNormal = triangle.getTriangleNormal();
			
		// Check first if the line segment crosses the plane
		Vector4 crossPoint = lineCrossPlane(triangle.getVertex(0), v1, v2, planeNormal);
		// Null covers segments that stay on one side of the plane and segments with an endpoint
		// exactly on it.
		if (crossPoint == null) return false;
		// colPoint is written before the inside test, so it is overwritten even when the method
		// goes on to return false.
		colPoint.copy(crossPoint);
		// Check if the crossing point lies within the corners of the triangle: it
		// is tested against each of the 3 edges, and if it lies on the inner side
		// of all of them, the crossing point lies within the triangle.
	
		Vector4 ve1 = triangle.getVertex(0);		
		Vector4 ve2 = triangle.getVertex(1);
		Vector4 ve3 = triangle.getVertex(2);
		
		// Each edge is tested with the opposite corner as the inner reference. A point that lies
		// exactly on an edge counts as inside.
		if (checkOverLine(ve1, ve2, crossPoint, ve3)) return false;
		if (checkOverLine(ve2, ve3, crossPoint, ve1)) return false;
		if (checkOverLine(ve3, ve1, crossPoint, ve2)) return false;
		
		return true;
	}
	
	// checkOverLine vars
	private static Vector4 coaBaseVec = new Vector4();
	private static Vector4 coaColVec = new Vector4();
	private static Vector4 coaRefVec = new Vector4();
	private static final float edgeBias = 0;
	
	/**
	 * An internal function that's used to check if a 3D-Point lies 
	 * on the other side of a triangle edge than the reference point.
	 * @param base One point of the triangle edge
	 * @param baseEnd The other point of the triangle edge.
	 * @param col The point to be examined
	 * @param ref The remaining corner of the triangle, which lies on the inner side. 
	 * @return true if col lies on the outer side of the edge.
	 */
	private static boolean checkOverLine(Vector4 base, Vector4 baseEnd, 
										Vector4 col, Vector4 ref) {
		// baseVec = (baseEnd / base)
		coaBaseVec.copy(baseEnd);
		// After normalising, the edge is a unit direction, which lets the dot product below serve
		// as a projection length.
		coaBaseVec.substract(base);
		coaBaseVec.normalize();
		
		// coaBaseVec it's not a line segment vector anymore, but a normalized vector
		
		// Calculate the "parallel" component of the reference vector, and substract
		// that one from the reference vector
		// (refVec := ref / baseEnd)
		coaRefVec.copy(ref);
		coaRefVec.substract(baseEnd); // corresponds to beta
		// Removing the component of ref−baseEnd along the edge leaves the perpendicular from the
		// edge line towards ref. For a degenerate triangle this is zero, and no point is ever
		// reported as outside.
		float subDot = Vector4.dot(coaRefVec, coaBaseVec);
		coaBaseVec.multiply(subDot);
		coaRefVec.substract(coaBaseVec); // corresponds to alpha
		
		// coaRefVec is now either 0 - in this case ref lies on the edge line - 
		// or a vector orthogonal to the edge pointing towards ref.

		// Make sure the colVec is the "testVec"...
		coaColVec.copy(col);
		coaColVec.substract(baseEnd); // corresponds to beta as above
		
		// A negative dot means col−baseEnd points away from ref's side of the edge. Zero, meaning
		// col lies on the edge line, counts as inside.
		float colDot = Vector4.dot(coaRefVec, coaColVec);
		if (colDot < 0) return true; else return false;
		
	}
	
	// LineCrossPlane vars
	private static Vector4 lcpRet = new Vector4();
	private static Vector4 lcpAlpha = new Vector4();
	
	/**
	 * Checks if the given line section crosses the plane.
	 * 
	 * @param base One point of the plane
	 * @param v1 One point of the line
	 * @param v2 The other point of the line. The order of v1/v2 is not 
	 *           important.
	 * @param planeNormal The plane's normal
	 * @return Returns the point where the line crosses the plane, 
	 * 		   otherwise returns null.
	 */
	public static Vector4 lineCrossPlane(Vector4 base, Vector4 v1, Vector4 v2,  
									   	 Vector4 planeNormal) {
		lcpAlpha.copy(v1);
		lcpAlpha.substract(base); // Now called "alpha"
		float dot1 = Vector4.dot(planeNormal, lcpAlpha);
		
		lcpAlpha.copy(v2);
		lcpAlpha.substract(base); // Now called "alpha"
		float dot2 = Vector4.dot(planeNormal, lcpAlpha);
		// dot1 and dot2 are the signed distances of v1 and v2 from the plane, scaled by the length
		// of the normal. A crossing needs strictly opposite signs.
		if (dot1 >= 0 && dot2 >= 0) return null;
		if (dot1 <= 0 && dot2 <= 0) return null;
		
		if (dot1 < 0) dot1 = -dot1;
		if (dot2 < 0) dot2 = -dot2;
		
		float dotLength = dot1 + dot2;
		float planeDiv = 0; // fraction of the line measured from v1
		// planeDiv is |dot1|/(|dot1|+|dot2|). For example, dot1=−1 and dot2=3 put the crossing a
		// quarter of the way from v1 to v2.
		if (dotLength > 0) planeDiv = dot1 / dotLength;
		
		// Only x, y and z are written, and the same shared lcpRet object is returned on every
		// call.
		lcpRet.x = v1.x + (v2.x - v1.x) * planeDiv;
		lcpRet.y = v1.y + (v2.y - v1.y) * planeDiv;
		lcpRet.z = v1.z + (v2.z - v1.z) * planeDiv;
		
		return lcpRet;
	}

}
