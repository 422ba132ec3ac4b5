/*
 * Builds a named table of spring connections from a polygon object. Every two-point polygon
 * becomes one spring between the physics points that its two vertices' point sets name in
 * targetPoints. The constructor runs parseSprings once, so the table is full when it returns, and
 * get looks springs up by their "from-to" name.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.polygon.Polygon4;
import com.dornetor.theatre3web.polygon.PolygonObject4;

import java.util.Hashtable;

public class PhysicsSpringSet4
{
	public Hashtable springs = new Hashtable();
	private PolygonObject4 setObj = null;
	private PhysicsPointSet4 targetPoints = null;
	
	public PhysicsSpringSet4(PhysicsPointSet4 targetPoints, PolygonObject4 setObj, PhysicsSpring4 defaultSettings)
	{
		this.targetPoints = targetPoints;
		this.setObj = setObj;
		parseSprings(defaultSettings);
	}

	public void parseSprings(PhysicsSpring4 defaultSettings)
	{
		PhysicsSpringConnection4 newS;
		PhysicsSpring4 string;
		Polygon4 pol;
		PhysicsPoint4 from,to;
		
		for(int i=0;i<setObj.polygon.length;i++)
		{
			pol = (Polygon4)setObj.polygon[i];
			
			if (pol.size()==2)
			{
				String from_name = setObj.getSetOfPoint(pol.point[0]);
				String to_name = setObj.getSetOfPoint(pol.point[1]);
				// Both set names must be present in targetPoints, since the returned points are
				// used straight away.
				from = targetPoints.get(from_name);
				to = targetPoints.get(to_name);
				
				string = new PhysicsSpring4(defaultSettings);
				// The rest length is the current distance between the two points, so each new
				// spring starts at rest.
				string.restLength = Vector4.substract(from.getPlace4(),to.getPlace4()).length();
				newS = new PhysicsSpringConnection4(string,from,to);
				DM("Created PSC "+from_name+" to "+to_name);
				// A later edge with the same from and to names replaces the earlier connection in
				// the table.
				put(from_name+"-"+to_name,newS);
			}
		}
	}
	
	public int size()
	{
		return springs.size();
	}
	
	public void put(String name, PhysicsSpringConnection4 spring)
	{
		springs.put(name, spring);
	}
	
	public PhysicsSpringConnection4 get(String name)
	{
		return (PhysicsSpringConnection4)springs.get(name);
	}
	
	static private void DM(String text) { }
	
}
