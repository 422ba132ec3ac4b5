/*
 * Axis-aligned rectangular Area between two corners, which are copied at construction so later
 * changes to the caller's vectors do not move it.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector2;

public class RectangleArea implements Area
{

	private Vector2 from = null, to = null;
  
  public RectangleArea( Vector2 from, Vector2 to )
  {
	  this.from = new Vector2( from );
	  this.to = new Vector2( to );
  }

  
  public boolean insideArea( Vector2 point ) {
	  // Half-open bounds: with from (0,0) and to (10,10), the point (0,5) is inside but (10,5) is
	  // not.
	  if( point.x>=from.x && point.x<to.x && point.y>=from.y && point.y<to.y ) return true;
	  else return false;
  }
 
  

  




}
