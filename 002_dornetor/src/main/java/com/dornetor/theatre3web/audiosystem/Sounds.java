/*
 * Fixed-size array of sounds indexed from 0, plus a loader that fills one from numbered .wav
 * files. The loader is picked by whether the LoadFactory's component is an Applet.
 */
package com.dornetor.theatre3web.audiosystem;

import com.dornetor.theatre3web.audiosystem.appletsound.AudioLoaderApplet;
import com.dornetor.theatre3web.audiosystem.loading.AudioLoader;
import com.dornetor.theatre3web.loading.LoadFactory;

import java.applet.Applet;

public class Sounds {
	private Sound[] snds=null;
	
	public static Sounds loadSounds(String prefix,int amount,String path,int[] lengths,LoadFactory loader) 
	throws Exception {
		
		if (loader.comp instanceof Applet) {
			// The lengths array is passed only to the applet loader.
			return new AudioLoaderApplet(loader.comp,loader.info).loadSet(amount, prefix, ".wav",lengths);
		} else {
			return new AudioLoader(loader.comp,loader.info).loadSet(amount, prefix, ".wav");
		}
			
	}
	
	public Sounds(int size) {
		// Slots stay null until set() fills them, so get() on an unfilled slot returns null.
		snds=new Sound[size];
	}
	public Sound get(int num) {
		return snds[num];
	}
	public void set(int num,Sound sound) {
		snds[num]=sound;
	}
	public int size() {
		return snds.length;
	}
	
}
