/*
 * Plays an in-memory audio buffer through a Java Sound Clip and maps the clip's master gain
 * control onto a percentage volume scale. The constructor opens the clip and reads the starting
 * volume before applying the global bias, so startVolume is stored without bias, and resetVolume
 * restores it. If the clip cannot be opened, every method returns without acting. If the gain
 * control is missing, volume calls are skipped and getVolume reports 100.
 */
package com.dornetor.theatre3web.audiosystem.javasound;

import com.dornetor.theatre3web.audiosystem.AudioSystem;
import com.dornetor.theatre3web.audiosystem.Sound;

import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

public class Sound13 extends Sound
{
 private Clip clip=null;
 private byte[] buffer=null;
 private javax.sound.sampled.AudioFormat format=null;
 private javax.sound.sampled.FloatControl volume=null;
 private javax.sound.sampled.FloatControl sampleRate=null;
 private float startVolume=100;
 private float volumeBias=0; 
 public Sound13(javax.sound.sampled.AudioFormat format,byte[] buffer)
 {
  this.buffer=buffer;
  this.format=format;
  clip=createClip(); 

  if(clip!=null)
  {
   try 

   {  
    volume=(FloatControl)clip.getControl(FloatControl.Type.MASTER_GAIN); 
    // If only the sample-rate control is missing, volume is still kept, but startVolume stays 100
    // and no bias is applied.
    sampleRate=(FloatControl)clip.getControl(FloatControl.Type.SAMPLE_RATE);
    startVolume=getVolume(); 
    setVolumeBias(AudioSystem.VOLUME_BIAS);
    setVolume(startVolume);
   }
   catch(Exception e)
   {
    System.out.println("Failed to get volume or SampleRate controls for lines, continuing ok vithout controls");
   } 
  } 
 }
 // cached Clip class, looked up on first use
 static Class clipClass;

 public Clip createClip()
 { 
  Clip ret=null;
  try
  {
   Class c = clipClass;
   if (c == null)
   {
    try
    {
     c = Class.forName("javax.sound.sampled.Clip");
    } catch (ClassNotFoundException ex)
    {
     throw new NoClassDefFoundError(ex.getMessage());
    }
    clipClass = c;
   }
   // The line is requested for exactly this format and buffer size, and open loads the whole
   // buffer into it; any failure returns null.
   javax.sound.sampled.DataLine.Info info=new javax.sound.sampled.DataLine.Info(c,format,buffer.length);
   ret=(Clip)javax.sound.sampled.AudioSystem.getLine(info);
   ret.open(format,buffer,0,buffer.length);       
   
  }
  catch(Exception e)
  {
   System.out.println("NoShowStopper Sounderror:"+e); 
   ret=null;
  }
  return ret;  
 }
 public Sound13 copy()
 {
  // The copy opens its own clip on the same buffer array and format.
  return new Sound13(format,buffer);
 }
 public void addListener(javax.sound.sampled.LineListener ll)
 {
  if(clip==null)
   return;
  clip.addLineListener(ll);
 }
 public void removeListener(javax.sound.sampled.LineListener ll)
 {
  if(clip==null)
   return;
  clip.removeLineListener(ll);
 }
 public void play()
 {
  if(clip==null)
   return;
  // Rewinding first makes play start from the beginning even after a partial or finished run.
  clip.setFramePosition(0);
  clip.start(); 
 }
 public void stop()
 {
  if(clip==null)
   return;
  clip.stop();  
  looping=false;
 }
 public void loop()
 {
  if(clip==null)
   return;
  clip.setFramePosition(0);
  looping=true;
  clip.loop(Clip.LOOP_CONTINUOUSLY);
 }
 public void setVolumeBias(int percentBias)
 {
  // Kept in percent: setVolume adds it to the requested percent, and getVolume subtracts it.
  volumeBias=percentBias;
 }
 public void resetVolume()
 {
  setVolume(startVolume);
 }
 public void setVolume(float percent)
 {
  if(volume==null)
   return;  
  percent=getLimitedPercentage(percent+volumeBias);
  float max=volume.getMaximum();
  float min=volume.getMinimum();
  float delta=max-min;
  // Example: on a gain range of -80 to 6 (delta 86), 50 percent gives 43, which the min shifts to
  // -37.
  float newValue=(percent*delta/100);
  newValue+=min;
  volume.setValue(newValue);
 }
 public float getVolume()
 {
  if(volume==null)
   return 100.0f;
  float max=volume.getMaximum();
  float min=volume.getMinimum();
  float val=volume.getValue()-min;
  float delta=max-min;
  return getLimitedPercentage(((val/delta)*100.0f)-volumeBias);
 }
 private float getLimitedPercentage(float val)
 {
  if(val<0) return 0;
  if(val>100)return 100;
  return val;
 } 
 public void setSampleRate(float percent)
 {
  if(sampleRate==null)
   return;
  float max=sampleRate.getMaximum();
  float min=sampleRate.getMinimum();
  float delta=max-min;
  float newValue=(percent*delta/100);
  newValue+=min;
  sampleRate.setValue(newValue);
 }
 public boolean isPlaying()
 {
  if(clip==null)
   return false;   
  return clip.isRunning();
 } 
 public void playIfNotPlaying()
 {
  if(clip==null)
   return;
  if(!isPlaying())
   play();
 }
 protected void finalize() throws Throwable 
 {
  if(clip==null)
   return;
  stop();
  if(clip.isOpen())
   clip.close();
 } 
}
