/*
 * Sets spring rest lengths from one clamped control value. changeValue moves the value and keeps
 * it within min and max. dynamize then checks every registered span, and for each span whose place
 * range holds the value it interpolates that span's spring rest length between the span's start
 * and end values.
 */
package com.dornetor.theatre3web.world.physics;

import java.util.Vector;

public class PhysicsSpringDynamizer
{
	public class Span
	{
		PhysicsSpring spring;
		float startPlace,endPlace;
		float startValue, endValue;
		
		Span(PhysicsSpring spring, float startPlace, float endPlace, float startValue, float endValue)
		{
			this.spring = spring;
			this.startPlace = startPlace;
			this.endPlace = endPlace;
			this.startValue = startValue;
			this.endValue = endValue;
		}
	}
	
	Vector spans = new Vector();
	
	public float value = 0.5f; // center
	float min = 0.0f;
	float max = 1.0f;
		
	public PhysicsSpringDynamizer(float startValue)
	{
		this.value = startValue;
	}
	
	// value 0.0 to 1.0
	
	public void changeValue(float amount)
	{
		value = value + amount;
		if (value<min) value = min;
		else if (value>max) value = max;
	}
	
	public void setBounds(float min, float max)
	{
		// Bounds are stored as given; the current value is clamped again only on the next
		// changeValue.
		this.max = max;
		this.min = min;
	}
	
	// end must be bigger than start
	
	public void addSpan(PhysicsSpring spring, float startPlace, float endPlace, float startValue, float endValue)
	{
		spans.addElement(new Span(spring,startPlace, endPlace, startValue, endValue));
	}
	
	public void dynamize()
	{
		Span s;
		for(int i=0;i<spans.size();i++)
		{
			s = (Span)spans.elementAt(i);
			if (value>=s.startPlace && value<=s.endPlace)
			{
				// Both differences are negated, so the signs cancel into a plain linear blend:
				// places 0 to 1, values 2 to 4 and value 0.5 give magnitude -0.5 and length
				// -0.5*(2-4)+2 = 3.
				float magnitude = (value - s.startPlace) / (s.startPlace - s.endPlace);
				float length = magnitude * (s.startValue - s.endValue) + s.startValue; 
				s.spring.restLength = length;
			}
		}
	}
}
