/*
 * Standalone MCI player for one local file, using the same open-by-alias scheme as MciSound but
 * without the StreamingSound base. Each command goes through MciEngine and names the alias.
 * finalize closes the device and lowers the engine's instance count, so the worker stops once the
 * last registered object is collected.
 */
package com.dornetor.theatre3.audiosystem.mcisound;

import com.dornetor.mci.Mci;

import java.io.File;

/**
 * This class has the music-file opened by itself.
 * Other methods are the same as in MciSound.
 */

public class MciSoundNative {
    private String file;
    private int volume;
    private String alias;
    private static long instancecounter = 0;

    public MciSoundNative(String filename) {
        // The alias is this class's own prefix and counter plus the current milliseconds, so it
        // differs from MciSound's. The count is raised before the file check, so commands on a
        // missing file get MCI's "not open" answer.
        this.alias = "n" + (++instancecounter) + "_" + System.currentTimeMillis();
        MciEngine.increaseInstances();
        File mp3 = new File(filename);
        if (!mp3.exists()) {
            System.out.println("Musicfile '" + mp3.getAbsolutePath() + "' does not exist!!");
            return;
        }
        file = Mci.convertToShortFilename(mp3.toString());
        MciEngine.sendCommand("open " + file + " type MPEGVideo Alias " + this.alias);
    }

    public void play() {
        MciEngine.sendCommand("play " + this.alias);
    }

    public void stop() {
        MciEngine.sendCommand("stop " + this.alias);
    }

    public void pause() {
        MciEngine.sendCommand("pause " + this.alias);
    }

    public void resume() {
        MciEngine.sendCommand("resume " + this.alias);
    }

    public void loop() {
        // Loops from the current position, since no "from 0" is given.
        MciEngine.sendCommand("play " + this.alias + " repeat");
    }

    public boolean isPlaying() {
        String status = MciEngine.sendCommand("status " + this.alias + " mode");
        if (status == null || !status.equalsIgnoreCase("playing")) return false;
        return true;
    }

    public void setVolume(float level) {
        volume = (int)level * 10;
        MciEngine.sendCommand("setaudio " + this.alias + " volume to " + volume);
        return;
    }

    public float getVolume() {
        // volume is stored in MCI units (ten times the 0-100 level)
        return volume / 10.0f;
    }

    protected void finalize() throws Throwable {
        // Closes the alias before lowering the count, because the count reaching zero makes the
        // worker close all devices and exit.
        MciEngine.sendCommand("close " + this.alias);
        MciEngine.decreaseInstances();
    }
}
