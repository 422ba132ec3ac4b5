/*
 * Lets the online screen hand all visuals, sound and mouse and key input to one object, which the
 * screen notifies around loading, saving, showing and hiding.
 */
package com.dornetor.theatre3web.hiscorelegacy;

import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface HiscoreScreenInternetCallback extends MouseListener, MouseMotionListener, KeyListener {
	/**
	 * Invoked once from the screen's constructor with that screen.
	 */
	public void init( HiscoreScreenInternet scr );
	public void draw( Graphics2D g );
	public void doAfterLoadScores();
	public void doAfterSaveScores();
	public void doBeforeShow();
	public void doAfterHide();
	public void playHighscoreSound();
	public void loadCustomDataFromServer();
	public void doBeforeSendResult();
	public void drawOneHighscoreItem( Graphics2D g, Vector2 bmpPos, int i, boolean isLastName, boolean isLastResult );
}
