/*
 * Wraps an applet AudioClip as a Sound and tracks playback with a Timer that play starts and stop
 * stops, since an AudioClip reports no playing state of its own.
 */
package com.dornetor.theatre3web.audiosystem.appletsound;

import com.dornetor.theatre3web.audiosystem.Fader;
import com.dornetor.theatre3web.audiosystem.Sound;
import com.dornetor.theatre3web.time.Timer;

import java.applet.AudioClip;

public class SoundApplet extends Sound
{
 private AudioClip clip=null;
 private int lengthInMs=0;
 public Timer timer=new Timer();
 public boolean looping=false;
  
 public SoundApplet()
 {
 }
 public SoundApplet(AudioClip clip,int lengthInMs)
 {
  this.clip=clip;
  this.lengthInMs=lengthInMs;
 }

 public void play()
 {
  timer.start();
  clip.play(); 
 }
 public void stop()
 {
  looping=false;
  timer.stop();  
  clip.stop();
 }
 public void loop()
 {
  looping=true;
  clip.loop();
 }
 public boolean isPlaying()
 {
  // Looping counts as playing; otherwise playing means the timer is running and fewer than
  // lengthInMs milliseconds have passed.
  if(looping)
   return true;
  if(timer.running && timer.getTime()<lengthInMs)
   return true;
  return false;  
 }
 /**
  * Volume cannot be changed here: the setters do nothing and getVolume always reports 100.
  */
 public void setVolume(float percentage){}
 public float getVolume(){return 100.0f;}
 public void resetVolume(){}
 public void fadeOut(float fadeSecs)
 {
  Fader fader=new Fader(this,fadeSecs);
  fader.start();
 }
 public void playIfNotPlaying()
 {
  if(!isPlaying())
   play();
 }
 protected void finalize() throws Throwable 
 {
  stop();
 } 
}
