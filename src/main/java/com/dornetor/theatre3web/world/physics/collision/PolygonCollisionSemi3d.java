/*
 * Casts a segment between two Vector4 points against every triangle of a PolygonObject4. It
 * returns the hit nearest to the start, with that triangle's normal, and the triangle test writes
 * into a reusable scratch vector.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.polygon.GeometricIntersectionSemi3d;
import com.dornetor.theatre3web.polygon.Polygon4;
import com.dornetor.theatre3web.polygon.PolygonObject4;

/**
Collision handler for polygon objects and points
*/
public class PolygonCollisionSemi3d
{

	
  
  public PolygonCollisionSemi3d()
  {
  }



  
  /**
   * Every polygon is cast to Polygon4 and tested. A hit replaces the current best only when
   * strictly closer to from, so on equal distance the earlier triangle wins; null means no
   * triangle was hit.
   */
  public CollisionInfo3d isInCollisionWithTriangleObject( Vector4 from, Vector4 to, PolygonObject4 polyObj ) {
	  CollisionInfo3d ret = null;
	  CollisionInfo3d info = null;
	  int c=0;
	  for( int po=0; po<polyObj.size(); po++ ) {
		  info = isInCollisionWithTriangle( from, to, (Polygon4)polyObj.getPolygon(po) );
		  if( info!=null ) {
			  if( ret!=null ) {
				  if( Vector4.substract( info.collisionPoint, from ).length() < Vector4.substract( ret.collisionPoint, from ).length() )
					  ret = info;
			  }
			  else
				  ret = info;
			  c++;
		  }
	  }
	  return ret;
  }




  /**
   * Scratch output that each triangle test overwrites, so its value is copied into a new Vector4
   * before it is returned.
   */
  private Vector4 iicwtColPoint = new Vector4();
  public CollisionInfo3d isInCollisionWithTriangle( Vector4 from, Vector4 to, Polygon4 poly )  {
	  if( GeometricIntersectionSemi3d.lineTriangleCollision( from, to, poly, iicwtColPoint ) )
		  return new CollisionInfo3d( new Vector4( iicwtColPoint ), poly.getTriangleNormal() );
	  else
		  return null;
  }
  
  
  
  
  

  




}
