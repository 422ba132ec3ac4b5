/*
 * Loads sounds as applet AudioClips, one at a time or as a numbered set, and wraps each in a
 * SoundApplet. Progress goes through the shared LoadInfo in order: startPacket, one
 * subPacketLoaded per set member, then endPacket.
 */
package com.dornetor.theatre3web.audiosystem.appletsound;

import com.dornetor.theatre3web.audiosystem.Sound;
import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.loading.LoadInfo;
import com.dornetor.theatre3web.loading.MediaLoader;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Component;

public class AudioLoaderApplet extends MediaLoader
{
 public Applet applet=null;
 
 public AudioLoaderApplet(Component comp,LoadInfo info)
 {
  super(comp,info); 
  // An Applet host is kept for getAudioClip; any other component leaves applet null, so clips come
  // from the static Applet.newAudioClip.
  if(comp instanceof Applet)
   applet=(Applet)comp; 
 }
 public Sound loadSingle(String name,int length)
 { 
  info.startPacket(1);
  AudioClip clip=null;
  if(applet!=null)
   clip=applet.getAudioClip(getMediaURL(name));
  else
   clip=Applet.newAudioClip(getMediaURL(name));
  Sound sound=new SoundApplet(clip,length);
  info.endPacket();
  return sound;
 }

 public Sounds loadSet(int amount,String preName,String sufName,int[]lengths)
 {
  info.startPacket(amount);
  Sounds sounds=new Sounds(amount);
  for(int i=0;i<amount;i++)
  {
   AudioClip clip=null;
   if(applet!=null)
    clip=applet.getAudioClip(getMediaSetURL(preName,i,sufName));
   else
    clip=Applet.newAudioClip(getMediaSetURL(preName,i,sufName));
   Sound sound=null;
   // Without a lengths array every sound gets length 0; with one, it must hold at least amount
   // entries.
   if(lengths!=null)
    sound=new SoundApplet(clip,lengths[i]);
   else
    sound=new SoundApplet(clip,0);
   sounds.set(i,sound);
   // Each clip is played and stopped at once during loading, before its progress step is counted.
   sound.play();
   sound.stop(); 
   info.subPacketLoaded(); 
  }
  info.endPacket(); 
  return sounds;
 }
}
