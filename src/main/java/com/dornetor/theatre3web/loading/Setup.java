/*
 * Reads typed settings from one or more property files loaded through PropertiesHolder. Each
 * appended file's properties wrap the earlier set as defaults, so a later file wins and earlier
 * keys stay visible. Every getter reads a string first and then parses it. Missing or unparsable
 * values fall back to the given default, except in the array, vector and polygon readers, which
 * handle them as noted.
 */
package com.dornetor.theatre3web.loading;

import com.dornetor.theatre3web.loading.holder.PropertiesHolder;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.math.Vector4;

import java.awt.Color;
import java.awt.Component;
import java.awt.Polygon;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Loads properties from a file and returns their values in the right format.<br>
 * <br>
 * Several files can be loaded into one setup; each appended file overrides
 * the properties loaded before it.<br>
 * <br>
 * Also parses colors, vectors, polygons and numerical tokens.
 */

public class Setup {
	/** loaded properties */
	protected Properties p = null;
	
	private static final boolean DEBUG_MESSAGES = false;
	
	
	public Setup(String filename, Component comp) throws Exception {
		PropertiesHolder p = new PropertiesHolder(filename);
		p.load(comp);	
		this.p = p.o;
	}
	
	
	/** Appends new setup to our source, overriding old source. */
	public void append(String filename, Component comp) throws Exception {
		// The current set becomes the defaults of the new one, so lookups check the new file
		// first, then the older files.
		PropertiesHolder p = new PropertiesHolder(filename, this.p);
		p.load(comp);	
		this.p = p.o;
	}
	
	
	/** Using this, you can read properties from source without program needing to know exact content
	 * rather than just default keys given within Setup
	 */
	public Properties getSourceProperties() {
		return p;
	}
	
	
	public String getString(String name, String def) {
		return p.getProperty(name, def);
	}
	
	/** Returns string value stored in properties and translates "none" and "null" into corresponding
	 * null pointer, which is useful often when selectively adding or not adding items by name into 
	 * a list of otherwise mandatory parts. */
	public String getStringNoneEqualsNull(String name, String def) {
		String ret = getString(name, def);
		if (ret != null) {
			if (ret.equalsIgnoreCase("none") || ret.equalsIgnoreCase("null")) ret = null;
		}
		return ret;
	}
	
	public int getInt(String name, int def) {
		return getInt(name, def, 10);
	}
		
	public int getHexInt(String name, int def) {
		return getInt(name, def, 16);
	}
	
	
	/** Returns an integer is possible to parse with given radix, support negative numbers */
	private int getInt(String name, int def, int radix) {
		// A missing key gives "", which fails to parse and returns def. With radix 16, "-ff" gives
		// -255.
		int ret = def;
		try {
			ret = Integer.parseInt(getString(name, ""), radix);
		} catch (Exception e) {	}
		
		return ret;
	}
	
	
	public boolean getBoolean(String name, boolean def) {
		boolean ret = def;
		try {
			// Any value other than "true", in any case, gives false; a missing key uses def
			// through its string form.
			ret = getString(name, ""+def).equalsIgnoreCase("true");
		} catch (Exception e) {	}
		
		return ret;
	}
	
	
	public float getFloat(String name, float def) {
		float ret = def;
		try {
			ret = Float.parseFloat(getString(name, ""));
		} catch (Exception e) {	}
		
		return ret;
	}
	
	
	/** returns a TextTemplate with given default if setup does not contain given key */
	public TextTemplate getTextTemplate(String name, String def) {
		return new TextTemplate(getString(name, def));
	}
	
	
	/** elements separated by commas or spaces; only integer elements supported */
	public int[] getIntArray(String name, String def) {		
		return getIntArray(name, def, 10);
	}
		
	public int[] getHexIntArray(String name, String def) {
		return getIntArray(name, def, 16);
	}
	
	
	
