/*
 * A 2D polygon that does not own its points: pointIndices select x values in a shared flat
 * coordinate array, with y at the next index. Several polygons, and interpolated or lit copies,
 * can therefore share one array. A Material supplies either a flat colour or a texture. The draw
 * overloads send textured polygons to the texture plotter, untextured triangles to the antialiaser
 * and other polygons to AWT fill and outline calls. The static flags filled, outlines and
 * blackLines apply to every polygon at once.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.bitmap.BufferedBitmap;
import com.dornetor.theatre3web.bitmap.GraphicsExtended;
import com.dornetor.theatre3web.bitmap.texture.BitmapTexturePlotter;
import com.dornetor.theatre3web.bitmap.texture.Material;
import com.dornetor.theatre3web.bitmap.texture.PolygonAntialiser;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Polygon {
  
  /**
   * Global parameter that descides whether polygons that are rendered using
   * this engine's internal polygon render methods should be rendered as 
   * filled, or not.
   */
  public static boolean filled = true;
  /**
   * Outlines the polygons in a color set by the polygon's color.
   */
  public static boolean outlines = false;
  /**
   * Is combined with the boolean outlines [filled=false, outlines=true] renders
   * polygons in wireframe style just annotating black outlines.
   */
  public static boolean blackLines = false;
  
	/**
	 * Materials supported by this object for rendering. This sourrounds a Color4 
	 * that's used when the render method is non-textured, or uses the given 
	 * texture
	 */
  public Material m = null;

  /**
   * Averaged z-Screen-Coordinate. This value is initially always 0, and needs
   * to be updated manually.
   */
  public float z = 0;
  
  /**
   * Indices of the polygon's points into the coordinate array.
   */
  public int pointIndices[] = null;
  /**
   * Flat x,y pairs kept by reference, so changing the array moves every polygon built on it.
   */
  float coordinates[] = null;
	
  public boolean[][] matchCoordinates;
  
  /**
   * Are texture coordinates that correspond to the indices in 
   * pointIndices. Initiallized to null - if the polygon is not textured.
   */
  private float[] texCoordinates = null;
  
  /**
   * The array is stored as given. getUVPoint reads it with the same indices as coordinates, so it
   * must be laid out in parallel with that array.
   */
  public void setTexCoordinates(float[] texCoordinates) {
    this.texCoordinates = texCoordinates;
  }
  
  public void setMatchCoordinates(boolean[][] matchCoors) {
  	this.matchCoordinates = matchCoors;
  }
  
  /**
   * The transparency of the polygon. 0 = no transparency, any other value 
   * represents the alpha in the unit interval.
   */
  float transparency;
  
	/**
	 * Creates a new empty polygon.
	 * 
	 * @param coordinates The reference that's used for retrieving drawing coordinates.
	 * @param pointCount The number of points this polygon has.
	 */
	public Polygon(float coordinates[], int pointCount) {
		this.coordinates = coordinates;
    this.texCoordinates = null;
		// All indices start at 0, pointing at the first point, until setPoint fills them in. The
		// material stays null until setMaterial is called, and every draw method needs it.
		pointIndices = new int[pointCount];
		transparency = 0;
	}

	/**
	 * Creates a new polygon using the point indices from the second parameter,
	 * and the new coordinates from the first parameter.
	 * 
	 * @param coordinates The first parameter contains the coordinates referenced 
	 * 		  by this polygon. 
	 * @param refIndicesFrom The polygon whose point indices are shared.
	 */
	public Polygon(float coordinates[], Polygon refIndicesFrom) {
		this.coordinates = coordinates;
		// The index array object itself is shared, so setPoint on either polygon changes both. No
		// texture coordinates or material are taken over.
		pointIndices = refIndicesFrom.pointIndices;
		transparency = 0;
	}
	
	/**
	 * Gives the number of points in the polygon.
	 */
	public int size() {
		return pointIndices.length;
	}
	
	/**
	 * Calculates the average of all the points' position.
	 * If just some points are far off, the result does not
	 * represent the approximate center very well. Also if
	 * concave polygons are used, the point might be located
	 * outside the polygon.
	 */
	public Vector2 getCenterPoint() {
		// Sums x and y over all points and divides by the count. For example, (0,0), (4,0) and
		// (4,2) give (8/3, 2/3).
		Vector2 center = new Vector2(0,0);
		for (int i=0; i<size(); i++) {
			center.x += coordinates[pointIndices[i]];
			center.y += coordinates[pointIndices[i]+1];
		}
		center.divide(size());

		return center;
	}
	
	/**
	 * Sets a point for this polygon. 
	 * 
	 * @param i The index of the point in the polygon that should be replaced.
	 * @param index The index of a point in the global point array.
	 */
	public void setPoint(int i, int index) {
		pointIndices[i] = index;
	}

	/**
	 * Sets a z component for this polygon. This coordinate is used if sorting 
	 * is used to calculate the order in which polygons are rendered.
	 * @param z The new z coordinate.
	 */
	public void setZ(float z) {
		this.z = z;
	}

	/**
	 * Returns a point of the polygon.
	 * 
	 * @param index The index of the point in the polygon. A polygon point 
	 * 		indexed i isn't necessarily the i-th entry in the global array 
	 * 		of this polygon's corresponding polygon object.
	 * @return A point object representing the polygon point.
	 */
	public Vector2 getPoint(int index) {
		// A new Vector2 is returned, so changing it does not move the polygon.
		return new Vector2(coordinates[pointIndices[index]], coordinates[pointIndices[index]+1]);
	}
  
  public void setMaterial(Material m) {
    this.m = m;
  }
  
	/**
	 * Sets the transparency value for the polygon. 0 = no transparency, all other 
	 * values represents alpha in the unit interval.
	 */
	public void setTransparency(float newTransparency) {
		transparency = newTransparency;
	}
	
	/**
	 * Returns the transparency value of the polygon. The value represents alpha in 
	 * the range [0..1].
	 */
	public float getTransparency() {
		return transparency;
	}

	  /**
	   * Renders the polygon into a bitmap. Textured polygons are plotted with the
	   * texture plotter; untextured triangles are antialiased, other untextured
	   * polygons are drawn through the bitmap's Graphics2D object.
	   * 
	   * @param g The bitmap where the image should be plotted onto.
	   */
	  public void draw(BufferedBitmap g) {
	  	// A Polygon4 is drawn from its points by its override of draw(Graphics) alone, as its flat
	  	// coordinate array is not kept.
	  	if (this instanceof Polygon4) {
	  		Graphics gp = g.getGraphics();
	  		draw(gp);
	  		gp.dispose();
	  		return;
	  	}
	  	if (!m.hasTexture()) {
	      java.awt.Polygon poly = new java.awt.Polygon();
	      for (int i=0; i<size(); i++) {
	        // Coordinates are truncated to int pixels by the cast.
	        poly.addPoint((int)coordinates[pointIndices[i]], (int)coordinates[pointIndices[i]+1]);
	      }
	      // Three-point polygons go to the antialiaser. All other untextured polygons use AWT fill
	      // and outline calls with the material colour.
	      if (size() != 3) {
		      Graphics2D gd = g.createGraphics();
		      gd.setColor(m.getColor().awt());
		      if (filled) gd.fillPolygon(poly);
		      // blackLines only changes the colour used by the outline call. If outlines is false,
		      // nothing more is drawn.
		      if (blackLines) gd.setColor((new Color4(0,0,0)).awt());
		      if (outlines) gd.drawPolygon(poly);
		      gd.dispose();
	      } else PolygonAntialiser.doPolygon(g, this);
	  	} else {
	  		BitmapTexturePlotter.doTexture(g, this, m.getTexture());
	  	}
	  }
	
	  /**
	   * Renders the polygon into a bitmap. The image behind the given object needs
	   * to be a buffered bitmap for textured polygons.
	   * @param g A GraphicsExtended object, which represents an extended version of a
	   * 		  Java Graphics2D object.
	   */
	  public void draw(GraphicsExtended g) {
	  	// The textured path casts the image to BufferedBitmap and fails with a ClassCastException
	  	// if the image is any other kind.
	  	if (m.hasTexture()) {
		    BufferedImage b = g.getImage();
		    BitmapTexturePlotter.doTexture((BufferedBitmap)b, this, m.getTexture());
	  	} else {
	  		draw(g.getImage());
	  	}
	  }

	  /**
	  * Renders an untextured polygon into a plain Graphics object.
	  */
	  public void draw(Graphics g) {
			// A textured polygon only prints an error here and draws nothing.
			if (!m.hasTexture()) {
			  // Polygon4 vertices are taken from its Vector4 points rather than from the flat
			  // coordinate array.
			  if (this instanceof Polygon4) {
	        java.awt.Polygon poly = new java.awt.Polygon();
	        	System.out.println("poly4");
	        Polygon4 p = (Polygon4)this;
	        for (int i=0; i<size(); i++) {
	          poly.addPoint(p.getVertex(i).intX(), p.getVertex(i).intY());
	        }
	        g.setColor(m.getColor().awt());
	        if (filled) g.fillPolygon(poly);
	        if (blackLines) g.setColor((new Color4(0,0,0)).awt());
	        if (outlines) g.drawPolygon(poly);
			  } else {
		      java.awt.Polygon poly = new java.awt.Polygon();
		      for (int i=0; i<size(); i++) {
		        poly.addPoint((int)coordinates[pointIndices[i]], (int)coordinates[pointIndices[i]+1]);
		      }
		      g.setColor(m.getColor().awt());
		      if (filled) g.fillPolygon(poly);
	        if (blackLines) g.setColor((new Color4(0,0,0)).awt());
		      if (outlines) g.drawPolygon(poly);
			  }
			} else {
				// You cannot texture with a normal Graphics object...
				System.err.println("Texturing only works with GraphicsExtended output !!!");
			}
	  }

	  /**
	   * Reads u at the point's index and v at the next one. Without texture coordinates this
	   * throws a NullPointerException.
	   */
	  public Vector2 getUVPoint(int index) {
	  	return new Vector2(texCoordinates[pointIndices[index]], texCoordinates[pointIndices[index]+1]);
	  }
	  
	  
}
