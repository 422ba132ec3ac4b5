/*
 * Describes a numbered set of bitmaps to load later as one Bitmaps object, from a count plus a
 * name prefix and suffix that are passed to BitmapLoader.loadSet. Each instance registers with
 * ActiveHolderStorage on construction, and o stays null until load runs.
 */
package com.dornetor.theatre3web.loading.holder;

import com.dornetor.theatre3web.bitmap.Bitmaps;
import com.dornetor.theatre3web.loading.BitmapLoader;
import com.dornetor.theatre3web.loading.LoadInfo;

import java.awt.Component;
import java.io.IOException;

/**
 * Holds a set of <code>Bitmaps</code> loaded with a <code>BitmapLoader</code>.
 *
 * @see MediaHolder
 * @see com.dornetor.theatre3web.loading.BitmapLoader
 *
 */
public class BitmapsHolder extends MediaHolder
{
    public Bitmaps  o = null;
    public int      amount = 0;
    public String  preName = null;
    public String  sufName = null;
    public boolean writeable = false;


    /**
     * Leaves writeable false; the four-argument form sets it.
     */
    public BitmapsHolder(int amount, String preName, String sufName)
    {
        this.amount = amount;
        this.preName = preName;
        this.sufName = sufName;
    }

    public BitmapsHolder(int amount, String preName, String sufName, boolean writeable)
    {
        this.amount = amount;
        this.preName = preName;
        this.sufName = sufName;
        this.writeable = writeable;
    }

    public String  toString()
    {
        return "BitmapsHolder  " + preName;
    }

    /** creates a <code>BitmapLoader</code> in given <code>component</code> and loads a set of <code>amount</code>
     * images named with <code>preName</code> and <code>sufName</code> */
    public void load(Component comp, LoadInfo info ) throws InterruptedException, IOException
    {
        // Replaces o on every call; writeable is passed to loadSet unchanged.
        o = new BitmapLoader(comp, info).loadSet(amount, preName, sufName, writeable);
    }

}
