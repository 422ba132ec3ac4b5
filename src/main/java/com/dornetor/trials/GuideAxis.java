/*
 * Smooths two opposing key states into a value between -1 and 1, moving it by the fraction upSpeed
 * toward +1 or -1 per update, or decaying it by downSpeed toward 0 when neither is held.
 */
package com.dornetor.trials;

public class GuideAxis
	{
	float value = 0.0f;

	float upSpeed = 0.25f;
	float downSpeed = 0.25f;

	float center = 0.01f;

	public GuideAxis( float upSpeed, float downSpeed, float center )
		{
		this.upSpeed = upSpeed;
		this.downSpeed = downSpeed;
		this.center = center;
		}

	public void update( boolean pos, boolean neg )
		{
		// From 0 with upSpeed 0.25 this gives 0.25, then 0.4375; with both held, the pull toward
		// +1 runs first, then the pull toward -1.
		if ( pos )
			{ value = (value * ( 1.0f - upSpeed )) + ( 1.0f * upSpeed ); }
		if ( neg )
			{ value = (value * ( 1.0f - upSpeed )) + ( -1.0f * upSpeed ); }
		if ( !pos && !neg )
			{ value = value * ( 1.0f - downSpeed ); }
		}

	public boolean centered()
		{
		if ( Math.abs( value ) < center )
			{ return true; }
		return false;
		}
	}
