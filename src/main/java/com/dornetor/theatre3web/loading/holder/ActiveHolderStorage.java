/*
 * Static registry of MediaHolder instances, filled by the MediaHolder constructors as holders are
 * created; getAll exposes every registered holder at once.
 */
package com.dornetor.theatre3web.loading.holder;

import java.util.Vector;

/**
 * Holder of the list of all active <code>MediaHolder</code>'S.
 *
 * @see MediaHolder
 *
 */
public class ActiveHolderStorage
{
    /** list of registered holders */
    private static Vector activeHolders = new Vector();

    /** add holder to the list */
    public static void  add( MediaHolder holder )
    {
        activeHolders.add( holder );
    }

    /** remove holder from the list */
    public static void  remove( MediaHolder holder )
    {
        activeHolders.remove( holder );
    }

    /** @return all active <code>MediaHolder</code> classes as a <code>Vector</code>*/
    public static Vector getAll()
    {
        // Returns the live shared Vector, not a copy.
        return activeHolders;
    }


}
