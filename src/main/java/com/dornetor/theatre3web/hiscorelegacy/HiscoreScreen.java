/*
 * Runs a blocking local highscore screen: loadStaticMedia must be called once first to build the
 * shared background, font and offscreen buffer. Each instance seeds its table with default names
 * and values, then overwrites them from a file. run registers listeners, drives repaint through
 * the RePainter until a key or click after the countdown sets ready, then unregisters and saves.
 * Results enter through informLastResult, and the table persists as pipe-separated text.
 */
package com.dornetor.theatre3web.hiscorelegacy;

import com.dornetor.theatre3web.bitmap.BitmapFont;
import com.dornetor.theatre3web.bitmap.RePaintable;
import com.dornetor.theatre3web.bitmap.RePainter;
import com.dornetor.theatre3web.bitmap.legacy.Background;
import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.bitmap.legacy.Images;
import com.dornetor.theatre3web.highscore.order.HiscoreOrder;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class HiscoreScreen implements KeyListener, MouseListener, RePaintable {

	// Static level stable data

	private static Background bg = null;
	private static BitmapFont font = null;
	private static Gbuffer buffer = null;
	
	// Non-Static level stable data
	public Component comp = null;
	public Hiscores hiscores = null;
	
	// Waiting data
	public boolean ready = false;
	public boolean isNeededToShow = false;
	RePainter updater = new RePainter( this, 50 );
	
	// Active level variables
	public static int hiscoreTableSize = 20;
	public Vector2 topleft = new Vector2( 0f, 0f );
	public int countBeforeExit = 0;

	private boolean aborted = false;
	
	/**
	 * Requires loadStaticMedia to have run, since buffer.init() uses the static buffer and
	 * Hiscores receives the static font; the static table size is overwritten here, so all screens
	 * share the last value given.
	 */
	public HiscoreScreen( Component comp, int numResults, String defaultName, HiscoreOrder order ) {
		this.comp = comp;
		hiscoreTableSize = numResults;
		hiscores = new Hiscores( hiscoreTableSize, font, 16, order );
		hiscores.order = order;
		// Bandaid
		float[] eValues = order.defaultValues( hiscoreTableSize );
		String[] eNames = new String[ hiscoreTableSize ];
		for( int i = 0; i < hiscoreTableSize; i++ ) {
			eNames[i] = new String( defaultName );
		}
		hiscores.empty( eValues, eNames );
		// Bandaid end
		buffer.init();
		// Runs after the defaults are set, so a readable file replaces them and a missing file
		// leaves them in place.
		loadScores();
	}

	public static void loadStaticMedia( LoadFactory loader ) throws IOException {
		bg = new Background( "pics/hscore_bg" , ".jpg", 1, loader );
		font = new BitmapFont( new Images( "pics/hscore_font", ".png", 1, "font", loader ).toBitmap( 0 ) );
		buffer = new Gbuffer( bg );
	}
	
	public void doBeforeShow() {
		// Each drawn frame decrements this, so a key or click can end the screen only after 21
		// frames (20 down to -1).
		countBeforeExit = 20;
		comp.addKeyListener( this );
		comp.addMouseListener( this );
		hiscores.input.addListener( comp );
		hiscores.input.reset();
		ready = false;
	}
	
	public void doAfterHide() {
		hiscores.input.removeListener( comp );
		comp.removeMouseListener( this );
		comp.removeKeyListener( this );
		saveScores();
	}

	public void informLastResult( float res ) {
		// The result enters the table only if it beats the current last row; a successful add
		// switches Hiscores into name entry at that row.
		hiscores.add( res, "Driver" );
	}
	
	public void draw( Graphics g ) {
		bg.draw( g );
		hiscores.draw( g, topleft );
		countBeforeExit--;
	}

	private static String hiscoreFilename = "hiscores.dat";

	public void saveScores() {
		try {			
			FileOutputStream fout = new FileOutputStream( hiscoreFilename );
			Writer w = new OutputStreamWriter( fout );
			w.write( hiscores.getScoreString() );
			w.flush();
			w.close();	
		} catch( Exception e ) {
			e.printStackTrace( System.out );
		}
	}
	
	public void loadScores() {
		try {
			// Reads the whole file one char at a time into a string, using the platform default
			// charset.
			FileInputStream fin = new FileInputStream( hiscoreFilename );
			Reader r = new InputStreamReader( fin );
			String hiscoreString = "";
			int c = r.read();
			while( c != -1 ) {
				hiscoreString += (char) c;
				c = r.read();
			}
			fin.close();
			hiscores.readFromScoreString( hiscoreString );
		} catch( FileNotFoundException e ) {
			// On a first run the constructor's defaults stay in effect.
			System.out.println( "Hiscorefile not found, creating new one..." );
		} catch( Exception e ) {
			e.printStackTrace( System.out );
		}
	}
	
	public boolean run() {
		aborted = false;
		buffer.init();
		doBeforeShow();
		updater.exit = false;
		updater.run();
		doAfterHide();
		// True if Escape was pressed while no name was being entered.
		return aborted;
	}
	
	public void repaint() {
		// Draws into the offscreen buffer, then copies it to the component in one step; exit is
		// requested only after the frame that saw ready.
		buffer.clear();
		draw( buffer.bufferG.getGraphics() );
		Graphics cg = comp.getGraphics();
		buffer.draw( cg );
		if ( cg != null ) cg.dispose();
		if( ready ) exit();
	}

	public void exit() {
		updater.exit = true;
	}
	
	// Inputs

	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	public void keyPressed(KeyEvent e) {
		if( ! hiscores.inputting ) {
			if( countBeforeExit < 0 ) ready = true;
			if( e.getKeyCode() == KeyEvent.VK_ESCAPE ) aborted = true;
		}
	}
	
	public void mouseClicked(MouseEvent e) {
		if( ! hiscores.inputting ) {
			if( countBeforeExit < 0 ) ready = true;
		}
	}
	public void mouseReleased(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}

	public void setOrder( HiscoreOrder order ) {
		hiscores.order = order;
	}
}
