/*
 * Holds a numbered set of sounds described by a count, a name prefix and a suffix. It loads them
 * through AudioLoader, and every member gets the same volume.
 */
package com.dornetor.theatre3web.audiosystem.loading.holder;

import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.audiosystem.loading.AudioLoader;
import com.dornetor.theatre3web.loading.LoadInfo;
import com.dornetor.theatre3web.loading.holder.MediaHolder;

import java.awt.Component;

public class SoundsHolder extends MediaHolder
{
 public Sounds o=null;
 public int amount=0;
 public String preName=null;
 public String sufName=null;
 public int volume=100;
 public SoundsHolder(int amount,String preName,String sufName)
 {
  this.amount=amount;
  this.preName=preName;
  this.sufName=sufName;
 }
 public SoundsHolder(int amount,String preName,String sufName,int volume)
 {
  this.amount=amount;
  this.preName=preName;
  this.sufName=sufName;
  this.volume=volume;
 }
 public void load(Component comp,LoadInfo info) throws Exception
 {
  o=new AudioLoader(comp,info).loadSet(amount,preName,sufName);
  // Each loaded member, muted placeholders included, gets the holder's volume, 100 by default; a
  // count of 0 leaves the set empty.
  for(int i=0;i<o.size();i++)
   o.get(i).setVolume(volume);
 }
 public String toString(){return "SoundsHolder  "+preName+" volume "+volume;}
}
