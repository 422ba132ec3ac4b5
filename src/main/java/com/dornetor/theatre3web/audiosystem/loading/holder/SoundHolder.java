/*
 * Holds a single named sound and its volume, and fills the sound on load through AudioLoader,
 * giving one progress packet.
 */
package com.dornetor.theatre3web.audiosystem.loading.holder;

import com.dornetor.theatre3web.audiosystem.Sound;
import com.dornetor.theatre3web.audiosystem.loading.AudioLoader;
import com.dornetor.theatre3web.loading.LoadInfo;
import com.dornetor.theatre3web.loading.holder.MediaHolder;

import java.awt.Component;

public class SoundHolder extends MediaHolder
{
 public  Sound o=null;
 public String name=null;
 public int volume=100;
 public SoundHolder(String name){this.name=name;}
 public SoundHolder(String name,int volume)
 {
  this.name=name;
  this.volume=volume;
 }
 public void load(Component comp,LoadInfo info) throws Exception
 {
  o=new AudioLoader(comp,info).loadSingle(name);
  // The stored volume, 100 unless given, is applied after loading, even to a muted placeholder.
  o.setVolume(volume);
 }
 public String toString(){return "SoundHolder  "+name+" volume "+volume;}
}
