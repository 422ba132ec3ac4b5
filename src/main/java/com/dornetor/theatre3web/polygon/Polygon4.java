/*
 * A polygon whose vertices are Vector4 objects in a shared refPoints array, selected by its own
 * point index array. It supports back-face culling, a cached unit face normal, directional shading
 * and cartoon-style outlines. It declares its own static filled and outlines flags, which hide
 * Polygon's: its draw reads these, while the inherited draw methods read Polygon's. cull, shade,
 * isEdgePolygon and the normal all use only the first three vertices, and draw combines them
 * behind the doCulling, filled, shaded, outlines and cartoonOutlines switches.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.bitmap.texture.Material;
import com.dornetor.theatre3web.math.Vector4;

import java.awt.Graphics;

public class Polygon4 extends Polygon {
	
	public static boolean doCulling = true;
	public static boolean filled = true;
	public static boolean outlines = true;
  public static boolean cartoonOutlines = true;
  public static boolean shaded = true;
  public static float shadeAmount = 1f;
	
  // Polygons whose (normalized) face normal dot to the camera view-vector
  // is below this number count as edge polygons
	public static float cartoonEdgeBias = 0.1f;
	
  // Defines the dot product that must be used to calculate if a polygon should be drawn or not.
  // If the view vector is from the negative z-axis, it means that the camera is looking into the distance; -z!
  // assuming the renderer is working in a right hand coordinate system.
  public static Vector4 cullDir = new Vector4(0,0,-1.0f);
  
  public static Vector4 lightDir = new Vector4(0, 0, 1f);
  public static Color4 light = new Color4(1,1,1);
  
	/**
	 * point is the index array its own methods use. The inherited pointIndices stays all zeros
	 * because setPoint is overridden to write only here.
	 */
	public int[] point = null;
	public Vector4[] refPoints = null;
  /**
   * Computed once on first use. Later vertex moves or correctPointsBy do not refresh it.
   */
  private Vector4 normal = null;
  
  /**
   * Gets the normal vector from this triangle. The normal vector is then automatically
   * derived from the triangle points of the polygon object
   */
  public Vector4 getTriangleNormal() {
    if (normal == null) {
      // The normal is normalize((v1−v0) × (v2−v0)), so its direction follows the vertex winding.
      Vector4 a = Vector4.substract(refPoints[point[1]], refPoints[point[0]]);
      Vector4 b = Vector4.substract(refPoints[point[2]], refPoints[point[0]]);
      normal = Vector4.normalize(Vector4.cross(a, b));
    }
    return normal;
  }

	public Polygon4(Vector4[] refPoints, int pointCount) {
		// The superclass gets a fresh zeroed coordinate array of two floats per point, and the
		// material defaults to black.
		super(new float[pointCount*2], pointCount);
		point = new int[pointCount];
    m = new Material(new Color4(0f, 0f, 0f));
    this.refPoints = refPoints;
	}

	public Polygon4(Vector4[] refPoints, Polygon4 copy) {
		// Shares copy's coordinate array but gets its own index array. Only the colour of copy's
		// material is carried into a new Material, and the normal is recomputed from the new
		// refPoints.
		super(copy.coordinates, copy.point.length);
    point = new int[copy.point.length];
    this.refPoints = refPoints;
    m = new Material(new Color4(0f, 0f, 0f));
    m.setColor(new Color4(copy.m.getColor()));
    z = copy.z;
    for (int i=0; i<point.length; i++) point[i] = copy.point[i];
	}
	
	public Vector4 getVertex(int num) {
		return refPoints[point[num]];
	}
	
	/**
	 * Returns the smallest z among the vertices, not an average. For example, vertex z values 3, 1
	 * and 2 give 1.
	 */
	public float getCenterZ() {
		float center = refPoints[point[0]].z;
		for (int i=1; i<point.length; i++) {
      if (refPoints[point[i]].z < center) {
      	center = refPoints[point[i]].z;
      }
		}
		return center;
	}
	
	public void setPoint(int i, int index) {
		point[i] = index;
	}
	
	/**
	 * Shifts every index by alpha, for example when this polygon's points now start alpha entries
	 * later in refPoints.
	 */
	public void correctPointsBy(int alpha) {
		for (int i=0; i<point.length; i++) {
			point[i]+=alpha;
		}
	}
	
  public boolean cull() {
    Vector4 ln1 = Vector4.substract(refPoints[point[1]], refPoints[point[0]]);
    Vector4 ln2 = Vector4.substract(refPoints[point[2]], refPoints[point[0]]);
    // Only the sign of the unnormalised cross product matters. With cullDir (0,0,−1), vertices
    // (0,0), (1,0) and (0,1) give the cross product (0,0,1) and a dot of −1, so the polygon is
    // kept, while the reverse order is culled.
    if (Vector4.dot(cullDir, Vector4.cross(ln1, ln2)) > 0) return true;
    else return false;
  }
  
  public Color4 shade(Color4 color) {
    Vector4 normal = getTriangleNormal();
    
    // The light factor is 1+shade. shade=1 doubles a component, 0 leaves it, and −1 makes it
    // black; for example, 0.4 with shade 0.5 and white light gives 0.6. Alpha is not touched.
    float shade = Vector4.dot(lightDir, normal); // Dot range between -1 and +1
    shade *= shadeAmount;
    
    Color4 ret = new Color4(color);
    for (int i=0; i<3; i++) {
      ret.comp[i] *= light.comp[i] * (1.0f + shade);
  
      // kill overflow
      if      (ret.comp[i] > 1.0f) ret.comp[i] = 1.0f;
      else if (ret.comp[i] < 0) ret.comp[i] = 0;
    }
    
    return ret;
  }

  public boolean isEdgePolygon() {
    Vector4 normal = getTriangleNormal();
    float dot = Vector4.dot(cullDir, normal);
    // The polygon counts as an edge when its unit normal dotted with cullDir is below
    // cartoonEdgeBias.
    if (dot < cartoonEdgeBias) return true; else return false;
  }

	public void draw(Graphics g) {
		if (doCulling && cull()) return;
		
		java.awt.Polygon poly = new java.awt.Polygon();
		for (int i=0; i<point.length; i++) {
			// Uses the vertex x and y as screen pixels, truncated by intX and intY.
			poly.addPoint(refPoints[point[i]].intX(), refPoints[point[i]].intY());
		}

    if (filled) {
      if (shaded) g.setColor(shade(m.getColor()).awt()); else g.setColor(m.getColor().awt());
      g.fillPolygon(poly);
    }
    if (outlines) { g.setColor((new Color4(0,0,0)).awt());
      g.drawPolygon(poly);
    }
    // Here the black outline is drawn only for polygons that are not edge polygons. When outlines
    // is also on, the same black outline is drawn twice.
    if (cartoonOutlines) { g.setColor((new Color4(0,0,0)).awt());
      if (!isEdgePolygon()) g.drawPolygon(poly);
    }

	}
	
}
