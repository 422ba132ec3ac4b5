/*
 * Declares how sounds are created: one from raw sample data in a given AudioFormat, and one that
 * streams from a URL.
 */
package com.dornetor.theatre3web.audiosystem;

import java.net.URL;

import javax.sound.sampled.AudioFormat;

abstract public class AudioFactory {
	abstract public Sound newSound(AudioFormat af,byte[] data);
	abstract public Sound newStreamingSound(URL url);
	
}
