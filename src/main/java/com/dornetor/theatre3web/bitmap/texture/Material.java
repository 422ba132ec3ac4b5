/*
 * Holds a fill color and an optional texture for a polygon; with no texture, only the color
 * applies. The constructor stores a new Color4 built from its argument, while setColor keeps the
 * given object itself. makeCopy builds a new Material with its own Color4 but shares the same
 * BitmapTexture.
 */
package com.dornetor.theatre3web.bitmap.texture;

import com.dornetor.theatre3web.polygon.Color4;

/**
 * Material combines a texture (a BitmapTexture) and a Color4 to fill a triangle with.
 * With no(null) texture in Material, only the color component will be used.
 * Material is used as a member of a Polygon.
 */
public class Material {
	
	/** The texture for this material - if null; Color4 color is used exclusively */
	private BitmapTexture texture = null;
	/** The color for this material - if not null; this color is multiplied with the texture color (if available), or exclusively used (if texture == null) */
	protected Color4 color = new Color4(1.0f, 1.0f, 1.0f);

	/**
	 * Constructs a new Material with a null texture and a copy of the given color
	 * @param color Color for this polygon.
	 */
	public Material(Color4 color) {
		// Replaces the default white, so this Material holds its own Color4 object rather than the
		// caller's.
		this.color = new Color4(color);
	}

	/**
	 * Set the texture for this material
	 * @param texture texture to be used with the polygon
	 */
	public void setTexture(BitmapTexture texture) {
		this.texture = texture;
	}
	
	/**
	 * Get the texture for this material
	 * @return the textuer used with this material
	 */
	public BitmapTexture getTexture() {
		return texture;
	}
	
	public boolean hasTexture() {
		if( texture != null ) return true;
		return false;
	}
	
	/**
	 * Get the color for this material
	 * @return a Color4 containing this Material's color
	 */
	public Color4 getColor() {
		return color;
	}
	
	/**
	 * Set the color for this polygon
	 * @param color Color4 containing this Polygon's color. Blended with the texture color (if any).
	 */
	public void setColor(Color4 color) {
		// Unlike the constructor, this keeps the caller's object, so later changes to it show in
		// this Material.
		this.color = color;
	}

	/**
	 * Copies this Material; the color is copied, the texture is shared
	 * @return a new Material object with the same color and texture as this Material
	 */
	public Material makeCopy() {
		// Going through the constructor gives the copy its own Color4; the texture reference is
		// shared, so both copies use the same pixels.
		Material result = new Material(color);
		result.texture = texture;
		return result;
	}
}
