/*
 * Loads a Properties file found through MediaLoader's URL rules and records it as one packet in
 * the shared LoadInfo. Any failure is reported on the console and an empty or defaults-only set is
 * returned instead of an error.
 */
package com.dornetor.theatre3web.loading;

import java.awt.Component;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Loads a Properties set from the media location, handling
 * default versus defined properties.
 */
public class PropertiesLoader extends MediaLoader{
	
	public PropertiesLoader(Component comp, LoadInfo info) {
		super(comp, info);
	}	
	
	
	
	/** loads one Properties set, combining one source and defaults which are visible through it.
	 * If defaults is null, only one loaded, otherwise defaults are loaded as default of returned properties. */
	public Properties loadSingle(String name, Properties defaults) {
		
		// Keys missing from the loaded file fall through to defaults at lookup, but the defaults
		// are not copied into ret.
		Properties ret = new Properties();
		
		if (defaults != null)
			ret = new Properties(defaults);
		
		try {					
			// If MediaLoader.info is null, the NullPointerException is caught below, so nothing
			// loads and the empty set is returned.
			MediaLoader.info.startPacket(1);
					
			URL fromUrl = MediaLoader.getMediaURL(name);
			try (InputStream in = fromUrl.openStream()) { ret.load(in); }
						
			MediaLoader.info.endPacket();
		} catch (Exception e) {			
			System.out.println("Cannot load properties "+name+", using empty properties...");
		}
				
		return ret;
	}
	
	
	
	
	
	
	
}
