/*
 * Passes MCI command strings to a native library and returns the text reply, and converts long
 * file names to short ones. The static initializer loads that library before any native method can
 * run. Both main methods are manual tests. One repeats a fixed open, play, setaudio, stop and
 * close sequence on two files. The other starts fifteen threads that each build and loop MciSound
 * objects.
 */
package com.dornetor.mci;

import com.dornetor.theatre3.audiosystem.mcisound.MciSound;

public class Mci {

	static {
		System.loadLibrary("mci_interface");
	}

	private native static String sendMciCommand(String command);

	private native static String convertToShort(String filename);

	public static String sendCommand(String command) {
		return sendMciCommand(command);
	}

	public static String convertToShortFilename(String longfilename) {
		return convertToShort(longfilename);
	}

	public static void main3(String[] args) {
		// Each file is opened under an alias equal to its own path, so later commands address it
		// by that path.
		sendCommand("open c:\\music1.mp3 type MPEGVideo Alias c:\\music1.mp3");
		sendCommand("open c:\\music2.mp3 type MPEGVideo Alias c:\\music2.mp3");

		for (int i = 0; i < 1000; i++) {
			sendCommand("play c:\\music1.mp3 repeat");
			sendCommand("play c:\\music2.mp3 repeat");
			// MCI volume runs from 0 to 1000, so 650 is 65 percent.
			sendCommand("setaudio c:\\music1.mp3 volume to 650");
			sendCommand("setaudio c:\\music2.mp3 volume to 790");
			sendCommand("stop c:\\music1.mp3");
			sendCommand("stop c:\\music2.mp3");
		}

		sendCommand("close c:\\music1.mp3");
		sendCommand("close c:\\music2.mp3");
	}

	public static void main(String[] args) {
			for(int i=0;i<15;i++){
				Thread newthread = new Thread(){
					public void run(){
						test();
					}
				};
				newthread.setName("Testi"+i);
				newthread.start();
			}
	}
	
	public static void test(){
		System.out.println("The Program is running");
		
		MciSound[] sounds = new MciSound[3];
		for(int i=0;i<sounds.length;i++){
			sounds[i] = new MciSound("C:\\music"+i+".mp3");
		}
		
		for(int i=0;i<10;i++){
			for(int j=0;j<sounds.length;j++){
				System.out.println("Kierros: "+i+" \u00c4\u00e4ni "+j+".Thread : "+Thread.currentThread().getName());
				sounds[j].loop();
			}
		}
		
		System.out.println("The Program is ended");
		
		// Dropping the references and calling System.gc lets the MciSound finalizers close their
		// aliases, but gc only requests a collection.
		for(int j=0;j<sounds.length;j++){
			sounds[j] = null;
		}
		
		System.gc();
	}
	
	public void finalize() throws Throwable{
		System.out.println("Calling close all");
		sendCommand("close all");
	}
}
