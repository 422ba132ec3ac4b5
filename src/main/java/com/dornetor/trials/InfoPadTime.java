/*
 * Shows the time since construction as minutes:seconds, capped at two minutes, and hands out time
 * penalties through the penalty pad when it passes 60, 90 and 105 seconds. drawInfo does all the
 * work each frame and updates the minutes and seconds that timeOver reads, so timeOver only
 * changes after a draw.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.math.Vector2;

public class InfoPadTime extends SlidingInfoPad
	{

	int seconds = 0;

	int minutes = 0;

	int blinkCounter = 0;

	/**
	 * Counts the time penalties given; each band acts only when timeArea equals its index, so each
	 * penalty fires once and in order.
	 */
	int timeArea = 0;

	private long startTime = 0l;

	private InfoPads pads = null;

	public InfoPadTime( Gbuffer gBuffer, InfoPads pads )
		{
		super( 1, new Vector2( -100, 0 ),
				new Vector2( 15 + images.getSize( 4 ).width, 10 ),
				100 );

		this.pads = pads;

		startTime = System.currentTimeMillis();
		}

	public void drawInfo( Gbuffer gb )
		{
		long deltaTime = System.currentTimeMillis() - startTime;

		// Capping at 120000 ms freezes the display at 02:00 and makes minutes 2, which timeOver
		// reports.
		if ( deltaTime > ( 60000 * 2 ) )
			{ deltaTime = ( 60000 * 2 ); }

		// Example: 75000 ms gives 75 s, then 1 minute and 15 s, shown as 01:15.
		seconds = ( int ) ( deltaTime / 1000 );
		minutes = seconds / 60;
		seconds = seconds - ( minutes * 60 );

		int cx = ( int ) place.x + images.getSize( 4 ).width / 3;
		int cy = ( int ) place.y + ( images.getSize( 4 ).height * 3 / 4 );
		boolean blink = false;

		/*
		 * Test if time has passed some critical points, and change the blink
		 * boolean to true.
		 * Also increases the timeArea to remember what time has passed, so the
		 * penalty points are given only once for each time mark.
		 */
		if ( deltaTime > 105000 )
			{
			// When blink is set the digits are skipped for that frame; the divisor drops from 8 to
			// 4 to 2 across the bands, so the digits blink faster as time runs out.
			if ( isOdd( blinkCounter / 2 ) )
				{ blink = true; }
			if ( timeArea == 2 )
				{
				timeArea++;
				// Penalties grow from 4 to 8 to 16 across the three bands; true marks each as a
				// time penalty.
				pads.penaltyInfo.showPenalty( 16, true );
				}
			}
		else if ( deltaTime > 90000 )
			{
			if ( isOdd( blinkCounter / 4 ) )
				{ blink = true; }
			if ( timeArea == 1 )
				{
				timeArea++;
				pads.penaltyInfo.showPenalty( 8, true );
				}
			}
		else if ( deltaTime > 60000 )
			{
			if ( isOdd( blinkCounter / 8 ) )
				{ blink = true; }
			if ( timeArea == 0 )
				{
				timeArea++;
				pads.penaltyInfo.showPenalty( 4, true );
				}
			}

		if ( !blink )
			{
			whiteDigit.drawDigitString( // graphics
					gb.bufferG.getGraphics(),
					cx + Trial.setup.getInt("INFOPAD_PADDING", 0), // start place x
					cy, // start place y
					whiteDigit.padIntWith( minutes, '0', 2 ) + ":" +
							whiteDigit.padIntWith( seconds, '0', 2 )
					);
			}

		blinkCounter++;
		}

	private boolean isOdd( int value )
		{
		if ( ( value / 2.0f ) == ( value / 2 ) )
			{ return true; }
		return false;
		}

	public boolean timeOver()
		{
		if ( minutes >= 2 )
			{ return true; }
		return false;
		}

	}
