/*
 * Static helpers shared by the media classes, with the component and loader held in static fields
 * for all of them. They build zero-padded numbered filenames and turn them into URLs. A URL comes
 * from the classpath when MediaLoader.RESOURCE_FILES is set; otherwise it is relative to the
 * applet code base or the working directory.
 */
package com.dornetor.theatre3web.bitmap.legacy;

import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.loading.MediaLoader;

import java.applet.Applet;
import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

public class MediaBase {
	
	public static Component comp = null;
	public static LoadFactory loader = null;
	
	public static synchronized String getMediaFilename( String preName, int num, String sufName ) {
		String nums;
		// Pads only to two digits: 7 gives "07" and 123 stays "123". For example,
		// ("pics/loading_", 1, ".jpg") gives "pics/loading_01.jpg".
		if ( num < 10 )
			nums = "0" + Integer.toString( num );
		else
			nums = Integer.toString( num );

		return preName + nums + sufName;
	}

	public static synchronized String getMediaPath( String preName, int num, String sufName ) {
		String url = null;
		try {
			// Returns the plain filename; it is null only if building it throws.
			url = new String( getMediaFilename( preName, num, sufName ) );
		}
		catch( Exception e ) {
			e.printStackTrace( System.out );
		}
		return url;
	}	
	
	public static synchronized URL getURL( String file ) {
		URL url = null;
		try {
			// For an applet the file is appended to the code base; otherwise it becomes a file:
			// URL under the user.dir property.
			if ( comp instanceof Applet )
				url = new URL( ((Applet)comp).getCodeBase() + file );
			else
				url = new URL( "file:" + System.getProperty( "user.dir" ) + "/" + file );
		}
		catch( MalformedURLException e ) {
			e.printStackTrace( System.out );
		}
		return url;
	}

	/**
	 * Caches the Class so the lookup by name runs only once.
	 */
	static Class mediaBaseClass;
	public static synchronized URL getMediaURL( String preName, int num, String sufName ) {
		URL url = null;
		if ( MediaLoader.RESOURCE_FILES ) {
			Class c = mediaBaseClass;
			if ( c == null ) {
			    try {
			        c = Class.forName( "com.dornetor.theatre3web.bitmap.legacy.MediaBase" );
			    } catch ( ClassNotFoundException e ) {
			        throw new NoClassDefFoundError( e.getMessage() );
			    }
			    mediaBaseClass = c;
			}
			// Class.getResource resolves a name without a leading slash relative to this class's
			// package, and returns null if nothing is found.
			url = c.getResource( getMediaFilename( preName, num, sufName ) );
		} else {
			try {
				if ( comp instanceof Applet )
					url = new URL( ((Applet)comp).getCodeBase() + getMediaFilename( preName, num, sufName ) );
				else
					url = new URL( "file:" + System.getProperty( "user.dir" ) + "/" + getMediaFilename( preName, num, sufName ) );
			}
			catch( MalformedURLException e ) {
				e.printStackTrace( System.out );
			}
		}
		return url;
	}
	
}
