/*
 * Chooses and creates the audio back end and holds global sound switches. newAudioSystem maps an
 * implementation constant to a concrete system, reading the static AUDIOSYSTEM_IMPL when no
 * argument is given; open and close bracket a system's use. The shared newStreamingSound creates
 * an MCI-backed sound by reflection from a URL.
 */
package com.dornetor.theatre3web.audiosystem;

import com.dornetor.theatre3web.audiosystem.javasound.JavaSoundAudioSystem;

import java.lang.reflect.Constructor;
import java.net.URL;

public abstract class AudioSystem extends AudioFactory {

	public static final int AUDIOSYSTEM_IMPL_JAVASOUND = 0;
	public static final int AUDIOSYSTEM_IMPL_APPLET = 1;
	
	/**
	 * Mutable default read by newAudioSystem(); AudioSystemSettings overwrites it from setup data,
	 * so it must be set before that call.
	 */
	public static int AUDIOSYSTEM_IMPL = AUDIOSYSTEM_IMPL_JAVASOUND;

	public static AudioSystem newAudioSystem() {
		return newAudioSystem(AUDIOSYSTEM_IMPL);
	}
	/**
	 * Only the JavaSound constant yields a system; the applet constant and any other value return
	 * null, so callers must check.
	 */
	public static AudioSystem newAudioSystem(int impl) {
		if (impl==AUDIOSYSTEM_IMPL_JAVASOUND) {
			return new JavaSoundAudioSystem();
		}
		return null;
	}
	
	abstract public void open();	//Audiosystem is loaded and ready for playing sounds
	abstract public void close();	//Frees audiosystem from memory
	
	/**
	 * Overall sound power in games.
	 */
	public static boolean MASTER_POWER_ON = true;	//On/off
	
	/**
	 * Overall volume bias.
	 */
	public static int VOLUME_BIAS         = 0;
	
	
	//--------------------------------------------------------------- some java.net.URL voodoo
	public Sound newStreamingSound(URL url) {
		// Looking the class up by name means the MCI classes are needed only when this method
		// runs; any failure, from a missing class to an exception in the constructor, is printed
		// and turned into a null return.
		try {
			Class[] constructorArgTypes;
			//Looks up the URL class by name and caches it, then creates the MCI sound reflectively
			if (urlClass==null) {
				try {
					urlClass=Class.forName("java.net.URL");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			constructorArgTypes=new Class[] {urlClass};
			Class SoundClass=Class.forName("com.dornetor.theatre3.audiosystem.mcisound.MciSound");
			Constructor constructor=SoundClass.getConstructor(constructorArgTypes);
			Object[] constructorArgs = new Object[1];
			constructorArgs[0]=url;
			return (StreamingSound)constructor.newInstance(constructorArgs);
		}catch (Exception e) {
			e.printStackTrace(System.out);
			return null;
		}
	}
	/**
	 * Cache for the URL class, filled on the first call and reused afterwards.
	 */
	static Class urlClass;
	
}
