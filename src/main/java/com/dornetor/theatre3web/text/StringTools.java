/*
 * Static helpers that turn characters and byte arrays into two-digit lowercase hex and back, split
 * text into rows or pieces, repeat a character, and escape text so that only letters, digits and
 * underscore stay literal. encodeForURL builds each escape with byteToHex, and decodeFromURL reads
 * it back with hexToByte, which uses hexChar for each digit. No state is kept between calls.
 */
package com.dornetor.theatre3web.text;

import java.util.Vector;

/**
 * Contains several tools to ease String handling.
 * 
 */

public class StringTools {

    /**
     * Contains all the hexadecimal chars
     */

	static final char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};	// Used with byteToHex
    
    
    /**
     * Constructs a new StringTools
     */

	public StringTools()
	{
	}

    
    /**
     * Converts a hexadecimal digit char to its int value.
     *
     * @param ch the hex digit
     * @return the value of the digit, or 0 if it is not a hex digit
     */
    
	public static int hexChar(char ch) {
	    // Lower case, upper case and decimal digits are accepted, so 'c' and 'C' both give 12. Any
	    // other character gives 0, so a malformed pair such as "zz" decodes to 0 without an error.
	    if ((ch >= 'a') && (ch <= 'f')) {
	         return (char) (ch - 'a' + 10);
	    } else {
	        if ((ch >= 'A') && (ch <= 'F')) {
	         return (char) (ch - 'A' + 10);
	        } else {
	         if ((ch >= '0') && (ch <= '9')) {
	            return (char) (ch - '0');
	         } else {
	            return 0;
	         }
	        }
	    }
	}
    

    /**
     * Converts a string to an array of string rows.
     *
     * @param in a string
     * @return an array of string lines
     */

	public static String[] stringToRows(String in)
	{
        // A limit of -1 keeps trailing empty rows, so "a\n" gives ["a", ""]. Any "\r" stays at the
        // end of its row.
        return in.split("\n",-1);
	}



    /**
     * Converts a byte char value to a ascii Hexadecimal string representation
     * Eg char of '0' will return a String of "30"
     *
     * @param ch the char to use
     * @return the hex string
     */
    
	public static String byteToHex(char ch)
	{
        StringBuffer sb = new StringBuffer(2);
        // Only the low 8 bits are used, so 'A' (0x41) gives "41" and so does a char of 0x141.
        sb.append(hexChar[(ch & 0xf0) >>> 4]);
        sb.append(hexChar[ch & 0xf]);
        return sb.toString();
	}


    /**
     * Takes an array of bytes and returns a String representation
     * which holds the bytes as ascii hex values
     *
     * @param bytes an array of byte (char) data
     * @return a String which represents the byte array
     */
    
    public static String toHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The byte is sign-extended to an int, but the masks keep each index within 0..15, so
            // -1 gives "ff".
            sb.append(hexChar[(bytes[i] & 0xf0) >>> 4]);
            sb.append(hexChar[bytes[i] & 0xf]);
        }
        return sb.toString();
    }

    
    /**
     * This does in a way the reverse conversion of byteToHex method.
     */
    
	public static char hexToByte(String s)
	{
		// Needs at least two characters and reads only the first two. For example, "4a" gives 4*16
		// + 10 = 74.
		char[] c = s.toCharArray();
		int high = hexChar(c[0]);
		int low = hexChar(c[1]);
		return (char) ((high << 4) + low);
	}
	
	
    /**
     * Converts a string to web safe URL coding
     *
     * @param url a string
     * @return an encoded string
     */

	public static String encodeForURL(String url)
	{
		// For example, "a b" becomes "a^20b". The caret is not in the literal set, so it is
		// escaped as "^5e". Every raw caret in the output therefore starts an escape, and the
		// decoding is unambiguous.
		String result = "";
		
		for (int i=0; i<url.length(); i++)
		{
			boolean valid=false;
			char c = url.charAt(i);
			if ((c >= 'a') && (c <= 'z'))	valid=true;
			if ((c >= 'A') && (c <= 'Z'))	valid=true;
			if ((c >= '0') && (c <= '9'))	valid=true;
			if (c == '_')					valid=true;
			
			if (valid)	result=result.concat(new Character(c).toString());
			else {
				String s = byteToHex(c);
				if (s.length()<2) s="0".concat(s);
				
				s = "^".concat(s);
				
				result = result.concat(s);
			}

			
		}
	
		return result;
	} 



    /**
     * Coverts a URL web safe string to a decoded string
     *
     * @param url an encoded string
     * @return a decoded string
     */

	public static String decodeFromURL(String url)
	{
		String result = "";
		
		for (int i=0; i<url.length(); i++)
		{
			char c = url.charAt(i);
			// Each caret must be followed by two characters, otherwise charAt throws
			// StringIndexOutOfBoundsException. The index i is advanced past them, so the loop
			// continues after the pair.
			if (c == '^')
			{
				char[] cx = new char[2];
				cx[0] = url.charAt(++i);
				cx[1] = url.charAt(++i);
				String s = new String(cx);

				char b = hexToByte(s);
				result = result.concat(new Character(b).toString());
			} else {	
				result = result.concat(new Character(c).toString());
			}
		}
	
		return result;
	}

    
    
	/**
	 * Returns a string of amount copies of data. An amount of zero or less returns an empty
	 * string.
	 */
	public static String fillString(int amount, char data)
	{
        StringBuffer sb = new StringBuffer();
        for (int i = 0 ; i < amount ; ++i) {
            sb.append(data);
        }
        return new String(sb);
	}
	
	
    /**
     * Splits a string at each occurrence of the given character.
     *
     * @param string the string to split
     * @param character what to split at
     * @return a string array of splits
     */
    
	public static String[] splitString(String string, char character) {
        
        // Splits on a plain character without regular expressions. "a,,b" on ',' gives ["a", "",
        // "b"], a trailing separator gives a trailing empty piece, and an empty input gives one
        // empty string.
        Vector<String> result = new Vector<String>();
        String current = "";
        char[] cbuff = {' '};


        for (int i=0; i<string.length(); i++) {
            
            char c = string.charAt(i);
            
            if (c == character) {
                result.add(current);
                current = new String("");
                continue; //progress to next character position
            } else {
                cbuff[0] = c;
                current = current.concat(new String(cbuff));
            }
        } // for
        // The piece after the last separator is added even when it is empty.
        result.add(current);

        String[] parts = new String[result.size()];
        for (int i=0; i<result.size() ; i++) {
            parts[i] = result.get(i);
        } // for        
        return parts;

    }
    
    
} // StringTools
