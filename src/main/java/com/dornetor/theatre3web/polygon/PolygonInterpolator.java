/*
 * Blends two PolygonObjects with the same layout, coordinate by coordinate, at a given time. It
 * rebuilds each polygon over the new coordinate array while sharing o1's index arrays, texture
 * coordinates, z, transparency and Material objects.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.math.Vector2;

public class PolygonInterpolator {
  
  public static PolygonObject getInterpolated(PolygonObject o1, PolygonObject o2, float time) {
    PolygonObject result = new PolygonObject(o1.polygon.length);
    result.texCoordinates = o1.texCoordinates;
    result.matchCoordinates = o1.matchCoordinates;
    // o2 must have at least as many coordinates as o1, with matching pairs at the same indices.
    result.coordinates = new float[o1.coordinates.length];
  	  
		for (int i=0; i<o1.coordinates.length; i+=2) {
			Vector2 vr = Vector2.interpolate(new Vector2(o1.coordinates[i], o1.coordinates[i+1]), new Vector2(o2.coordinates[i], o2.coordinates[i+1]), time);
			result.coordinates[i] = vr.x;
			result.coordinates[i+1] = vr.y;
		}
		
    for (int i=0; i<o1.polygon.length; i++) {
			// The index array and, below, the Material object are shared with o1's polygon, so
			// changing one changes the other.
			result.polygon[i] = new Polygon(result.coordinates, o1.polygon[i]);
      result.polygon[i].setTexCoordinates(o1.texCoordinates);
			result.polygon[i].z = o1.polygon[i].z;
			result.polygon[i].transparency = o1.polygon[i].transparency;
      result.polygon[i].matchCoordinates = o1.matchCoordinates;
      result.polygon[i].setMaterial(o1.polygon[i].m);
    }
    
    return result;
  }
  
}
