/*
 * Sums the colours of a list of lights at a point: getColorAt starts from a new Color4 and adds
 * each light's colour in insertion order. Every stored element must be a BitmapLight, or the cast
 * fails.
 */
package com.dornetor.theatre3web.world;

import com.dornetor.theatre3web.bitmap.BitmapLight;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.polygon.Color4;

import java.util.Vector;

public class LightWorld {
	Vector lights=new Vector();
	
	public void addLight(Object l) {
		lights.addElement(l);
	}
	
	public void removeLight(Object l) {
		lights.removeElement(l);
	}
	
	public Color4 getColorAt(Vector2 place) {
		Color4 ret = new Color4();
		for (int i=0; i<lights.size(); i++) {
			BitmapLight light = (BitmapLight)lights.elementAt(i);
			ret = Color4.add(ret,light.getColorAt(place));
		}
		return ret;
	}
}
