/*
 * Draws numbers with a bitmap font of 11 glyph images: indices 0–9 are the digits and 10 is one
 * shared separator for ',', '.' and ':'. Characters are placed left to right, each advancing x by
 * its glyph's width, and any other character is skipped. getWidth measures a string by the same
 * rules without drawing it.
 */
package com.dornetor.theatre3web.bitmap.legacy;

import com.dornetor.theatre3web.loading.LoadFactory;

import java.awt.Graphics;
import java.io.IOException;

public class Digit {

	public Images images;

	public Digit( String prefix, String suffix, LoadFactory loader ) throws IOException {
		load( prefix, suffix, loader );
	}
	public synchronized void load( String prefix, String suffix, LoadFactory loader ) throws IOException {
		images = new Images( prefix, suffix, 11, "Digital font", loader );
	}

	public void drawDigitString( Graphics g, int x, int y, String value ) {
		int index = 0;
		int xpaikka = x;
		for ( int i = 0; i < value.length(); i++ ) {

			// -1 marks a character with no glyph, for example the '-' of a negative number, which
			// is skipped without any advance.
			index = -1;
			if ( value.charAt( i ) >= '0' && value.charAt( i ) <= '9' )
				index = value.charAt( i ) - '0';
			else if ( value.charAt( i ) == ',' || value.charAt( i ) == '.' || value.charAt( i ) == ':' )
				index = 10;

			if ( index > -1 ) {
				// Images.draw subtracts the touch point, which the Images constructor sets to the
				// centre of glyph 0, so x,y is shifted by half that glyph's size.
				images.draw( g, xpaikka, y, index );
				xpaikka += images.getSize( index ).width;
			}

		}
	}

	public synchronized void draw( Graphics g, int x, int y, int value ) {
		drawDigitString( g, x, y, Integer.toString( value ) );
	}
	public synchronized void draw( Graphics g, int x, int y, double value ) {
		// Cuts to one decimal toward zero: 3.79 becomes 37.9, then 37, then 3.7.
		drawDigitString( g, x, y, Double.toString( (double)((int)(value*10.0))/10.0 ) );
	}

	public String padIntWith( int value, char c, int minChars ) {
		String ret = Integer.toString( value );
		// Example: (7,'0',3) gives "007". The padding goes in front of any minus sign.
		while ( ret.length() < minChars )
			ret = c + ret;
		return ret;
	}
	public int getWidth( String value ) {
		int index = 0;
		int result = 0;
		for ( int i = 0; i < value.length(); i++ ) {
			index = -1;
			if ( value.charAt( i ) >= '0' && value.charAt( i ) <= '9' ) index = value.charAt( i ) - '0';
			else if ( value.charAt( i ) == ',' || value.charAt( i ) == '.' || value.charAt( i ) == ':' ) index = 10;

			if ( index > -1 )
				result += images.getSize( index ).width;
		}
		return result;
	}

}
