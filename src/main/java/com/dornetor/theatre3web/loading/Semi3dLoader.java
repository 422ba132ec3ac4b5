/*
 * Loads a polygon object set from a named file in two steps. DataFileLoader fetches the file's
 * data, and LWOLoader4 turns the resulting stream into a PolygonObjectSet4, using the same
 * component and LoadInfo.
 */
package com.dornetor.theatre3web.loading;

import com.dornetor.theatre3web.polygon.PolygonObjectSet4;

import java.applet.Applet;
import java.awt.Component;

public class Semi3dLoader extends LoadFactory{
	
	public Semi3dLoader(Applet applet) {
		super(applet);
	}
    
	public Semi3dLoader(Component comp, LoadInfo info) {
		super(comp, info);
	}
	
	
	
	/** loads PolygonObjectSet4 (with possibly only one object) from the given file */
	public PolygonObjectSet4 loadPolygonObjectSet4(String name) {
		
		// loadFile must run before getInputStream, which hands the loaded data to the parser.
		DataFileLoader file = new DataFileLoader(comp, info);		
		file.loadFile(name);	
	
		return new LWOLoader4(comp, info).loadSet4( file.getInputStream() );
	}
	

	
	

}
