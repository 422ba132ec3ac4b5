/*
 * Backs sounds with Java Sound: newSound wraps a format and byte buffer in a Sound13, while open
 * and close do nothing.
 */
package com.dornetor.theatre3web.audiosystem.javasound;

import com.dornetor.theatre3web.audiosystem.AudioSystem;
import com.dornetor.theatre3web.audiosystem.Sound;

import javax.sound.sampled.AudioFormat;

public class JavaSoundAudioSystem extends AudioSystem
{
 public Sound newSound(AudioFormat format,byte[] buffer) 
 { 
  return new Sound13(format,buffer);  
 }
 public void open(){}
 public void close(){}
}
