/*
 * Geometric tests on 2D points. One method intersects two line segments using their parametric
 * form. The other finds the point of a segment closest to a circle centre with a private
 * projection helper and accepts it when it lies inside the radius.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.math.Vector2;

/**
 * Calculates geometric intersecions
 * 
 *
 */
public class GeometricIntersection {

  /**
   * Tests if 2 line segments, each consiting of two points intersect in 2D-Space.
   * Returns null if the segments are parallel or do not intersect.
   * 
   * @param p1 One point of the first line
   * @param p2 Second point of the first line
   * @param p3 One point of the second line
   * @param p4 Second point of the second line
   * @return The (2D-)point of intersection, otherwise null.
   */
  public static Vector2 lineToLineIntersection(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4) {
    // Parallel or degenerate lines have no single intersection point
    
    float den = ((p4.y - p3.y) * (p2.x - p1.x)) - ((p4.x - p3.x) * (p2.y - p1.y));
    
    // den is the 2D cross product of the two direction vectors. It is zero when the segments are
    // parallel or when either segment has zero length.
    if (den == 0) return null;
    // ua is the position of the crossing along p1→p2, where 0 is p1 and 1 is p2. Values outside
    // 0..1 mean the crossing lies beyond that segment, and the endpoints themselves count as hits.
    float ua = ((p4.x - p3.x) * (p1.y - p3.y)) - ((p4.y - p3.y) * (p1.x - p3.x));
    ua = ua / den;
    if (ua > 1.0) return null;
    if (ua < 0.0) return null;
    
    // ub measures the same crossing along p3→p4, with the same 0..1 bounds.
    float ub = ((p2.x - p1.x) * (p1.y - p3.y)) - ((p2.y - p1.y) * (p1.x - p3.x));
    ub = ub / den;
    if (ub > 1.0) return null;
    if (ub < 0.0) return null;
    
    // The result is p1 + ua·(p2−p1). For example, p1=(0,0), p2=(2,0), p3=(1,−1) and p4=(1,1) give
    // den=4 and ua=2/4=0.5, so the point is (1,0).
    Vector2 intersectionPoint = new Vector2(p1);
    intersectionPoint.add(Vector2.multiply(Vector2.substract(p2, p1), ua));
    return intersectionPoint;
  }
  
  /**
   * Calculates if a line segment and a sphere intersect.
   * 
   * @param lp1 One point of the line
   * @param lp2 Second point of the line
   * @param sp The center of the sphere
   * @param radius The radius of the sphere
   * @return The point of the segment closest to the sphere center if it lies
   *         within the radius, otherwise null.
   */
  public static Vector2 lineToSphereIntersection(Vector2 lp1, Vector2 lp2, Vector2 sp, float radius) {
    // The "sphere" is a circle in the plane. The test is strict, so a point exactly at the radius
    // returns null. The returned point may be the same object as lp1 or lp2.
    Vector2 cp = closestPointOnLine(sp, lp1, lp2);
    Vector2 cpDelta = Vector2.substract(cp, sp);
    float dist = cpDelta.length();
    if (dist < radius) return cp;
    return null;
  }
  
  /**
   * Projects p onto the unit direction of the segment. A projection before lp1 or past the segment
   * length returns the endpoint object itself rather than a copy.
   */
  private static Vector2 closestPointOnLine(Vector2 p, Vector2 lp1, Vector2 lp2) {
    Vector2 delta = Vector2.substract(p, lp1);
    Vector2 nls = Vector2.substract(lp2, lp1); // newLineSegment
    float lineSize = nls.length();
    nls.normalize();
    float dot = Vector2.dot(nls, delta);
    if (dot < 0.0f) return lp1;
    if (dot > lineSize) return lp2;
    nls.multiply(dot);
    nls.add(lp1);
    return nls;
  }

}
