/*
 * Base for objects drawn through Matrix33 transforms. Its helpers multiply a given matrix by a
 * translation to a world point's screen position, or by a rotation, and return the product. A
 * direction vector is turned into a rotation angle, and a length is mapped into a 0-to-1
 * interpolation time.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.math.Matrix33;
import com.dornetor.theatre3web.math.RotateMatrix33;
import com.dornetor.theatre3web.math.TranslateMatrix33;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.world.physics.PhysicsSphere;

public abstract class PhysicalVectorObject
{
	
	protected Matrix33 applyPlace(Matrix33 to, Vector2 place, Gbuffer gb)
    {
    	// The world position is converted to screen coordinates through the buffer's background
    	// before the translation is built.
    	to = Matrix33.multiply(new TranslateMatrix33(gb.bg.getScreenX(place.x), gb.bg.getScreenY(place.y)), to);
    	
    	return to;
    }
	
	protected Matrix33 applyDirection(Matrix33 to, Vector2 p1, Vector2 p2)
	{
		to = Matrix33.multiply(new RotateMatrix33(getDirRadians(Vector2.substract(p1, p2))), to);
		
		return to;
	}
	
	protected float getDirRadians(Vector2 dirVec)
	{
		// calculate rotation angle
		Vector2 dirVector = Vector2.normalize(dirVec);
		// The angle is measured from (0,-1). acos gives 0 to pi, and the second dot product picks
		// the side. For example, (1,0) gives pi/2 and (-1,0) gives 2pi - pi/2 = 3pi/2, so results
		// fall in 0 to 2pi.
		float dot = Vector2.dot(dirVector, new Vector2(0, -1));
		float signDot = Vector2.dot(dirVector, new Vector2(-1, 0));
		
		float radians = (float)Math.acos(dot);
		
		// figure out whether we should rotate to the positive or negative direction
		if(signDot > 0)
			radians = ((float)Math.PI * 2) - radians;
		
		return radians;
	}
	
	protected float getInterpolateTime(float length, float min, float max)
	{
		// clamp length value to interpolation range
		
		if(length < min)
			return 0;
		
		if(length > max)
			return 1;
		
		// Linear inside the range: with min 10 and max 30, a length of 15 gives 5/20 = 0.25.
		return (length-min) / (max-min);
	}
	
	protected Matrix33 applyDirection(Matrix33 to, PhysicsSphere ps)
	{
		to = Matrix33.multiply(new RotateMatrix33(ps.direction), to);
		
		return to;
	}
	
}
