/*
 * Detects contact between moving 2D bodies and polygon outlines, and tests whether a point lies
 * inside a polygon. Moving points and spheres are tested edge by edge, where each edge runs from
 * one vertex to the next and the last vertex wraps back to the first. The first hit found is
 * returned as a CollisionInfo. Polygon objects are scanned polygon by polygon and stop at the
 * first polygon that reports a hit.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.polygon.GeometricIntersection;
import com.dornetor.theatre3web.polygon.Polygon;
import com.dornetor.theatre3web.polygon.PolygonObject;
import com.dornetor.theatre3web.world.physics.PhysicsPoint;
import com.dornetor.theatre3web.world.physics.PhysicsSphere;

/**
Collision handler for polygon objects and points
*/
public class PolygonCollision
{

	
  public PolygonCollision()
  {
  }


  /**
   * Polygons are tried in index order and the first hit is returned, so it is not necessarily the
   * nearest one; an empty object gives null.
   */
  public CollisionInfo isInCollisionWithPolygonObject( PhysicsPoint pp, PolygonObject polyObj ) {
	  CollisionInfo info = null;
	  for( int po=0; po<polyObj.size(); po++ ) {
		  info = isInCollisionWithPolygon( pp, polyObj.getPolygon(po) );
		  if( info!=null ) return info;
	  }
	  return null;
  }
  
  
  /**
   * The point's path this step runs from place minus speed to place, and each edge is intersected
   * with it. The first hit in vertex order is returned together with that edge's endpoints, which
   * callers can use as the surface hit.
   */
  public CollisionInfo isInCollisionWithPolygon( PhysicsPoint pp, Polygon poly ) {

	  Vector2 previousPlace = Vector2.substract( pp.place, pp.speed );
	  Vector2 place = new Vector2( pp.place );

	  Vector2 start, end, colPoint = null;
	  for( int v=0; v<poly.size(); v++ )	{
		  start = poly.getPoint(v);
		  // The modulo closes the outline: with 4 vertices, v=3 pairs vertex 3 with vertex 0.
		  end = poly.getPoint( (v+1)%poly.size() );
		  colPoint = GeometricIntersection.lineToLineIntersection(start,end,previousPlace,place);
		  if( colPoint!=null )	{
			  return new CollisionInfo( colPoint, start, end );
		  }
	  }
	  return null;
  }
  
  
  
  
  
  public CollisionInfo isInCollisionWithPolygonObject( PhysicsSphere ps, PolygonObject polyObj ) {
	  CollisionInfo info = null;
	  for( int po=0; po<polyObj.size(); po++ ) {
		  info = isInCollisionWithPolygon( ps, polyObj.getPolygon(po) );
		  if( info!=null ) return info;
	  }
	  return null;
  }
  
  
  
  /**
   * Each edge is tested against a circle of the sphere's radius around its current place; the
   * result carries the contact point and the sphere's place.
   */
  public CollisionInfo isInCollisionWithPolygon( PhysicsSphere ps, Polygon poly ) {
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
  
  
  
  
  
  
  
  
  public boolean pointInsidePolygonObject( Vector2 point, PolygonObject polyObj ) {
	  for( int po=0; po<polyObj.size(); po++ ) {
		  if( pointInsidePolygon( point, polyObj.getPolygon(po) ) ) {
			  return true;
		  }
	  }
	  return false;
  }
  
  
  /**
   * Crossing-count test: a segment is cast from the point towards a spot outside the polygon, and
   * the edges it crosses are counted.
   */
  public boolean pointInsidePolygon( Vector2 point, Polygon poly ) {
	  Vector2 topLeft = new Vector2( poly.getPoint(0) );
	  for( int i=1; i<poly.size(); i++ ) {
		  if( poly.getPoint(i).x < topLeft.x ) topLeft.x = poly.getPoint(i).x;
		  if( poly.getPoint(i).y < topLeft.y ) topLeft.y = poly.getPoint(i).y;
	  }
	  // The far end is moved 10 units beyond the smallest x and y of all vertices, so it surely
	  // lies outside the outline.
	  topLeft.add( new Vector2( -10.0f, -10.0f ) );

	  Vector2 start, end, colPoint = null;
	  int intersections = 0;
	  for( int i=0; i<poly.size(); i++ ) {
		  start = poly.getPoint(i);
		  end = poly.getPoint( (i+1)%poly.size() );
		  colPoint = GeometricIntersection.lineToLineIntersection(start,end,point,topLeft);
		  if( colPoint!=null ) {
			  intersections++;
		  }
	  }

	  if( intersections==0 ) return false;
	  
	  // Odd means inside: 3 crossings give (3/2)*2 = 2, which differs from 3, so true; 2 crossings
	  // give 2, so false.
	  if( ((intersections/2)*2) != intersections ) {
		  return true;
	  }
	  else return false;
	  
  }
  
  

  




}
