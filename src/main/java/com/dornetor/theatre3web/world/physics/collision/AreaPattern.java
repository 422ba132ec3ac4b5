/*
 * Holds an ordered list of areas that must be entered one after another. Only the next expected
 * area is tested, and entering the last one resets progress and reports the pattern as finished.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector2;

import java.util.Vector;

public class AreaPattern
{
	private Vector areas = new Vector();
	public int nextArea = 0;
	public boolean wasNewAreaVisited = false;
	
	public void addArea(Area area)
	{
		areas.addElement(area);
	}
	
	public void reset()
	{
		nextArea = 0;
	}
	
	public boolean checkIsPatternFinished(Vector2 place)
	{
		wasNewAreaVisited = false;
		if (((Area)areas.elementAt(nextArea)).insideArea(place))
		{
			if (areas.size()<=(nextArea+1))
			{
				reset();
				wasNewAreaVisited = true;
				return true;
			}
			else 
			{
				wasNewAreaVisited = true;
				nextArea++;
			}
		}
		return false;
	}
	
	public int getReadyPercent()
	{
		// Integer division: with three areas and nextArea 2 this gives 66; a pattern needs at
		// least one area.
		return nextArea * 100 / areas.size();
	}
}
