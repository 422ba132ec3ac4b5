/*
 * Loads sounds through Java Sound, singly or as a numbered set. Each URL is read fully into a byte
 * buffer, and its format and bytes go to the audioFactory resource, which builds the Sound. When
 * the global master power switch is off, nothing is fetched and SoundMute placeholders fill the
 * slots. Progress goes through LoadInfo: startPacket, one subPacketLoaded per set member, then
 * endPacket.
 */
package com.dornetor.theatre3web.audiosystem.loading;

import com.dornetor.theatre3web.audiosystem.AudioFactory;
import com.dornetor.theatre3web.audiosystem.AudioSystem;
import com.dornetor.theatre3web.audiosystem.Sound;
import com.dornetor.theatre3web.audiosystem.SoundMute;
import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.loading.LoadInfo;
import com.dornetor.theatre3web.loading.MediaLoader;

import java.awt.Component;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

public class AudioLoader extends MediaLoader
{
 public AudioLoader(Component comp,LoadInfo info){super(comp,info);}

 public Sound loadSingle(String name) throws Exception
 {
  info.startPacket(1);
  Sound sound=null;
  if(AudioSystem.MASTER_POWER_ON)
   sound=getSoundFromURL(getMediaURL(name));
  else
   sound=new SoundMute();
  info.endPacket();
  return sound;
 }

 public Sounds loadSet(int amount,String preName,String sufName) throws Exception
 {
  info.startPacket(amount);
  Sounds sounds=new Sounds(amount);
  for(int i=0;i<amount;i++)
  {
   Sound sound=null;
   if(AudioSystem.MASTER_POWER_ON)
    sound=getSoundFromURL(getMediaSetURL(preName,i,sufName));
   else
    sound=new SoundMute();
   sounds.set(i,sound);
   info.subPacketLoaded();
  }
  info.endPacket();
  return sounds;
 }
 private Sound getSoundFromURL(URL url) throws Exception
 {
  Sound ret=null;
  AudioInputStream stream=javax.sound.sampled.AudioSystem.getAudioInputStream(url);
  AudioFormat format=stream.getFormat();
  // The buffer size is frame count times frame size, so 44100 frames of 4 bytes give 176400 bytes.
  int bl=((int)stream.getFrameLength())*format.getFrameSize();
  byte[]buffer=new byte[bl];

  int lastRead=0;
  int read=Math.max(0,stream.read(buffer,0,bl));
  // keep reading until the buffer is full or no more data arrives
  while(read<bl && lastRead!=read)
  {
   // The loop ends once the buffer is full or a pass adds no new bytes, so a stalled stream leaves
   // a short buffer.
   lastRead=read;
   read=read+Math.max(0,stream.read(buffer,read,bl-read));
   try{Thread.sleep(20);}catch(Exception e){}
  }

  // A short read is only logged; the sound is still built from the partly filled buffer.
  if(read<bl)
   System.out.println("Sound buffer read<buffer length! read"+read+"  bl"+bl);
  stream.close();

  ret=((AudioFactory)getResourceObject("audioFactory")).newSound(format,buffer);
  return ret;
 }
}
