/*
 * Base of the resource holders that load on demand: the default constructor lists each new
 * instance in ActiveHolderStorage, so code that walks getAll can call load on every holder, while
 * the boolean constructor lets a subclass opt out. Subclasses implement the two-argument load; the
 * one-argument form supplies a LoadInfo built from null.
 */
package com.dornetor.theatre3web.loading.holder;

import com.dornetor.theatre3web.loading.LoadInfo;

import java.awt.Component;

/**
 * All classes that control and hold media elements (such as images, sounds or texts.. see subclasses) are inheriting this class
 * and also add themselves to active data holders list so all the media files can be loaded automatically. Every <code>MediaHolder</code>
 * has <code>load(Component comp)</code> method.
 *
 * @see ActiveHolderStorage
 *
 */
public abstract class MediaHolder
{
     /** Constructor automatically adds this instance to <code>activeDataHolders</code> list */
    public MediaHolder()
    {
        // Runs before any subclass constructor body, so the holder is already listed while its own
        // fields are still unset.
        ActiveHolderStorage.add(this);
    }

    /**
     * Constructor of MediaHolder that adds MediaHolder to active data holder list.
     * Subclasses may choose not to automatically add to <code>ActiveHolderStorage</code>
     *
     * @see ActiveHolderStorage */
    public MediaHolder(boolean addToStorage)
    {
        if (addToStorage)
            ActiveHolderStorage.add(this);
    }

    /** Remove object from ActiveHolderStorage */
    public void removeFromStorage()
    {
        ActiveHolderStorage.remove(this);
    }

    /** method that subclasses are using to load their resources from file,
     * this declares <code>LoadInfo</code> as a new instance */
    public void load(Component comp) throws Exception
    {
         load(comp, new LoadInfo(null));
    }

    /** method that subclasses are using to load their resources from file using given <code>loadInfo</code> */
    public abstract void load(Component comp, LoadInfo info)  throws Exception;

}
