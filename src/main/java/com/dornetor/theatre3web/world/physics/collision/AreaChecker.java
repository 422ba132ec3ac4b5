/*
 * Tracks one physics point through ordered sequences of areas. Areas are registered first and then
 * referenced by index in addPattern. One pattern at a time is made active, and each
 * checkIsPatternFinished call tests the point's current place against it, clearing the active
 * pattern once it completes.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.world.physics.PhysicsPoint;

import java.util.Vector;

public class AreaChecker
{
	private Vector patterns = new Vector();
	private Vector areas = new Vector();
	
	private AreaPattern activePattern = null;
	
	private PhysicsPoint target = null;
	
	public AreaChecker(PhysicsPoint target)
	{
		this.target = target;
	}
	
	public void addPattern(int [] areas)
	{
		AreaPattern pat = new AreaPattern();
		for(int i=0;i<areas.length;i++)
		{
			// Indices refer to areas already added, so addArea calls must come before the
			// addPattern that uses them.
			pat.addArea(getArea(areas[i]));
		}
		patterns.addElement(pat);
	}
	
	public void addArea(Area area)
	{
		areas.addElement(area);
	}
	
	public Area getArea(int i)
	{
		return (Area)areas.elementAt(i);
	}
	
	public boolean setActivePattern(int num)
	{		
		// Switching patterns does not reset the chosen pattern, so it resumes from whatever area
		// it last reached.
		if (patterns.size()<=num) return false;
		activePattern = (AreaPattern)patterns.elementAt(num);
		return true;
	}
	
	public boolean checkWasNewCheckpointVisited()
	{
		if (activePattern==null) return false;
		return activePattern.wasNewAreaVisited;
	}
	
	public boolean checkIsPatternFinished()
	{
		if (activePattern==null)
		{
			return true; // pointless call
		}
		else
		{
			if (activePattern.checkIsPatternFinished(target.place))
			{
				activePattern = null;
				return true;
			}
		}
		return false;
	}
	
	public int getPatternReadyPercent()
	{
		if (activePattern==null) return 0;
		return activePattern.getReadyPercent();
	}

}
