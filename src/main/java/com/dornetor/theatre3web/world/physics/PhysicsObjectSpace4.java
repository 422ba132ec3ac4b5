/*
 * Builds a local frame from a center and two pairs of points, and converts positions and
 * directions between world space and that frame. The X axis is the normalized direction of the
 * first pair, Y that of the second, and Z their normalized cross product. Directions are projected
 * onto the axes with dot products, and rebuilt as sums of the axes scaled by each component.
 * Positions also subtract or add the center. The two directions are converted back exactly only
 * when the source pairs are perpendicular, because Y is never re-orthogonalized against X.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Matrix44;
import com.dornetor.theatre3web.math.NormalMatrix44;
import com.dornetor.theatre3web.math.TranslateMatrix44;
import com.dornetor.theatre3web.math.Vector4;

public class PhysicsObjectSpace4 {
	public Vector4 axisX = new Vector4(1, 0, 0);
	public Vector4 axisY = new Vector4(0, 1, 0);
	public Vector4 axisZ = new Vector4(0, 0, 1);
	public Vector4 center = new Vector4(0, 0, 0);
	
	/**
	 * Index [0] holds the from/to points for X and [1] those for Y. The vectors are stored by
	 * reference, so moving them and calling updateAxices re-aims the frame.
	 */
	Vector4[][] sourceVecs = new Vector4[2][2];

	public PhysicsObjectSpace4(Vector4 center, Vector4 xf, Vector4 xt, Vector4 yf, Vector4 yt)
	{
		// Stored by reference, so the caller's vector and this frame share one center.
		this.center = center;
		this.sourceVecs[0][0] = xf;
		this.sourceVecs[0][1] = xt;
		this.sourceVecs[1][0] = yf;
		this.sourceVecs[1][1] = yt;
		this.updateAxices();
	}
	/**
	 * The axes are cached, so this must run again whenever the source points change. Otherwise
	 * every conversion keeps using the old frame.
	 */
	public void updateAxices()
	{
		axisX = Vector4.normalize(Vector4.substract(sourceVecs[0][1], sourceVecs[0][0]));
		axisY = Vector4.normalize(Vector4.substract(sourceVecs[1][1], sourceVecs[1][0]));
		// Cross product
		axisZ = Vector4.normalize(Vector4.cross(axisX, axisY));
	}
	/**
	 * Rotates (in object space rotation) vector to this object space
	 * @param from Vector to be rotated
	 * @return Vector converted to object space (notice: rotation only!)
	 */
	public Vector4 worldDirToObjectDir(Vector4 from)
	{
		// The center is not used here, so only the rotation part of the conversion happens.
		Vector4 location = new Vector4(0,0,0,0);
		location.x = Vector4.dot(this.axisX, from);
		location.y = Vector4.dot(this.axisY, from);
		location.z = Vector4.dot(this.axisZ, from);
		return location;
	}
	/**
	 * Gets matrix that does the same thing as worldSpaceToObjectSpace
	 */
	public Matrix44 getWorldSpaceToObjectSpaceMatrix()
	{
		Matrix44 m = new NormalMatrix44();
		
		Matrix44 tr = new TranslateMatrix44(-this.center.x, -this.center.y, -this.center.z);
		
		// Pushing each world unit vector through worldDirToObjectDir gives that vector's image,
		// and column i of m (m[column][row]) is filled with the image of world axis i.
		Vector4 X = worldDirToObjectDir(new Vector4(1,0,0) );
		Vector4 Y = worldDirToObjectDir(new Vector4(0,1,0) );
		Vector4 Z = worldDirToObjectDir(new Vector4(0,0,1) );
		
		m.m[0][0] = X.x;
		m.m[0][1] = X.y;
		m.m[0][2] = X.z;
		
		m.m[1][0] = Y.x;
		m.m[1][1] = Y.y;
		m.m[1][2] = Y.z;
		
		m.m[2][0] = Z.x;
		m.m[2][1] = Z.y;
		m.m[2][2] = Z.z;
		
		// Combines the rotation with a translation by minus the center, mirroring
		// worldSpaceToObjectSpace, which subtracts the center before projecting.
		m = Matrix44.multiply(m, tr);
		
		return m;
	}
	/**
	 * Transforms world location to this object space (location is relative to center)
	 * @param from Location in world space
	 * @return Location in this object space
	 */
	public Vector4 worldSpaceToObjectSpace(Vector4 from)
	{
		Vector4 location = new Vector4(0,0,0,0);
		
		// Subtracting first makes the result relative to the center, so the center itself maps to
		// zero.
		Vector4 relativePlace = Vector4.substract(from, this.center);
		
		location.x = Vector4.dot(this.axisX, relativePlace);
		location.y = Vector4.dot(this.axisY, relativePlace);
		location.z = Vector4.dot(this.axisZ, relativePlace);

		return location;
	}
	/**
	 * Rotates (in object space rotation) vector from this object space to world space
	 * @param from Vector to be rotated
	 * @return Vector converted from object space to world space (notice: rotation only)
	 */
	public Vector4 objectDirToWorldDir(Vector4 from)
	{
		Vector4 wv = new Vector4(0,0,0,0);
		
		// The inverse of worldDirToObjectDir when the axes are unit length and mutually
		// perpendicular.
		wv.add(Vector4.multiply(this.axisX, from.x));
		wv.add(Vector4.multiply(this.axisY, from.y));
		wv.add(Vector4.multiply(this.axisZ, from.z));
		
		return wv;
	}
	/**
	 * Transforms vector from object space to world space (vector is relative to center)
	 * @param from Vector in this objectSpace
	 * @return Vector in world space
	 */
	public Vector4 objectSpaceToWorldSpace(Vector4 from)
	{
		Vector4 wv = objectDirToWorldDir(from);
		
		// wv is a fresh vector built by objectDirToWorldDir, so adding in place leaves the
		// caller's input untouched.
		wv.add(center);
		
		return wv;
	}

}
