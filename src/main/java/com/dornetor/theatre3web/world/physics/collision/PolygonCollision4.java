/*
 * Finds where a moving PhysicsSphere4 first touches a polygon object, checking polygon by polygon
 * and then edge by edge. Each edge is tested against a circle at the sphere's current place, and
 * the first contact ends the search.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.polygon.GeometricIntersection;
import com.dornetor.theatre3web.polygon.Polygon;
import com.dornetor.theatre3web.polygon.PolygonObject;
import com.dornetor.theatre3web.world.physics.PhysicsSphere4;

/**
Collision handler for polygon objects and 4d points
*/
public class PolygonCollision4
{

	
  
  public PolygonCollision4()
  {
  }

  /**
   * Returns the hit from the first polygon in index order that reports one, or null when none
   * does.
   */
  public CollisionInfo isInCollisionWithPolygonObject( PhysicsSphere4 ps, PolygonObject polyObj ) {
	  CollisionInfo info = null;
	  for( int po=0; po<polyObj.size(); po++ ) {
		  info = isInCollisionWithPolygon( ps, polyObj.getPolygon(po) );
		  if( info!=null ) return info;
	  }
	  return null;
  }
  
  
  
  /**
   * Edges wrap from the last vertex back to vertex 0; the result holds the contact point and the
   * sphere's place.
   */
  public CollisionInfo isInCollisionWithPolygon( PhysicsSphere4 ps, Polygon poly ) {
	  Vector2 previousPlace = Vector2.substract( ps.place, ps.speed );
	  Vector2 place = new Vector2( ps.place );

	  Vector2 start, end, colPoint = null;
	  for( int v=0; v<poly.size(); v++ )	{
		  start = poly.getPoint(v);
		  end = poly.getPoint( (v+1)%poly.size() );
		  colPoint = GeometricIntersection.lineToSphereIntersection(start,end,place,ps.radius);
		  if( colPoint!=null )	{
			  return new CollisionInfo( colPoint, ps.place );
		  }
	  }
	  return null;
  }
  

}
