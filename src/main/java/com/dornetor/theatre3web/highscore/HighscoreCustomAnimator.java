/*
 * One callback, given the screen, lets outside code add its own animation to highscore display.
 */
package com.dornetor.theatre3web.highscore;

public interface HighscoreCustomAnimator{
	/**
	   Lets the implementer draw its own custom animation for the given highscore screen.
     @param hmanager highscore screen being animated
		*/
	public void animate(HighscoreScreen hmanager);
	}
