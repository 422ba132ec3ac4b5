/*
 * Describes one bitmap to be loaded later: either an image file given by name, or a blank image of
 * createSize, chosen by which constructor is used. Creating a holder registers it through
 * MediaHolder's default constructor, and o stays null until load fills it.
 */
package com.dornetor.theatre3web.loading.holder;

import com.dornetor.theatre3web.bitmap.Bitmap;
import com.dornetor.theatre3web.loading.BitmapLoader;
import com.dornetor.theatre3web.loading.LoadInfo;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Component;
import java.io.IOException;

/**
 * Holds a <code>Bitmap</code> loaded with a <code>BitmapLoader</code>.
 *
 * @see MediaHolder
 * @see com.dornetor.theatre3web.loading.BitmapLoader
 *
 */
public class BitmapHolder extends MediaHolder
{
    public Bitmap  o = null;
    public String  name = null;
    /** if set this class creates a blank <code>Image</code> from <code>createSize</code> */
    public boolean create = false;
    public Vector2 createSize = null;


    public BitmapHolder(String name)
    {
        this.name = name;
    }

    /**
     * name stays null here, so toString prints null after the label.
     */
    public BitmapHolder( Vector2 size )
    {
        create = true;
        createSize = size;
    }

    public String  toString()
    {
        return "BitmapHolder  " + name;
    }

    /** creates a <code>BitmapLoader</code> in given component and LoadInfo and loads <code>name</code>, only loads if not created */
    public void load(Component comp, LoadInfo info ) throws InterruptedException, IOException
    {
        // Each call builds a new BitmapLoader and replaces o.
        if (!create)
            o = new BitmapLoader(comp, info).loadSingle(name);
        else
            o = new Bitmap( new BitmapLoader(comp, info).createImage( createSize ));
    }

}
