/*
 * Key frame that carries a Vector4 instead of a float. The inherited value is 0, and the vector is
 * stored by reference.
 */
package com.dornetor.theatre3web.time.timeline;

import com.dornetor.theatre3web.math.Vector4;

public class KeyFrameVector4 extends KeyFrame
{
	public Vector4 vector4Value = null;
	public KeyFrameVector4(float atTime, Vector4 value)
	{
		super(atTime, 0);
		this.vector4Value = value;
	}
}
