/*
 * Defines a region test: insideArea reports whether a 2D place lies inside the region.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector2;

public interface Area
{
	public boolean insideArea(Vector2 place);
}
