/*
 * Tints polygon material colors with light sampled from a BitmapLight at one point per polygon.
 * The object-level applyLight builds a copy of a PolygonObject with its own coordinate array and
 * copied materials. It then runs the polygon-level applyLight on each copied polygon, so the
 * source object's materials keep their colors. The texture-coordinate and matching tables stay
 * shared with the source.
 */
package com.dornetor.theatre3web.polygon;

import com.dornetor.theatre3web.bitmap.BitmapLight;
import com.dornetor.theatre3web.math.Vector2;

public class PolygonLighterSimple {

	/**
	 * Applies light to polygon with a simple method where only center pixel
	 * of the polygon is used.
	 * 
	 * @param p
	 * @param lw
	 * @param origin  The lightwell origin point (location)
	 * @param power  How much the lightwell affects polygon. 0 ... 1 range.
	 * @param worldSpace Is p in global coordinates or not. When false origin is used instead.
	 */
	static public void applyLight(Polygon p, BitmapLight lw, Vector2 origin, float power, boolean worldSpace) {
		// With worldSpace true the sample point is the polygon center relative to origin.
		// Otherwise origin itself is sampled, so every polygon lit with the same origin gets the
		// same light.
		Vector2 center = Vector2.substract(p.getCenterPoint(), origin);
		if (!worldSpace) {
			center = origin;
		}
		Color4 rColor = lw.getColorAt(center);
		new Color4(rColor);
				
		// The blend weight works per channel: a light value of 0.2 with power 0.5 gives 0.2*0.5 +
		// 1*0.5 = 0.6. Power 0 leaves white and power 1 uses the full light.
		if (!p.m.hasTexture()) {
			
			// No texture: blend the light towards white by power, then tint the material color
			rColor = Color4.add(rColor.multiply(power), new Color4(1.0f, 1.0f, 1.0f).multiply(1.0f-power));
			rColor = Color4.multiply(p.m.getColor(), rColor);			
		} else {
			
			// Texture: tint the material color with the light first, then blend towards white by power
			rColor = Color4.multiply(p.m.getColor(), rColor);
			rColor = Color4.add(rColor.multiply(power), new Color4(1.0f, 1.0f, 1.0f).multiply(1.0f-power));			
		}
		// The lit color overwrites the material color, so lighting the same polygon twice applies
		// the light twice.
		p.m.setColor(rColor);
	}
	
	/**
	 * Applies light to polygon with a simple method where only centerpoint of
	 * each polygon is used.
	 * 
	 * @param o
	 * @param lw
	 * @param origin
	 * @param power
	 * @param worldSpace
	 * @return lit copy of the object with copied materials
	 */
	
	public static PolygonObject applyLight(PolygonObject o, BitmapLight lw, Vector2 origin, float power, boolean worldSpace) {
		PolygonObject result = new PolygonObject(o.size());
		
		// Coordinates are copied value by value into a new array, while texCoordinates and the
		// match table stay shared with the source.
		result.coordinates = new float[o.coordinates.length];
		result.matchCoordinates = o.matchCoordinates;
		result.texCoordinates = o.texCoordinates;
		for (int i=0;i<o.coordinates.length;i+=2) {
			Vector2 vr = new Vector2(o.coordinates[i], o.coordinates[i+1]);
			result.coordinates[i] = vr.x;
			result.coordinates[i+1] = vr.y;		
		}
		for (int i=0;i<o.polygon.length;i++) {
			// Each polygon is rebuilt over the copied coordinates and given a copy of its material
			// before lighting, so only the copy's colors change.
			result.polygon[i] = new Polygon(result.coordinates, o.polygon[i]);
			result.polygon[i].setTexCoordinates(result.texCoordinates);
			result.polygon[i].z = o.polygon[i].z;
			result.polygon[i].transparency = o.polygon[i].transparency;
			result.polygon[i].matchCoordinates = o.matchCoordinates;
			result.polygon[i].setMaterial(o.polygon[i].m.makeCopy());
			applyLight(result.polygon[i], lw, origin, power, worldSpace);
		}

		return result;
	}
}
