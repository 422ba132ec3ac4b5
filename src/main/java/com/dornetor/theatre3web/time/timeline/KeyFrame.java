/*
 * Float value at a time; TimeLine.add keeps these ordered by atTime.
 */
package com.dornetor.theatre3web.time.timeline;

public class KeyFrame
{
	public float atTime = 0.0f;
	public float value = 0.0f;
	public KeyFrame(float atTime, float value)
	{
		this.atTime = atTime;
		this.value = value;
	}
}
