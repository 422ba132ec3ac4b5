/*
 * Describes a properties file to load later; load hands its name and a defaults table to
 * PropertiesLoader.loadSingle and stores the result in o, which stays null until then.
 * Registration with ActiveHolderStorage comes from the implicit MediaHolder constructor.
 */
package com.dornetor.theatre3web.loading.holder;

import com.dornetor.theatre3web.loading.LoadInfo;
import com.dornetor.theatre3web.loading.PropertiesLoader;

import java.awt.Component;
import java.util.Properties;

/**
 * Holds <code>Properties</code> loaded with a <code>PropertiesLoader</code>.
 *
 * @see MediaHolder
 * @see com.dornetor.theatre3web.loading.PropertiesLoader
 *
 */
public class PropertiesHolder extends MediaHolder
{
    public Properties  o = null;
    public String             name = null;
    public Properties   defaults = null;

    /** creates a new PropertiesHolder object that loads given default properties and
     *  given name properties file */
    public PropertiesHolder(String name, Properties defaults)
    {
        this.name      = name;
        this.defaults = defaults;
    }

    /** creates a new PropertiesHolder object that loads no defaults but given name properties file */
    public PropertiesHolder(String name)
    {
        this.name      = name;
        // An empty table rather than null, so loadSingle always receives a defaults object from
        // this constructor.
        this.defaults = new Properties();
    }

    public String  toString()
    {
        return "PropertiesHolder  " + name;
    }

    /** creates a <code>PropertiesLoader</code> in given component and loads properties.
     *@see PropertiesLoader */
    public void load(Component comp, LoadInfo info) throws InterruptedException
    {
        // Replaces o on each call; only InterruptedException is declared, narrower than the
        // abstract method allows.
        o = new PropertiesLoader(comp, info).loadSingle(name, defaults);
    }

}
