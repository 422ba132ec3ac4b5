/*
 * Plays one audio file or URL through an MCI device opened under its own alias, as a
 * StreamingSound. The constructors open the device through MciEngine and register with its
 * instance count; every later method sends an MCI command naming that alias and, for status, reads
 * the reply. Volume is kept locally in MCI units so getVolume can report it without asking the
 * device.
 */
package com.dornetor.theatre3.audiosystem.mcisound;

import com.dornetor.mci.Mci;
import com.dornetor.theatre3web.audiosystem.StreamingSound;

import java.io.File;
import java.net.URL;

public class MciSound extends StreamingSound {
    private String file;
    private int volume;
    private String alias;
    /**
     * Shared by all instances and paired with the current time in milliseconds to build aliases,
     * e.g. the third sound gets "3_" followed by the millisecond count.
     */
    private static long instancecounter = 0;


    public MciSound(String filename) {
        super(filename);
        this.alias = "" + (++instancecounter) + "_" + System.currentTimeMillis();
        // The count is raised before the file check, so later commands on a missing file get MCI's
        // "not open" answer.
        MciEngine.increaseInstances();
        File mp3 = new File(filename);
        if (!mp3.exists()) {
            System.out.println("Musicfile '" + mp3.getAbsolutePath() + "' does not exist!!");
            return;
        }
        // The open command uses the native short form of the path rather than the path as given.
        file = Mci.convertToShortFilename(mp3.toString());
        MciEngine.sendCommand("open " + file + " type MPEGVideo Alias " + this.alias);
    }

    public MciSound(URL fileUrl) {
        super(fileUrl.toString());
        this.alias = "" + ++instancecounter + "_" + System.currentTimeMillis();
        // As in the file constructor, the count is raised before the URL is checked.
        MciEngine.increaseInstances();
        String urli = getFileURL(fileUrl.toString());
        if (urli == null) {
            System.out.println("File: " + fileUrl.toString() + " was not found!");
        } else {
            MciEngine.sendCommand("open " + urli + " type MPEGVideo Alias " + this.alias);
        }
    }

    private String getFileURL(String url) {
        if (url.startsWith("file://")) {
            String newurl = url.substring(7);
            if(!new File(newurl).exists()) return null;
            return "file://" + Mci.convertToShortFilename(newurl);
        }
        return url;
    }

    public void play(boolean continueFromStopPosition) {
        // With true the device continues from where it stopped; otherwise "from 0" restarts at the
        // beginning.
        if (continueFromStopPosition) MciEngine.sendCommand("play " + this.alias);
        else MciEngine.sendCommand("play " + this.alias + " from 0");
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
        MciEngine.sendCommand("play " + this.alias + " repeat");
    }

    public void loop(boolean continueFromStopPosition) {
        if (continueFromStopPosition) MciEngine.sendCommand("play " + this.alias + " repeat");
        else MciEngine.sendCommand("play " + this.alias + " repeat from 0");
    }

    public boolean isPlaying() {
        String status = MciEngine.sendCommand("status " + this.alias + " mode");
        // Only a reply equal to "playing", ignoring case, counts; null or any other mode gives
        // false.
        if (status == null || !status.equalsIgnoreCase("playing")) return false;
        return true;
    }

    public void setVolume(float level) {
        // Converts the 0-100 level to MCI units by a factor of ten, e.g. 65 becomes 650 in the
        // setaudio command.
        volume = (int)level * 10;
        MciEngine.sendCommand("setaudio " + this.alias + " volume to " + volume);
        return;
    }

    public float getVolume() {
        // volume is stored in MCI units (ten times the 0-100 level)
        return volume / 10.0f;
    }

    protected void finalize() throws Throwable {
        MciEngine.sendCommand("close " + this.alias);
        MciEngine.decreaseInstances();
    }
}
