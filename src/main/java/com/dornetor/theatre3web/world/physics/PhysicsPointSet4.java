/*
 * Makes one PhysicsPoint4 for each named set of a PolygonObject4 and stores them in a Hashtable
 * keyed by set name. Each point is a copy of a template, placed at the polygon point whose index
 * comes first in that set. applyMatrixToPoints rewrites every stored place. put with a name
 * already present replaces that point.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Matrix44;
import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.polygon.PolygonObject4;

import java.util.Enumeration;
import java.util.Hashtable;

public class PhysicsPointSet4 {
	public Hashtable points = new Hashtable();
	private PolygonObject4 setObj = null;
	public int size()
	{
		return points.size();
	}
	public PhysicsPointSet4(PolygonObject4 setObj, PhysicsPoint4 defaultSettings)
	{
		this.setObj = setObj;
		parsePoints(defaultSettings);
	}
	public void parsePoints(PhysicsPoint4 defaultSettings)
	{
		// Nothing is cleared first, so parsing again replaces same-named points with fresh
		// template copies.
		Enumeration e = this.setObj.sets.keys();
		
		while (e.hasMoreElements())
		{
			String name = (String)e.nextElement();
			int[] axisPoints = (int[])this.setObj.sets.get(name);
			
			Vector4 place = this.setObj.points[axisPoints[0]];
			PhysicsPoint4 newP = new PhysicsPoint4(defaultSettings.world);
			// Copying first gives the new point Vector4 place and speed, which the world-only
			// constructor does not.
			newP.copy(defaultSettings);
			// A copy, so moving the point does not move the polygon's vertex.
			newP.place = new Vector4(place);
			this.put(name, newP);
			DM("Created PP "+name+" place = "+place);
		}
		
	}
	public void applyMatrixToPoints(Matrix44 m)
	{
		Enumeration e = this.points.keys();
		
		while (e.hasMoreElements())
		{
			String name = (String)e.nextElement();
			PhysicsPoint4 pp = ((PhysicsPoint4)this.points.get(name));
			// Writes into the existing place object, so code holding that vector sees the moved
			// value.
			pp.getPlace4().copy(m.multiply(pp.getPlace4()));
		}		
	}
	public void put(String name, PhysicsPoint4 point)
	{
		points.put(name, point);
	}
	public PhysicsPoint4 get(String name)
	{
		return ((PhysicsPoint4)this.points.get(name));
	}
	/**
	 * The body is empty, so the parse log message is built but goes nowhere.
	 */
	private static void DM(String text)
	{
	}
}
