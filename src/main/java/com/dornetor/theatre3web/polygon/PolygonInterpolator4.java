/*
 * Blends two PolygonObject4s point by point and rebuilds each polygon on the new points with o1's
 * vertex indices and colours.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.math.Vector4;

public class PolygonInterpolator4 {

  public static PolygonObject4 getInterpolated(PolygonObject4 o1, PolygonObject4 o2, float time) {
    PolygonObject4 result = new PolygonObject4();
    result.initPointStore(o1.points.length);
    result.initPolygonStore(o1.size());
    
		// Points needs to be really interpolated
		for (int i=0; i<o1.points.length; i++) {
			// Requires o2 to have at least as many points as o1, in the same order.
			result.points[i] = Vector4.interpolate(o1.points[i], o2.points[i], time);
		}
		// Polygons only have a reference to the point index
    for (int i=0; i<o1.polygon.length; i++) {
    	// The copy constructor gives each polygon its own index array and a new material with o1's
    	// colour only.
    	result.setPolygon(i, new Polygon4(result.points, (Polygon4)o1.polygon[i]));
    }
    
    return result;
  }
  
}
