/*
 * Bridges Java to the Windows Media Control Interface through a native library and holds several
 * test entry points that drive it. sendCommand passes an MCI command string to native code and
 * returns its string result, and convertToShortFilename asks the native side for a short form of a
 * path. The main methods play MP3 files directly through these calls or, in main2, through
 * MciSoundNative objects on many threads at once.
 */
package com.dornetor.mci;

import com.dornetor.theatre3.audiosystem.mcisound.MciSound;
import com.dornetor.theatre3.audiosystem.mcisound.MciSoundNative;

/**
 * In this class there are several main-Methods. They can be used to test the
 * MCI-interface and multiple MCI-sound playback.
 * Their functioning is described above them.
 */

public class Mci {
    static {
        // Runs once when the class is first used, so every native method below is bound before any
        // command can be sent; a missing library makes class initialisation fail.
        System.loadLibrary("mci_interface");
    }
    private static native String sendMciCommand(String s);
    private static native String convertToShort(String s);

    /**
     * Thin public wrapper; MciEngine prints any non-null string returned here, except the reply to a
     * status query, as an error.
     */
    public static String sendCommand(String command) {
        return sendMciCommand(command);
    }

    public static String convertToShortFilename(String longfilename) {
        return convertToShort(longfilename);
    }

    /** Starts one music playback, then pauses, then replays and stops */
    public static void  main(String[] args) {
        // Opens the file under the alias musa, so later commands name the device by that alias
        // instead of the path.
        Mci.sendCommand("open file://c:\\music.mp3 type MPEGVideo Alias musa");
        // "repeat from 0" loops from the start, so stopping and playing again from 0 after two
        // seconds restarts the track instead of resuming it.
        Mci.sendCommand("play musa repeat from 0");
        try {Thread.sleep(2000); } catch (InterruptedException e) { e.printStackTrace(); }
        Mci.sendCommand("stop musa");
        Mci.sendCommand("play musa repeat from 0");
        try {Thread.sleep(2000); } catch (InterruptedException e) { e.printStackTrace(); }
        Mci.sendCommand("stop musa");
        Mci.sendCommand("close musa");

    }
    /** Starts two musics continuously, each with its path as the alias */
    public static void main3(String[] args) {
        // Here the path itself serves as the alias, so each later command names the device by the
        // same path string.
        Mci.sendCommand("open c:\\music1.mp3 type MPEGVideo Alias c:\\music1.mp3");
        Mci.sendCommand("open c:\\music2.mp3 type MPEGVideo Alias c:\\music2.mp3");
        for (int i=0; i< 1000; i++) {
            Mci.sendCommand("play c:\\music1.mp3 repeat");
            Mci.sendCommand("play c:\\music2.mp3 repeat");
            // MCI volume runs from 0 to 1000, so 650 is 65 percent.
            Mci.sendCommand("setaudio c:\\music1.mp3 volume to 650");
            Mci.sendCommand("setaudio c:\\music2.mp3 volume to 790");
            Mci.sendCommand("stop c:\\music1.mp3");
            Mci.sendCommand("stop c:\\music2.mp3");
        }
        Mci.sendCommand("close c:\\music1.mp3");
        Mci.sendCommand("close c:\\music2.mp3");
    }

    /** Starts 15 threads which each run test() */
    public static void main2(String[] args) {
        // Each thread gets a distinct name, Testi0 to Testi14, which test() prints so its output
        // lines can be told apart.
        for (int i = 0; i < 15; i++) {
            Thread newthread = new Thread() {
                public void run() { test(); }
            };
            newthread.setName("Testi" + i);
            newthread.start();
        }
    }

    /** This method is called from main2 and manages the continuous playing */
    public static void test() {
        System.out.println("The Program is running");
        // Every thread opens its own three devices for C:\music0.mp3 to C:\music2.mp3, and each
        // MciSoundNative gets its own alias.
        MciSoundNative[] sounds = new MciSoundNative[3];
        for( int i = 0; i < sounds.length; i++ ) {
            sounds[i] = new MciSoundNative("C:\\music" + i + ".mp3");
        }
        // Ten rounds over three sounds send 30 loop commands per thread, each passing through
        // MciEngine's worker one at a time.
        for( int i = 0; i < 10; i++ ) {
            for( int j = 0; j < sounds.length; j++ ) {
                System.out.println("Kierros: " + i + " \u00c4\u00e4ni " + j + ".Thread : " +
                        Thread.currentThread().getName());
                sounds[j].loop();
            }
        }
        System.out.println("The Program is ended");
        // Dropping the references and requesting a collection lets MciSoundNative.finalize close
        // each alias and lower MciEngine's instance count, though the JVM does not promise when or
        // whether it runs.
        for(int j = 0; j < sounds.length; j++ ) sounds[j] = null;
        System.gc();
    }

    /** Starts 15 threads which each run testMciSound() */
    public static void main4(String[] args) {
        for (int i = 0; i < 15; i++) {
            Thread newthread = new Thread() {
                public void run() { testMciSound(); }
            };
            newthread.setName("Testi" + i);
            newthread.start();
        }
    }

    /** Like test(), but loops MciSound objects, the StreamingSound form of the player */
    public static void testMciSound() {
        System.out.println("The Program is running");
        MciSound[] sounds = new MciSound[3];
        for( int i = 0; i < sounds.length; i++ ) {
            sounds[i] = new MciSound("C:\\music" + i + ".mp3");
        }
        for( int i = 0; i < 10; i++ ) {
            for( int j = 0; j < sounds.length; j++ ) {
                System.out.println("Kierros: " + i + " \u00c4\u00e4ni " + j + ".Thread : " +
                        Thread.currentThread().getName());
                sounds[j].loop();
            }
        }
        System.out.println("The Program is ended");
        for(int j = 0; j < sounds.length; j++ ) sounds[j] = null;
        System.gc();
    }

    /**
     * Runs only if an Mci object is created and later collected; "close all" closes every MCI
     * device the process has open.
     */
    public void finalize() throws Throwable {
        System.out.println("Calling close all");
        Mci.sendCommand("close all");
    }
}
