/*
 * A mutable RGBA colour stored as four floats meant to lie in 0..1, held in the public array comp
 * as red, green, blue and alpha. Colours can be built from floats, from a packed 32-bit pixel,
 * from another colour or from an "r,g,b,a" string. The arithmetic methods each return a new colour
 * and clamp it with validateColorRanges. awt() hands the RGB part to java.awt.Color.
 */
package com.dornetor.theatre3web.polygon;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * A simple RGBA color class. An RGB color can be represented as an array 
 * with 3 elements. An RGBA color has an additional transparency parameter. 
 * </br>
 *   Each component of the Color4 can have values between 0 and 1, as it's 
 * required in OpenGL (the value 1 accounts for 100%, and 0 for 0%).
 * 
 */
public class Color4 {

  /**
   * All four components keep their initial value of 0, so this colour is black with alpha 0.
   */
  public Color4(){}
  
  /**
   * Creates a new RGB color in the range 0..1
   * @param r The red component
   * @param g The green component
   * @param b The blue component
   */
  public Color4(float r, float g, float b) {
    // Alpha is not set here and stays 0.
    comp[0] = r;
    comp[1] = g;
    comp[2] = b;
  }
  
  /**
   * Creates a new RGBA color in the range 0..1
   * @param r The red component
   * @param g The green component
   * @param b The blue component
   * @param a The alpha component
   */
  public Color4(float r, float g, float b, float a) {
    comp[0] = r;
    comp[1] = g;
    comp[2] = b;
    comp[3] = a;
  }
  
  /**
   * Creates a new color from a packed color as used in flat bitmaps.
   * @param pix An integer with the four color components packed in 1 byte each.
   */
  public Color4(int pix) {
    // The pixel is unpacked as alpha in bits 24-31, red in 16-23, green in 8-15 and blue in 0-7,
    // each divided by 255. For example, 0x80FF0000 gives r=1, g=0, b=0 and a=128/255≈0.502.
    comp[0] = (0xFF & (pix >> 16)) / 255.0f;
    comp[1] = (0xFF & (pix >> 8)) / 255.0f;
    comp[2] = (0xFF & pix) / 255.0f;
    comp[3] = (0xFF & (pix >> 24)) / 255.0f;
  }
  
  /**
   * Creates a new color4 from another Color4
   * @param copy The Color4 to copy.
   */
  public Color4(Color4 copy) {
    comp[0] = copy.comp[0];
    comp[1] = copy.comp[1];
    comp[2] = copy.comp[2];
    comp[3] = copy.comp[3];
  }
  
  /**
   * Clamps each color component into the range 0..1.
   */
  public void validateColorRanges() {
    // Every component, alpha included, is clamped. A NaN component stays NaN because both
    // comparisons are false for it.
    for (int i=0; i<4; i++) {
      if (comp[i] > 1.0F) comp[i] = 1.0F;
      if (comp[i] < 0.0F) comp[i] = 0.0F;
    }
  }
  
  /**
   * Converts to an RGB (24bit, no Alpha) awt color object.
   * @return An awt color object reflecting the settings of this package.
   */
  public Color awt() {
    // Alpha is dropped. java.awt.Color rejects float components outside 0..1 with an
    // IllegalArgumentException, so an unclamped colour must go through validateColorRanges first.
    return new Color(comp[0], comp[1], comp[2]);
  }
  
  /**
   * Does a multiplication of each component with a value. 
   * Values are validated against the 0..1 requirement.
   * @param by Factor to multiply the components with
   * @return An adjusted color value.
   */
  public Color4 multiply(float by) {
    // The copy keeps this colour unchanged. Alpha is scaled too: a factor of 0.5 also halves the
    // transparency value.
    Color4 ret = new Color4(this);
    for (int i=0; i<4; i++) ret.comp[i]*=by;
    ret.validateColorRanges();
    return ret;
  }
  
  /**
   * Static method that calculates the component-wise addition of two colors. Values
   * are validated against the 0..1 requirement.
   * @param c1 In: Color 1
   * @param c2 In: Color 2
   * @return A color result
   */
  public static Color4 add(Color4 c1, Color4 c2) {
    Color4 ret = new Color4(c1);
    // Sums are clamped after adding, so 0.7 + 0.6 = 1.3 becomes 1.0.
    for (int i=0; i<4; i++) ret.comp[i] += c2.comp[i];
    ret.validateColorRanges();
    return ret;
  }
  
  /**
   * Static method that calculates the component-wise substraction 
   * of two colors. Values are validated against the 0..1 
   * requirement.
   * @param c1 In: Color 1
   * @param c2 In: Color 2
   * @return A color result
   */
  public static Color4 substract(Color4 c1, Color4 c2) {
    Color4 ret = new Color4(c1);
    // Negative differences clamp to 0, for example 0.2 - 0.5 gives 0.
    for (int i=0; i<4; i++) ret.comp[i] -= c2.comp[i];
    ret.validateColorRanges();
    return ret;
  }
  
  /**
   * Static method that calculates the component-wise multiplication of two colors. 
   * Values are validated against the 0..1 requirement.
   * @param c1 In: Color 1
   * @param c2 In: Color 2
   * @return A color result
   */
  public static Color4 multiply(Color4 c1, Color4 c2) {
    Color4 ret = new Color4(c1);
    for (int i=0; i<4; i++) ret.comp[i] *= c2.comp[i];
    ret.validateColorRanges();
    return ret;
  }
  
  /**
   * Reads in a string representation of a Color4 in the format "r,g,b,a" (where 
   * each component is between [0..1]). Each component represents a floating point
   * value.
   * 
   * @param from The string to parse. The comma chars (,) have to be present. 
   * 
   * @return A color object with the component values filled in from the string
   */
  public static Color4 read(String from) {
    Color4 ret = new Color4();
    try {
      // If there are fewer than four tokens or a token is not a number, the exception is caught
      // and only printed. The components parsed before the failure are kept and the rest stay 0.
      // Extra tokens are ignored, and parsed values are not clamped.
      StringTokenizer t = new StringTokenizer(from, ",");
      for (int i=0; i<4; i++) {
        String s = t.nextToken();
        ret.comp[i] = Float.parseFloat(s);
      }
    } catch (Exception e) {
      System.out.println ("Unable to parse Color4 from string "+from);
    }
    return ret;
  }
  
  /**
   * The internal color array. In OpenGL terms: This represents the quadruplet that
   * forms up one color. 
   * </br>
   * Component Index definition:
   * </br>0 : Red
   * </br>1 : Green
   * </br>2 : Blue
   * </br>3 : transparency
   *
   */
  public float comp[] = {0,0,0,0};
  
}