	/** elements separated by commas or spaces; only integer elements supported */
	private int[] getIntArray(String name, String def, int radix) {
		// Commas and spaces both split, and empty pieces are skipped: "1, 2,,x" gives [1, 2, 0]. A
		// null def with a missing key throws NullPointerException.
		int[] ret = (int[])null;
		String list = getString(name, def);
		Vector w = new Vector();
		StringTokenizer st = new StringTokenizer(list, ", ");
		while (st.hasMoreTokens()) w.add(st.nextToken());

		ret = new int[w.size()];
		for (int i = 0; i < w.size(); i++) {
			try {
				ret[i] = Integer.parseInt((String)w.elementAt(i), radix);
			} catch (Exception e) {
				ret[i] = 0; // illegal element was found, add 0
			}
		}

		return ret;
	}
	
	/** elements separated by commas */
	public String[] getStringArray(String name, String def) {
		String[] ret = (String[])null;
		String list = getString(name, def);
		Vector w = new Vector();
		// Pieces are not trimmed, so "a, b" gives "a" and " b".
		StringTokenizer st = new StringTokenizer(list, ",");
		while (st.hasMoreTokens()) w.add(st.nextToken());

		ret = new String[w.size()];
		for (int i = 0; i < w.size(); i++) {
			ret[i] = (String)w.elementAt(i);
		}

		return ret;
	}
	
	
	/** elements separated by commas */
	public TextTemplate[] getTextTemplateArray(String name, String def) {
		TextTemplate[] ret = (TextTemplate[])null;
		String[] orig = getStringArray(name, def);
		
		ret = new TextTemplate[orig.length];
		for (int i = 0; i < orig.length; i++) {
			ret[i] = new TextTemplate(orig[i]);
		}
		
		return ret;
	}
	
	
	/** Returns an array of strings formed by adding running index number to
	 * given key, and reading those properties. Running index starts from 1.
	 */
	public String[] getStringArrayFromStringSet(String prefix, String def) {
		String[] ret = (String[])null;
		Vector w = new Vector();
		
		// def applies only to index 1; reading stops at the first missing index, so keys 1, 2 and
		// 4 give two elements. If def is null and key 1 is absent, the result is an empty array.
		int i = 1;
		String s = getString(prefix+i, def);
		while (s != null) {
			w.add(s);
			
			i++;
			s = getString(prefix+i, null);
		}
		
		ret = new String[w.size()];
		for (i = 0; i < w.size(); i++) {
			ret[i] = (String)w.elementAt(i);
		}
		
		return ret;
	}
	
	
	/** Returns an array of TextTemplates formed by adding running index number to
	 * given key, and reading those properties. Running index starts from 1.
	 */
	public TextTemplate[] getTextTemplateArrayFromStringSet(String prefix, String def) {
		TextTemplate[] ret = (TextTemplate[])null;
		String[] orig = getStringArrayFromStringSet(prefix, def);
		
		ret = new TextTemplate[orig.length];
		for (int i = 0; i < orig.length; i++) {
			ret[i] = new TextTemplate(orig[i]);
		}
		
		return ret;
	}
	
	
	
	public Color getColor(String name, Color def) {
		String t = getString(name, null);
		// Only a missing key returns def; the present text is parsed by Vector4.readVector4.
		if (t == null) return def;
		else return Vector4.readVector4(t).getAsColor();
	}
	
	
	
	public Vector4 getVector4(String name, Vector4 def) {
		String t = getString(name, null);
		if (t == null) return def;
		else return Vector4.readVector4(t);
	}
	
	
	public Vector2 getVector2(String name, Vector2 def) {
		String t = getString(name, null);
		if (t == null) return def;
		else return Vector2.read(t);
	}
	
	/** points separated by semicolons, coordinates of a point by a comma */
	public Polygon getPolygon(String name, Polygon def) {
		// "0,0; 10,0; 10,10" gives three points. A point without a comma or with non-integer text
		// throws instead of returning def.
		String t = getString(name, null);
		if(t == null)
			return def;
		
		Polygon result = new Polygon();		
		StringTokenizer tok = new StringTokenizer(t, ";");		
		int numPoints = 0;
		while (tok.hasMoreElements()) {
			String coordinates = tok.nextToken();			
			StringTokenizer coorTok = new StringTokenizer(coordinates, ",");
			int x = Integer.valueOf(coorTok.nextToken().trim());
			int y = Integer.valueOf(coorTok.nextToken().trim());
			result.addPoint(x, y);
		}
		return result;
	}
}
