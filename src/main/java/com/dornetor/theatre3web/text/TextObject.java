/*
 * Holds either a string or an image. The image constructor sets the text to "" and the text
 * constructor leaves the image null, so isImage tells the two apart. Width and height return 0 for
 * text and otherwise come from Image.getWidth(null) and getHeight(null), which return -1 while the
 * image is not yet known.
 */
package com.dornetor.theatre3web.text;

import java.awt.Image;

/**
 *  Container object for string and image
 *
 */

public class TextObject
{
    private Image _image;

    public TextObject(String text)
    {
        _image = null;
        _text = text;
    }

    public TextObject(Image image)
    {
        _image = image;
        _text = "";
    }

    public String getText()
    {
        return _text;
    }
    
    public Image getImage()
    {
        return _image;
    }
	
    /**
     * Check if this really is image 
     */
    
    public boolean isImage() {
		if (_image != null) return true;
		return false;
    }

    /**
     * Get image width 
     */
    	
    public int getImageWidth() {
		if (_image != null) return _image.getWidth(null);
		return 0;
    }
    /**
     * Get image height 
     */
    
    public int getImageHeight() {
		if (_image != null) return _image.getHeight(null);
		return 0;
    }
    
    private String _text;
}
