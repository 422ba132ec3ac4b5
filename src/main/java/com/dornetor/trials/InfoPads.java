/*
 * Groups four info pads (points, time, add, penalty) that are all built on the same draw buffer,
 * so a level can reset and draw them together and read the time-out and score from them. The pad
 * FX sounds are static and shared by every instance. The time and penalty pads also receive this
 * group.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.loading.LoadFactory;

import java.io.IOException;

class InfoPads
{

	InfoPadPoints pointsInfo						= null; 
	InfoPadTime timeInfo							= null;
	InfoPadAdd addInfo								= null;
	InfoPadPenalty penaltyInfo						= null;
	
	
	public static Sounds fxSounds					= null;	
	/**
	 * Two lengths, one for each of the two sounds that loadStaticMedia asks Sounds for.
	 */
	public static final int fxSoundLengths[] =	{504, 1780};
		
	
	public InfoPads(Gbuffer gBuffer)
	{
		pointsInfo						= new InfoPadPoints(gBuffer); 
		timeInfo						= new InfoPadTime(gBuffer, this);
		addInfo							= new InfoPadAdd(gBuffer);
		penaltyInfo						= new InfoPadPenalty(gBuffer, this);
	}
	
	public static synchronized void loadStaticMedia(LoadFactory loader) throws IOException
	{
		SlidingInfoPad.loadStaticMedia(loader);
		// The null check runs inside a synchronized method, so repeated calls create the Sounds
		// only once, while SlidingInfoPad media is still loaded on each call.
		if(fxSounds == null)
			fxSounds							= new Sounds("sound/pad_fx_", 2, "Pad FX sounds", fxSoundLengths);

	}
	
	public void reset()
	{
		pointsInfo.reset();
		timeInfo.reset();
		addInfo.reset();
		penaltyInfo.reset();
		
	}
	
	public void draw(Gbuffer gb)
	{
	    pointsInfo.draw(gb);
	    timeInfo.draw(gb);
	    addInfo.draw(gb);
	    penaltyInfo.draw(gb);
	}
	
	public boolean isTimeOver()
	{
		return timeInfo.timeOver();
	}
	
	/**
	 * Returns the points pad's points field, which Trial adds to its running total after each
	 * track.
	 */
	public int getPointsAmount()
	{
		return pointsInfo.points;
	}
	
	
}
