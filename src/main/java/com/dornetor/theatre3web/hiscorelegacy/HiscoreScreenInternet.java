/*
 * Runs a blocking online highscore screen that hands drawing and input to a
 * HiscoreScreenInternetCallback, while ScoreServer handles loading and saving. loadStaticMedia
 * must run first to fill the shared background, font and buffer. The constructor points
 * ScoreServer and HiscoresInternet at one host, seeds placeholder scores and binds the callback.
 * informLastResult then submits a result, and repaint saves and reloads once a name has been
 * entered, checking that the entry came back.
 */
package com.dornetor.theatre3web.hiscorelegacy;

import com.dornetor.theatre3web.bitmap.BitmapFont;
import com.dornetor.theatre3web.bitmap.RePaintable;
import com.dornetor.theatre3web.bitmap.RePainter;
import com.dornetor.theatre3web.bitmap.legacy.Background;
import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.loading.BitmapLoader;
import com.dornetor.theatre3web.loading.LoadFactory;

import java.awt.Component;
import java.awt.Graphics2D;
import java.io.IOException;

public class HiscoreScreenInternet implements RePaintable {

	// Static level stable data

	public static int hiscoreTableSize = 20;

	public static BitmapFont font = null;

	public static Gbuffer buffer = null;

	public static String PICTURE_PATH = "pics/";
	
	// Non-Static level stable data
	public boolean ready = false;
	public boolean isNeededToShow = false;
	public boolean useNet = false;

	public boolean hasLoaded = false;
	public boolean okResult = false;
	public int lastResult = 0;
	public int countBeforeExit = 0;
	
	public int status;
	public int s_idle = 0;
	public int s_loading = 1;
	public int s_sending = 2;
	
	public long gameCountsDaily;
	public long gameCountsAlltime;
	
	// Active level variables
	public Component comp = null;
	public HiscoresInternet hiscores = null;

	private static Background bg = null;
	private boolean didNotHaveHighscore = false;
	
	// Waiting data
	private RePainter updater = new RePainter( this, 40 );
	
	ServerCommUpdater waiter = null;

	public void setHost( String host, String path ) {
		// These are static fields, so the host applies to every screen and to every
		// HiscoresInternet table.
		ScoreServer.scorehost = host;
		ScoreServer.scorescript = path;
		HiscoresInternet.scorehost = host;
		HiscoresInternet.scorescript = path;
	}
	
	private void clearScores() {
		// Placeholder scores descend with the row: with 20 rows they run 200, 190, down to 10.
		int[] eValues = new int[ hiscoreTableSize ];
		String[] eNames = new String[ hiscoreTableSize ];
		for( int i = 0; i < hiscoreTableSize; i++ ) {
			eValues[i] = (hiscoreTableSize-i)*10;
			eNames[i] = new String( "gamestudio" );
		}
		hiscores.empty( eValues, eNames );
	}
	
	public HiscoreScreenInternet( Component comp, boolean inInternet, String host, String path, HiscoreScreenInternetCallback callback ) {
		this.comp = comp;
		useNet = inInternet;
		hiscores = new HiscoresInternet( hiscoreTableSize, font, 24, true );
		setHost( host, path );
		// Follows setHost, so the static host and path are already set when the score server is
		// initialised.
		ScoreServer.initScoreServer( this );
		// Bandaid
		clearScores();
		isNeededToShow = true;
		waiter = new ServerCommUpdater();
		waiter.attach( this );
		hiscores.animator = callback;
		// The callback is stored as the animator before init is called, so init can reach it
		// through the screen's hiscores.
		hiscores.animator.init( this );
		okResult = true;
		buffer.init();
	}

	public static void loadStaticMedia( LoadFactory loader ) throws IOException {
		
		BitmapLoader bm = new BitmapLoader( loader.comp, loader.info );
		
		bg = new Background( PICTURE_PATH + "hscore_bg" , ".png", 1, loader );
		font = new BitmapFont( bm.loadSingle( PICTURE_PATH + "hscore_font01.gif" ) );
		buffer = new Gbuffer( bg );
	}
	
	public void doBeforeShow() {
		// The countdown is only three frames here; scores are fetched on showing unless a name
		// entry is pending.
		countBeforeExit = 3;
		hiscores.lastName = "";
		comp.addKeyListener( hiscores.animator );
		comp.addMouseListener( hiscores.animator );
		comp.addMouseMotionListener( hiscores.animator );
		hiscores.input.addListener( comp );
		hiscores.input.reset();
		hiscores.animator.doBeforeShow();
		if( ! hiscores.inputting ) {
			ScoreServer.loadScores( true );
		}
		ready = false;
	}
	
	public void doAfterHide() {
		hiscores.input.removeListener( comp );
		comp.removeMouseMotionListener( hiscores.animator );
		comp.removeMouseListener( hiscores.animator );
		comp.removeKeyListener( hiscores.animator );
		hiscores.animator.doAfterHide();
	}

	public void informLastResult( int res, String path ) {
		lastResult = res;
		hiscores.lastPath = path;
		okResult = true;
		ScoreServer.loadScores( true );
		// Offline, the result is never added to the table and is recorded as not a highscore.
		if( ! useNet ) {
			didNotHaveHighscore = true;
			return;
		}
		// A result that misses the table still triggers ScoreServer.saveScores; one that makes it
		// starts name entry, plays the sound and turns off hover.
		if( ! hiscores.add( res, "unknown" ) ) {
			ScoreServer.saveScores();
			didNotHaveHighscore = true;
			return;
		}
		didNotHaveHighscore = false;
		hiscores.animator.playHighscoreSound();
		hiscores.allowHover = false;
	}
	
	public synchronized void draw( Graphics2D g ) {
		bg.draw( g );
		hiscores.animator.draw( g );
		countBeforeExit--;
	}

	public void run() {
		buffer.init();
		doBeforeShow();
		updater.exit = false;
		updater.run();
		doAfterHide();
	}
	
	public void repaint() {
		buffer.clear();
		draw( buffer.bufferG.getGraphics() );
		buffer.draw( comp.getGraphics() );
		// isTimeToSave clears its flag, so this block runs once per finished name entry: save,
		// reload, then confirm that the entered name (ignoring case) and score appear among the
		// daily rows.
		if( hiscores.isTimeToSave() ) {
			ScoreServer.saveScores();
			ScoreServer.loadScores( false );
			okResult = false;
			for( int i = 0; i < hiscoreTableSize; i++ ) {
				if( hiscores.itemsDaily[i].getName().toLowerCase()
						.equals( hiscores.lastName.trim().toLowerCase() )
						&& hiscores.itemsDaily[i].getScore()
						== hiscores.lastResult ) {
					okResult = true;
				}
			}
			if( ! okResult ) {
				// If the entry is not confirmed, both made-score flags drop and lastName becomes a
				// fixed marker that no longer matches the entered name.
				hiscores.madeScore = false;
				hiscores.madeAlltimeScore = false;
				hiscores.lastName = "***[no^re^su^lt]***";
			}
		}
		if( ready ) exit();
	}

	public void exit() {
		updater.exit = true;
	}
	
	public int getStatus() {
		return status;
	}
	
}
