/*
 * Builds URLs for media files and keeps state that all loaders share in static fields. A URL comes
 * from one of three sources: a resource jar, a fixed working directory, or the code base of an
 * applet or the current directory. Each constructed loader replaces the shared component and
 * LoadInfo. The resource object table lets one loader store objects that later loaders fetch by
 * name until clearResourceObjects empties it.
 */
package com.dornetor.theatre3web.loading;

import java.applet.Applet;
import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * 
 * Base class for media loaders, which extend the class in
 * order to be able to load various media (=files, resources) from code base.
 * Use the specific derived classes, which handle the actual loading.
 * 
 */
public class MediaLoader {
	
	
	/** Controls the way local file URLs are produced: if true, each file is read as a resource
	 * file packed inside the jar set with setResourceJar().
	 */
	public static boolean RESOURCE_FILES = false;
	
	
	/** When this field is defined with a string and resource files are not used, it replaces
	 * the code base when composing URLs. The String holds the working dir name
	 * or any string that can be placed between file:/// and relative path requested.
	 * Note that the used path separator is system dependent!
	 */
	private static String STATIC_WORKING_DIR = null;
	
	
	/**
	 * Shared by every loader; the most recently constructed loader sets it, and
	 * getMediaURL(String) reads it.
	 */
	public static Component comp = null;
	
	/**
	 * Shared like comp; PropertiesLoader calls methods on it directly, so it needs a value before
	 * loading.
	 */
	public static LoadInfo info = null;
	
	
	/** Name of resource jar, used only when using resource files as
	 * described above; the jar is looked up from the code base directory. */
	private static String jarFile = null;
	
	
	/** Contains resource objects generated during loading, which can be used by later
	 * loaders or anything using resources.
	 */
	private static Hashtable resourceObjs = new Hashtable();
	
	
	
	/**
	 * Overwrites the static comp and info for all loaders, not just this instance.
	 */
	public MediaLoader(Component comp, LoadInfo info) {
		MediaLoader.comp = comp;
		MediaLoader.info = info;
	}
	
	
	/** Do not use this constructor, use MediaLoader(Component, LoadInfo) which makes things work. */
	protected MediaLoader() {
		
	}


	/** Set predetermined (ie. static) working directory.
	 * If set, it replaces other known methods to construct working locations in file system.
	 */
	public static void setStaticWorkingDir(String to) {
		STATIC_WORKING_DIR = to;
	}
	
	
	
	/** Added specific resource object under given name. This can be called from resource 
	 * loader classes to add constructed resource objects to load for later use. 
	 */
	public static void addResourceObject(String name, Object object) {
		// Uses Hashtable, so a null name or object throws NullPointerException, and a repeated
		// name replaces the earlier object.
		resourceObjs.put(name, object);
	}
	
	/** Returns resource object identified by name */
	public static Object getResourceObject(String name) {
		return resourceObjs.get(name);
	}
	
	/** Clear resource objects, which can be done after loading process has been finished;
	 * never mind where the objects went as they are referenced by further components
	 */
	public static void clearResourceObjects() {
		resourceObjs.clear();
	}
	
	
	
	/** Returns URL for given filename relative to the code base.
	 *  Note: this method will call getMediaURL(String, Component comp) with static Component
	 *  which is defined at the moment. 
	 */
	public static URL getMediaURL(String name) {
		return getMediaURL(name, comp);
	}
	
	/** Set a jar file name to which resource files would be packed. */
	public static void setResourceJar(String jarFile) {
		MediaLoader.jarFile = jarFile;
	}
	
	
	public static URL getJarURL(String name, Component component) throws MalformedURLException {		
		
		// An applet's jar sits beside its code base, an application's in the working directory.
		String base = (component instanceof Applet) ? ((Applet)component).getCodeBase().toString() : getCodeBase();
		return new URL("jar:"+base+jarFile+"!/"+name);
	}
	
	
	
	/** Returns URL for given filename, according to appropriate
	 *  code base for different applications and contexts. 
	 */
	public static URL getMediaURL(String name, Component component) {
		// Priority: the resource jar first, then the static working directory, then the applet
		// code base, then the current directory.
		try {
			if (RESOURCE_FILES) {
				return getJarURL(name, component);
			}
			
			if (STATIC_WORKING_DIR != null) {
				return new URL("file:///"+STATIC_WORKING_DIR+System.getProperty("file.separator")+name);
			} else {								
				// check whether we run this code from applet or as locally executed application
				
				if (component instanceof Applet) 
					return new URL(((Applet)component).getCodeBase()+name);
				else
					return new URL(getCodeBase()+name);
			}
		} catch (MalformedURLException e) {
			// The checked exception becomes an unchecked one, so callers need no throws clause.
			throw new RuntimeException("Malformed URL while trying to compose URL name for "+name);
		}
	}
	
	
	
	/** Returns the current working dir as a file URL, ending with a path separator.
	 * System and environment-dependent.
	 */
	public static String getCodeBase() {
		return "file:///"+System.getProperty("user.dir")+System.getProperty("file.separator");
	}
	
	
	
	/**
	 * Goes through getMediaURL(String), so it uses the static component, not one tied to this
	 * instance.
	 */
	public URL getMediaSetURL(String preName, int num, String sufName) {
		return getMediaURL(getMediaSetName(preName, num, sufName));
	}
	
	
	/**
	 * Pads the number to three digits: ("img", 7, ".png") gives "img007.png", 42 gives
	 * "img042.png", and 1234 gives "img1234.png" with no padding.
	 */
	public String getMediaSetName(String preName, int num, String sufName) {
		String nums;
		if (num < 10) nums = "00"+Integer.toString(num);
		else if (num < 100) nums = "0"+Integer.toString(num);
		else nums = Integer.toString(num);
		
		return preName+nums+sufName;	
	}




}
