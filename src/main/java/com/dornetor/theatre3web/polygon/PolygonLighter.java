/*
 * Colours polygons from a LightWorld by sampling the light at each polygon's centre point. That
 * sample is blended with white according to power and multiplied into the material colour. The
 * single-polygon method writes into the polygon's own Material. The object method first rebuilds
 * the polygons over a copied coordinate array with copied materials, then lights each one.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.bitmap.ScrollingBitmap;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.world.LightWorld;

public class PolygonLighter {

  /**
   * Applies light to the polygon by a LightWorld object, which displays
   * a world defining light and shadows.
   * 
   * @param p The output polygon that should receive the lighting.
   * 		  This can be a reference to the original polygon's object
   * 		  so no new memory has to be allocated while running
   * 		  this method. Values in this object will be overwritten.
   * 
   * @param lw The lighting world. The lighting world has to be
   * 		   given in world space. 
   * 
   * @param window Defines the window, which the polygon maps against
   * 		   the lighting world.
   * 
   * @param power A value that has to be in the unit interval [0..1].
   * 			  The parameter determines how much the light should
   * 			  affect the polygons. A value of 0 means that the light
   * 			  world has no effect, 1 represents the maximum light 
   * 			  intensity defined in the light world. Values lying 
   * 			  between that intervall are blended linearly with 
   * 			  ambient light.
   * 
   * @param worldSpace If this value is set to true, then the 
   * 			  method won't calculate a window-to-world transformation
   * 			  when accessing the light colors from the light 
   * 			  world.
   */
  public static void applyLight(Polygon p, LightWorld lw, ScrollingBitmap window, float power, boolean worldSpace) {
    Vector2 center = p.getCenterPoint();
    // The centre is computed in the polygon's own coordinates and converted through the window
    // unless worldSpace says they are already world coordinates.
    if (!worldSpace) center = window.toWorldSpace(center);
    Color4 rColor = lw.getColorAt(center);
    new Color4(rColor);
    
    // Untextured: light is blended with white and then multiplied by the colour. For example,
    // light 0.2, power 0.5 and colour 0.8 give (0.1+0.5)·0.8=0.48. Textured: the colour is
    // multiplied first and blended afterwards, so 0.8·0.2=0.16 becomes 0.08+0.5=0.58. Because the
    // white has alpha 0, the blended alpha is only power times the light's alpha.
    if (!p.m.hasTexture()) {
	    rColor = Color4.add(rColor.multiply(power), (new Color4(1,1,1)).multiply(1.0f-power));
	    rColor = Color4.multiply(p.m.getColor(), rColor);
    } else {
    	rColor = Color4.multiply(p.m.getColor(), rColor);
    	rColor = Color4.add(rColor.multiply(power), (new Color4(1,1,1)).multiply(1.0f-power));
    }
    // The material is changed in place, so repeated calls compound. Every polygon that shares this
    // Material changes too.
    p.m.setColor(rColor);
  }
  
  /**
   * This procedure applies light to all polygons in a PolygonObject.
   * </br>
   * Please read applyLight for Polygons for more regarding this procedure.
   * 
   * @param o The input polygon object
   * @param lw The lighting world where the object o is located.
   * @param window The window in screenspace that will be rendered
   * @param power the light intensity in [0..1]
   * @param worldSpace Flag whether the o parameter should be handled in world/screenspace
   * @return A new PolygonObject encapsulating the effects of the light. Component
   * 		 coordinates/material settings will not be copied by reference, but have 
   * 		 their own state. Changes made to the result object will not affect the input
   * 		 object. If you accept that changes to the output will affect the input object,
   * 		 call the Polygons method directly instead of using this method.
   */
  public static PolygonObject applyLight(PolygonObject o, LightWorld lw, ScrollingBitmap window, float power, 
                                         boolean worldSpace) {
		PolygonObject result = new PolygonObject(o.size());
		result.coordinates = new float[o.coordinates.length];
		result.matchCoordinates = o.matchCoordinates;
		result.texCoordinates = o.texCoordinates;

		// Coordinates are copied value by value into a new array. The polygons built below still
		// share o's point index arrays.
		for (int i=0; i<o.coordinates.length; i+=2) {
			Vector2 vr = new Vector2(o.coordinates[i], o.coordinates[i+1]);
			result.coordinates[i] = vr.x;
			result.coordinates[i+1] = vr.y;
		}

		for (int i=0; i<o.polygon.length; i++) {
			result.polygon[i] = new Polygon(result.coordinates, o.polygon[i]);
      result.polygon[i].setTexCoordinates(result.texCoordinates);
			result.polygon[i].z = o.polygon[i].z;
			result.polygon[i].transparency = o.polygon[i].transparency;
      result.polygon[i].matchCoordinates = o.matchCoordinates;
      // makeCopy gives each result polygon its own Material, so the light written by applyLight
      // does not reach o's materials.
      result.polygon[i].setMaterial(o.polygon[i].m.makeCopy()); // Create local copy!
      applyLight(result.polygon[i], lw, window, power, worldSpace);
		}
		
		return result;
  }
  
}
