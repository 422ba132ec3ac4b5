/*
 * Runs the game. prepareGame sets up loading, media, the hiscore screen, the menu and the physics
 * world. run then plays level passes until the player exits or the hiscore screen no longer needs
 * showing. A pass picks a track set and bike (from the menu unless running as an applet), then
 * plays each track index up to Ground.lastTrackNum. Each track is built by initLevel, drawn
 * through RePainter calling back into render, and torn down by endLevel, which adds its points.
 * The loading flag gates drawing between tracks, and exitGame waits for run to clear appletRunning
 * before freeing media.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.audiosystem.AudioSystem;
import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.loading.MediaLoader;
import com.dornetor.theatre3.audiosystem.mcisound.MciSoundNative;
import com.dornetor.theatre3web.bitmap.RePaintable;
import com.dornetor.theatre3web.bitmap.RePainter;
import com.dornetor.theatre3web.bitmap.legacy.BitmapMenu;
import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.bitmap.legacy.MediaBase;
import com.dornetor.theatre3web.bitmap.texture.BitmapTexturePlotter;
import com.dornetor.theatre3web.highscore.order.HiscoreOrderAsc;
import com.dornetor.theatre3web.loading.DefaultLoadVisualizer;
import com.dornetor.theatre3web.loading.LWOLoader;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.loading.LoadInfo;
import com.dornetor.theatre3web.loading.Setup;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.time.Updateable;
import com.dornetor.theatre3web.world.physics.PhysicsWorld;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

public class Trial implements RePaintable, Runnable, KeyListener, Updateable {
	
	public static Component comp = null;
	public static boolean runningAsApplet = false;
	public static int TRACKSET_AMOUNT = -1;
	public static int TRACK_AMOUNT_IN_CURRENT_TRACKSET = -1;
	public static int TOTAL_LOAD_PACKETS = 55;
	
	Gbuffer buffer = null;
	RePainter rePainter = null;
	InfoPads infoPads = null;
	HiscoreScreen hiscoreScreen = null; 
	BitmapMenu bitmapMenu = null;
	
	public PhysicsWorld pw;
	
	int[] trackPoints = null;
	int totalPoints = 0;
	
	Ground track = null;
	Bike bike = null;
	Manager manager = null;
	int managerPlace = 0;
	
	public static Sounds fxSounds = null;
	public static final int fxSoundLengths[] = 	{5400, 1710};
	
	public static Vector2 screenSize = new Vector2(800, 600);
	 
	public int trackSetNum = 0;
	public int bikeNum = 0;
	public int currentTrackNum = 0;
	/**
	 * While true, render draws nothing; it goes false only while a track is being played.
	 */
	boolean loading = true;
	boolean exitApplet = false;
	boolean gameAborted = false;
	/**
	 * Cleared at the end of run; exitGame polls it so that cleanup waits for the game thread.
	 */
	volatile boolean appletRunning = true;
	
	public LoadFactory loader = null;
	
	public MciSoundNative gameMusic = null;
	public MciSoundNative menuMusic = null;
	public MciSoundNative playingMusic = null;
	public boolean musicPaused = false;
	
	public static Setup setup = null;
	
	public Trial() {
	}
	
	public void loadMusic(String filename)
	{
		if (runningAsApplet)
			return;
		
		gameMusic = new MciSoundNative(filename + "game.mp3");
		menuMusic = new MciSoundNative(filename + "menu.mp3");
	}

	public void unloadMusic(MciSoundNative music)
	{
		if (runningAsApplet)
			return;
		
		if (music != null)
			music.stop();
	}

	public void playMusic(MciSoundNative music)
	{
		if (runningAsApplet)
			return;
		
		if (music == null)
			return;
		
		// Does nothing if the music is already playing; otherwise a paused track resumes and
		// anything else starts looping.
		if (!music.isPlaying())
			if (musicPaused) {
				music.resume();
				musicPaused = false;
			} else
				music.loop();
	}
	
	public void stopMusic(MciSoundNative music)
	{
		if (runningAsApplet)
			return;
		
		if (music != null)
			music.stop();
		// Clearing the flag makes the next playMusic loop from the start instead of resuming.
		musicPaused = false;
	}
	
	public void pauseMusic(MciSoundNative music)
	{
		if (runningAsApplet)
			return;
		
		if (music != null) {
			music.pause();
			musicPaused = true;
		}
	}
	
	public void start()
	{
		comp.requestFocus();
		comp.addKeyListener(this);
		// The game runs on its own thread through run, while key events only set flags that the
		// loop reads.
		new Thread(this).start();
	}
	
	public void loadStaticMedia(LoadFactory loader) throws Exception
	{
		// Set first so that media classes drawing through MediaBase.comp have the component.
		MediaBase.comp = comp;	
		MediaLoader.addResourceObject("audioFactory", AudioSystem.newAudioSystem());
		
		if(fxSounds == null)
			fxSounds							= new Sounds("sound/announce_", 2, "Announcer sounds", fxSoundLengths);
		
		loadMusic("sound/trials_");
		playMusic(menuMusic);		
		// Announcer sound 0 plays once at startup; sound 1 plays at each track start in initLevel.
		fxSounds.play(0);
		
		InfoPads.loadStaticMedia(loader);
		Manager.loadStaticMedia(comp);
		HiscoreScreen.loadStaticMedia(loader);
				
		if (!runningAsApplet)
			BitmapMenu.loadStaticMedia("pics/menu_", 2, new LoadFactory(comp));
		
		Bike.loadStaticMedia(comp);
		
	}

	public void unloadStaticMedia() {
		fxSounds = null;
		
		unloadMusic(menuMusic);
		unloadMusic(gameMusic);
		
	}

	public void loadStaticMediaBeforeLevel(int level, LoadFactory loader) throws IOException
	{
		// Resets the loader's progress to four packets for the per-track ground load.
		loader.info.packetAmount = 4;
		loader.info.loadedPacketAmount = 0;
		
		Ground.loadStaticMedia(level, trackSetNum, loader);
	}
	
	public void prepareGame()
	{
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY);

		MediaBase.comp = comp;
		
		try {
			setup = new Setup("trials.properties", comp);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		// Texture plotting runs without antialiasing and filtering while static media loads; both
		// are turned back on at the end of this method.
		BitmapTexturePlotter.setAntialiasing(false);
		BitmapTexturePlotter.setFiltering(false);
		BitmapTexturePlotter.setColorModulation(true);
		
		try {
			// use different loader settings depending if we're using applet or
			// frame
			if (runningAsApplet)
				MediaBase.loader = new LoadFactory(comp, new LoadInfo(new DefaultLoadVisualizer((Container)comp,
						"pics/loading_01.jpg", new Vector2(140, 380), new Vector2(360, 10), new Vector4(0.8f, 0.8f, 0.6f))));
			else
				MediaBase.loader = new LoadFactory(comp, new LoadInfo(new DefaultLoadVisualizer((Container)comp,
						"pics/loading_01.jpg", setup.getVector2("LOADBAR_XY", new Vector2(180, 380)), setup.getVector2("LOADBAR_WH", new Vector2(480, 10)), setup.getVector4("LOADBAR_COLOR", new Vector4(0.8f, 0.8f, 0.6f)))));

		} catch (Exception e1) {
			e1.printStackTrace();
			// Without a loader no media can load, so the process ends.
			System.exit(1);
		}
		
		loader = MediaBase.loader;
		loader.info.packetAmount = 20;
		
		LWOLoader.SetTexturePrefix("pics/textures/");
		
		// load common static media
		try {
			loadStaticMedia(loader);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Applets get 15 hiscore entries and frame mode gets 20.
		hiscoreScreen = new HiscoreScreen(comp, (runningAsApplet ? 15 : 20), "dornetor");
		hiscoreScreen.hiscores.order = new HiscoreOrderAsc();
		hiscoreScreen.hiscores.hiscoreYSpace = (runningAsApplet ? 3 : 3);
		
		if (!runningAsApplet)
			bitmapMenu = new BitmapMenu(comp);

		pw = new PhysicsWorld(new Vector2(0, 0.16f), 0.002f, 0.003000021f);
		
		BitmapTexturePlotter.setAntialiasing(true);
		BitmapTexturePlotter.setFiltering(true);
		
	}
	
	public void run()
	{
		// load and play menu
		
		try
		{
			prepareGame();
		}
		catch(Exception e)
		{
			System.out.println(""+e);
			e.printStackTrace();
		}
		
			// One pass always runs; more follow while the hiscore screen still needs showing and
			// the player has not exited.
			runLevel();

			while(!exitApplet && hiscoreScreen.isNeededToShow){
				runLevel();
			}
			
		Runtime.getRuntime().gc();
		// Must be cleared before exitGame, which would otherwise wait on this same thread forever.
		appletRunning = false;
		exitGame();
	}
	
	public void runLevel()
	{
		// Only when hiscores need showing does a pass show them and the menus and reset the score;
		// otherwise the previous track set and bike stay selected.
		if(hiscoreScreen.isNeededToShow && !exitApplet)
		{
			if (!runningAsApplet) {
				hiscoreScreen.run();
				
				if (hiscoreScreen.exited) {
					exitApplet = true;
					return;
				}
			}	
			totalPoints						= 0;
			
			// run the menu to get track set and bike selections

			boolean ok;
			
			if (!runningAsApplet) {
				ok								= false;
				if(!exitApplet)
				{
					while(!ok)
					{
						bitmapMenu.setKeySelection(0, 1, -1);
						bitmapMenu.run(0, 0);
						ok = true;
					}
					trackSetNum = bitmapMenu.selected;
					// A selection of -1 leaves the pass without playing, and run then checks the
					// hiscore screen again.
					if(trackSetNum==-1)
						return;
				}
			} else
				trackSetNum = 0;
					
			if (!runningAsApplet) {
				if(!exitApplet)
				{
					ok							= false;
					while(!ok)
					{
						bitmapMenu.setKeySelection(0, 5, -1);
						bitmapMenu.run(1, 1);
						ok							= true;
					}
					bikeNum = bitmapMenu.selected;
					if(bikeNum==-1)
						return;
				}
			} else
				bikeNum = 0;
			
			// Resets load progress so the bike and track loads start counting from zero.
			MediaBase.loader.info.loadedPacketAmount = 0;
			MediaBase.loader.info.loadedSubPacketAmount = 0;
			
		}

		if (!exitApplet) {
			// load static bikeset before each level
			Bike.loadStaticBikeset(comp, bikeNum);
			Bike.loadStaticSounds(bikeNum);
		}

		gameAborted = false;
		
		stopMusic(menuMusic);
		playMusic(gameMusic);
		
		// Two slots per track in the set, indexed by currentTrackNum.
		trackPoints = new int[Ground.numTracksInSet(trackSetNum) * 2];
		currentTrackNum = 0;
		
		// Once the game is exited or aborted, the remaining indices are stepped over without
		// loading anything.
		while (currentTrackNum <= Ground.lastTrackNum)
		{
			if(!exitApplet && !gameAborted)
			{
				initLevel();
				
				loading = false;
				
				// The track plays inside this call; its exit flag is set by drawGameFrame when the
				// bike is ready, by Escape, or by exitGame.
				rePainter.run();
				// stop all sounds when rePainter has stopped
				bike.stopAllSounds();
				
				loading = true;
				
				endLevel();

			}
			
			currentTrackNum++;
		}
		
		stopMusic(gameMusic);
		playMusic(menuMusic);
		
				
		// Aborted or exited passes are not reported, and only track set 1 results go to the
		// hiscores.
		if(!gameAborted && !exitApplet)
		{
			if (trackSetNum == 1)
				hiscoreScreen.informLastResult(totalPoints);
		}
	}
	
	public void initLevel()
	{
		

		if(!exitApplet)
		{
			try {
				loadStaticMediaBeforeLevel(currentTrackNum, loader);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
		
		// A fresh buffer for each track, built on the ground background loaded just above.
		buffer = new Gbuffer(Ground.bg);
		buffer.init();
		
		fxSounds.play(1);
		
		buffer.bg = Ground.bg;
		
		buffer.bg.setScreenSize(screenSize);
		
		track = new Ground(currentTrackNum);
		infoPads = new InfoPads(buffer);
		bike = new Bike(track, infoPads, bikeNum, pw);
		
		// Even track numbers recompute the manager's height from the ground, and odd tracks reuse
		// it, so tracks 0 and 1 share the value from track 0.
		if ((currentTrackNum / 2) * 2 == currentTrackNum)
			managerPlace = Ground.getMaxY(Ground.currentGroundNum, 0.0);
		manager = new Manager(bike, managerPlace);
		
		// The pad carries the total from earlier tracks.
		infoPads.pointsInfo.total = totalPoints;
		
		comp.addMouseListener(bike.guideMouse);
		comp.addMouseMotionListener(bike.guideMouse);
		comp.addKeyListener(bike.guideKeys);
		
		// Created last so that every level object exists before the first frame is drawn.
		rePainter = new RePainter(this, 30);	
	}
	
	public void endLevel()
	{
		// Removes the listeners added in initLevel, so an old bike no longer receives input on
		// later tracks.
		comp.removeMouseListener(bike.guideMouse);
		comp.removeMouseMotionListener(bike.guideMouse);
		comp.removeKeyListener(bike.guideKeys);
		
		totalPoints += infoPads.getPointsAmount();
		// Read before infoPads is cleared below.
		trackPoints[currentTrackNum] = infoPads.getPointsAmount();
		
		rePainter = null;
		
		infoPads = null;
		track = null;

		bike = null;
		manager = null;
	}
	
	public void paint(Graphics g)
	{
		update(g);
	}
	
	public void update(Graphics g)
	{
		render(g);
	}
	
	public void render(Graphics g)
	{
		if(exitApplet)
			return;

		if(!loading)
			drawGameFrame(g);
	}
	
	public void drawGameFrame(Graphics g)
	{
		// Physics steps once per drawn frame, before the camera is centred on the bike.
		bike.update(pw);

		buffer.bg.setCenter(bike.getCenterPoint());
		buffer.clear();

		bike.draw(buffer);
		
		
		if(track.hasManager())
		{
			manager.update();
			manager.draw(buffer);
		}
				
		infoPads.draw(buffer);
		
		buffer.draw(g);
		
		
		// Once the bike reports ready, the painter is stopped and loading is set, so no further
		// frames draw before endLevel.
		if(bike.isReady())
		{
			rePainter.exit = true;
			loading = true;
		}
			
	}
	
	
	public void exitGame()
	{
		// rePainter is null between tracks.
		if (rePainter != null) {
			rePainter.exit = true;
		}
		
		exitApplet = true;
		loading = false;
		
		if (hiscoreScreen != null)
			hiscoreScreen.exit();
	
		if (bitmapMenu != null)
			bitmapMenu.exit();
					
		// Waits in 100 ms steps for run to finish; an interrupt ends the wait early.
		while (appletRunning) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		
		unloadStaticMedia();
		
		postGameCleanup();
	}
	
	public static void postGameCleanup() {
		if (runningAsApplet)
			AppletLauncher.postGameCleanup();
		else
			ApplicationLauncher.postGameCleanup();
	}
	
	public void stop() {
		// run calls exitGame itself, so exitGame is only called here while run has not yet
		// finished.
		if (appletRunning) {
			exitGame();
		}
	}
	
	public void destroy() {
		if (appletRunning) {
			exitGame();
		}
	}
	
	private int getTrackNumber()
	{
		return 0;
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		
	}

	public void keyPressed(KeyEvent e) {
		// Matches Escape either by key code or by character 27.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyChar() == 27) {
		
			// Ignored while loading or as an applet; gameAborted makes runLevel skip the remaining
			// tracks and report no score.
			if (!loading && !runningAsApplet) {
				gameAborted = true;
				rePainter.exit = true;
			}
		}
			
	}

	/**
	 * Draws straight onto the component's graphics instead of requesting a repaint.
	 */
	public void repaint() {
		Graphics g = comp.getGraphics();
		update(g);
		if (g != null) g.dispose();
	}

	public void update() {}
}
