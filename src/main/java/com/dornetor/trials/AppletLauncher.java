/*
 * Runs the game as a browser applet: init marks applet mode and hands this component to Trial.
 * Start then creates and starts a new Trial sized to the applet, and stop stops it.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.math.Vector2;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Graphics;

import javax.sound.sampled.AudioSystem;

/**
Wrapper class for launching Main as web Applet
*/
public class AppletLauncher extends Applet
{
	
	Container container;
	static Trial game;
	static AppletLauncher applet = null;
	

	
	public void init() {
		Trial.runningAsApplet = true;
		applet = this;
		this.show();
	  this.requestFocus(); 
	  Trial.comp = this;
		
	}
	
	
	/**
	 * A fresh Trial is made on each start, and the screen size is set before game.start() so the
	 * game sees the applet's dimensions.
	 */
	public void start()    {
		game = new Trial();
		Trial.screenSize = new Vector2( getWidth(), getHeight() );
		applet.addKeyListener(game);
		game.start();
	}
	
	
	public void  stop() {
		applet.removeKeyListener(game);
		game.stop();
	}
	
	
	/**
	 * Releases the default audio mixer, then requests finalization and garbage collection.
	 */
	public static void postGameCleanup() {
		AudioSystem.getMixer(null).close();
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
	}
	

	public void update(Graphics g)
	{
	}
	
	
	public void  paint(Graphics g) {
	}
	

  
}
