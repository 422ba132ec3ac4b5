/*
 * Copies three audio settings from a Setup into AudioSystem's static fields, with JavaSound, sound
 * on and a bias of zero as the defaults passed to Setup. It must run before
 * AudioSystem.newAudioSystem() for the chosen implementation to apply.
 */
package com.dornetor.theatre3web.audiosystem;

import com.dornetor.theatre3web.loading.Setup;

public class AudioSystemSettings {
	public static void loadFrom(Setup s) {
		System.out.println("Loading AudioSystem Settings:");
		
		AudioSystem.AUDIOSYSTEM_IMPL=s.getInt("AUDIO_SYSTEM_IMPL",AudioSystem.AUDIOSYSTEM_IMPL_JAVASOUND);
		AudioSystem.MASTER_POWER_ON=s.getBoolean("MASTER_SOUND_ON",true);
		AudioSystem.VOLUME_BIAS=s.getInt("MASTER_VOLUME_BIAS",0);
		
		System.out.println("Independent-Mastersound:            "+AudioSystem.MASTER_POWER_ON);
		System.out.println("Independent-Volumebias:             "+AudioSystem.VOLUME_BIAS);
		
	}
	
}
