/*
 * Holds one streamed sound. On load, the shared audioFactory resource creates it from the media
 * URL built from the name and the component, and it is then set to the stored volume.
 */
package com.dornetor.theatre3web.audiosystem.loading.holder;

import com.dornetor.theatre3web.audiosystem.AudioFactory;
import com.dornetor.theatre3web.audiosystem.Sound;
import com.dornetor.theatre3web.loading.LoadInfo;
import com.dornetor.theatre3web.loading.MediaLoader;
import com.dornetor.theatre3web.loading.holder.MediaHolder;

import java.awt.Component;

public class StreamingSoundHolder extends MediaHolder
{
 public Sound o = null;
 public String name = null;
 public int volume = 100;

 public StreamingSoundHolder(String name)
 {
  this.name = name;
 }

 public StreamingSoundHolder(String name, int volume)
 {
  this.name = name;
  this.volume = volume;
 }

 /**
  * Unlike the buffered holders, this load opens no LoadInfo progress packet and declares no
  * checked exception.
  */
 public void load(Component comp, LoadInfo info)
 {
  o = ( (AudioFactory) MediaLoader.getResourceObject("audioFactory")).
    newStreamingSound(MediaLoader.getMediaURL(name, comp));
  o.setVolume(volume);
 }
 public String toString()
 {
  return "StreamingSoundHolder  " + name + " volume " + volume;
 }
}
