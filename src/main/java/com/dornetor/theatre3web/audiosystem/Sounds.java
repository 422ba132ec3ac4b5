/*
 * Fixed-size array of sounds indexed from 0, plus a loader that fills one from numbered .wav
 * files. The loader is picked by whether the LoadFactory's component is an Applet.
 */
package com.dornetor.theatre3web.audiosystem;

import com.dornetor.theatre3web.audiosystem.appletsound.AudioLoaderApplet;
import com.dornetor.theatre3web.audiosystem.loading.AudioLoader;
import com.dornetor.theatre3web.bitmap.legacy.MediaBase;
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
	/**
	 * Loads a numbered set through the shared MediaBase component, as the game's media classes do;
	 * a set that cannot be loaded is printed and filled with SoundMute, so playing it is silent.
	 */
	public Sounds(String prefix,int amount,String title,int[] lengths) {
		this(amount);
		try {
			snds=loadSounds(prefix,amount,title,lengths,new LoadFactory(MediaBase.comp)).snds;
		} catch (Exception e) {
			System.out.println(title+" not loaded: "+e);
			for (int i=0;i<amount;i++) snds[i]=new SoundMute();
		}
	}
	public void play(int num) {
		snds[num].play();
	}
	public void playIfNotPlaying(int num) {
		snds[num].playIfNotPlaying();
	}
	public void stop(int num) {
		snds[num].stop();
	}
	public boolean isPlaying(int num) {
		return snds[num].isPlaying();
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
