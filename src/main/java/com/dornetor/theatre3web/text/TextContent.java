/*
 * Reads a UTF-8 file of language sections into one table per two-letter code, each mapping
 * upper-case keys to TextObjects holding either a string or an image cut from a bitmap. The
 * current language is the one named by a DEFAULT= line, or else the first section read. load fills
 * _languages and _currentLanguage, which get and drawText then read, so the constructor runs load
 * first. drawText walks a string, drawing plain runs with a BitmapFont and replacing each
 * bracketed key with that key's text or image, moving x along as it goes.
 */
package com.dornetor.theatre3web.text;

import com.dornetor.theatre3web.bitmap.BitmapFont;
import com.dornetor.theatre3web.bitmap.legacy.MediaBase;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Stores all the text content.
 *
 */

public class TextContent
{
    /**
     * Maps each two-character language code to a Hashtable from upper-case key to TextObject.
     */
    private Hashtable _languages;
    private String _defaultLanguage;
    /**
     * The table that get reads. get needs it non-null, which holds after load as long as the file
     * has at least one section and setLanguage was never given an unknown code.
     */
    private Hashtable _currentLanguage;
    
    /**
     *  Constructor
     */

    public TextContent(String fileName, LoadFactory loader) throws Exception
    {
        this.load(fileName, loader);
    }
    
    
    /**
     * Loads the language sections, texts and inline images from the given file.
     */ 
    
    public void load(String fileName, LoadFactory loader) throws Exception
    {
	String s = fileName;
	URL u = MediaBase.getURL(fileName);
	InputStream is = u.openStream();
	if (is == null) throw new Exception("File '"+fileName+"' not found!");
    	BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
    
        Hashtable current = null;
        
        _languages = new Hashtable();
        String dataRow = null;
	String currentImageName = null;
	Image currentImage = null;
	    
	while ((dataRow = br.readLine()) != null) {
            
            if (dataRow != null &&
                dataRow.length() > 0)
            {
                // A line such as "[fi]" opens a new section under characters 1 and 2 ("fi"). A
                // later section with the same code replaces the earlier one.
                if (dataRow.startsWith("[") && dataRow.length() >= 4)
                {
                    _languages.put(dataRow.substring(1,3),(current=new Hashtable()));
					if (_currentLanguage == null) {
						_currentLanguage = current;
					}
                } else if (dataRow.startsWith("DEFAULT=")) {
                    // The code after "DEFAULT=" is used as written. If several DEFAULT lines
                    // appear, the last one wins.
                    _defaultLanguage = dataRow.substring(8);
                } else if (current != null) {
                    // The tokenizer skips empty tokens and splits on every "=". So "A=b=c" stores
                    // "b" under "A", and a line with no value makes nextToken throw
                    // NoSuchElementException.
                    StringTokenizer st = new StringTokenizer(dataRow,"=");
                    String key = st.nextToken().toUpperCase();
                    String value = st.nextToken();
					TextObject to = null;

					// is it a normal string or image?
					if (value.startsWith("[")) {

						// An image value has the form "[name:x,y,w,h]". The brackets are stripped,
						// the text before the first colon is the bitmap name, and the four
						// integers after it are the rectangle.
						value = value.substring(1,value.length()-1);
						String imageName = value.substring(0,value.indexOf(":"));
						// only load new image if the old was different
						if (currentImageName == null || !currentImageName.equals(imageName)) {

							currentImageName = imageName;
							currentImage = loader.loadBitmap("pics/"+currentImageName).image;
						}
						StringTokenizer coordSt = new StringTokenizer(value.substring(value.indexOf(":")+1), ",");
						int xP = Integer.parseInt(coordSt.nextToken());
						int yP = Integer.parseInt(coordSt.nextToken());
						int wd = Integer.parseInt(coordSt.nextToken());
						int hg = Integer.parseInt(coordSt.nextToken());
						// grab the part image from the image
						int[] pixels = new int[wd * hg];
						// Copies the w by h rectangle at (x, y) into pixels row by row with a scan
						// size of wd. grabPixels blocks until the copy is done, and a new Image is
						// then made from that array alone.
						PixelGrabber pg = new PixelGrabber(currentImage, xP, yP, wd, hg, pixels, 0, wd);
						pg.grabPixels();
						Image image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(wd, hg, pixels, 0, wd));
						to = new TextObject(image);
					} else {
						to = new TextObject(value);
					}
					current.put(key, to);
				}
            }
        }
        br.close();
        
        // When no DEFAULT line was read, the language stays the first section seen.
        setLanguage(_defaultLanguage);
    }
    
    
    /**
     * Selects the language whose texts are returned.
     */
    
    public void setLanguage(String language)
    {
		// A null code is ignored. An unknown code sets the current table to null.
		if (language != null) _currentLanguage = (Hashtable) _languages.get(language);
    }
    
    
    /**
     * Returns the text object for the given key in the current language.
     */ 
    
    public TextObject get(String key)
    {
        // The key is upper-cased to match how load stored it, so lookups ignore case.
        Object o = _currentLanguage.get(key.toUpperCase());
        if (o == null) {
            return null;
        } else {
            return (TextObject) o;
        }
    }
    

    /**
     * Draws given text to the given graphics context.
     * Starting point is in locationIn and can also contain
     * image references. So this can be also be seen as a
     * special drawString calls with image drawing properties.
     *
     */

	public void drawText(Graphics g, BitmapFont font, Vector2 locationIn, String text) {
		// Only the x of this new Vector2 is advanced; locationIn is never assigned.
		Vector2 location = new Vector2(locationIn);
		int ind;
		while (text.length() > 0)
		{
			// Each pass draws the text before the next '[', then the bracketed entry, then moves
			// on to the rest. "Hi [COIN]x" draws "Hi ", then COIN, then "x".
			ind = text.indexOf("[");
			if (ind < 0) {
				font.draw(g, location, text);
				break;	// no more inline links left
			}
			
			if (ind > 0) {
				String temp = text.substring(0,ind);
				font.draw(g, location, temp);
				location.x += font.getLength(temp);
				text = text.substring(ind);	// remove the drawn text, leaving the link at the front
			}

			ind = text.indexOf("]");
			// Expects a ']' after the '['; the text between them is the key. An unknown key stops
			// drawing the rest of the string.
			String temp = text.substring(1,ind);	// starts from item id [10234]
			TextObject to = get(temp);
			// if wrong object, then cancel rest of drawings
			if (to == null) break;
			if (to.isImage()) {
				// The image is placed with its bottom edge at location.y and its left edge at
				// location.x.
				g.drawImage(to.getImage(), (int) location.x, (int) location.y - to.getImage().getHeight(null), null);
				location.x += to.getImageWidth();
			} else {
				font.draw(g, location, to.getText());
				location.x += font.getLength(to.getText());
			}
			// A ']' in the last position leaves nothing more to draw.
			if (ind >= text.length()-1) {
				break;	// end of the line
			}
			text = text.substring(ind+1);	// remove handled link from the text
		}
	}

}
