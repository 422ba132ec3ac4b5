/*
 * Runs a picture menu: a background image is shown while a matching mask image, one colour per
 * clickable region, decides which region the mouse hit. Before run is called, loadStaticMedia must
 * load the shared backgrounds, masks and buffer. run reads the mask pixels, takes the reference
 * colours from the mask's bottom row, sets up the buffer and listeners, and then hands control to
 * the RePainter. Each repaint draws, updates the selection and raises the updater's exit flag once
 * a selection exists. Digit keys and Escape can also set the selection. Listeners are removed once
 * updater.run returns.
 */
package com.dornetor.theatre3web.bitmap.legacy;

import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.bitmap.RePaintable;
import com.dornetor.theatre3web.bitmap.RePainter;
import com.dornetor.theatre3web.input.GuideMouse;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

public class BitmapMenu implements KeyListener, RePaintable {

	public static Images staticBgs = null;
	public static Images staticMasks = null;
	public static Sounds sounds = null;
	
	public RePainter updater = new RePainter( this, 50 );
	public static Gbuffer buffer = null;

	/**
	 * -2 means nothing chosen and -1 means aborted. Values of 0 and up are a reference-colour
	 * index or a key choice.
	 */
	public static int SELECTED_NONE = -2;
	public static int SELECTED_ABORT = -1;
	
	public int bg = 0;
	public int maskBitmap = 0;
	public int mask[] = null;
	public int refColors[] = null;
	public Component comp = null;

	public GuideMouse guideMouse = new GuideMouse();
	public int selected = SELECTED_NONE;

	public static LoadFactory loader = null;
	
	public BitmapMenu( Component comp ) {
		this.comp = comp;
	}

	public void doBeforeShow() {
		comp.addKeyListener( this );
		comp.addMouseListener( guideMouse );
		comp.addMouseMotionListener( guideMouse );
		selected = SELECTED_NONE;
	}

	public void doAfterHide() {
		comp.removeKeyListener( this );
		comp.removeMouseListener( guideMouse );
		comp.removeMouseMotionListener( guideMouse );
	}

	public void run( int bg, int maskBitmap ) {

		this.bg = bg;
		this.maskBitmap = maskBitmap;
		// maskBitmap picks which mask image to read, so staticMasks must already be loaded.
		mask = BitmapMenu.staticMasks.getPixels( maskBitmap );
		getReferenceColors();

		buffer.init();

		// Listeners are added here and removed after the loop, so they never outlive one run. The
		// selection is also reset so that an earlier choice does not end this run at once.
		doBeforeShow();

		guideMouse.reset();
		updater.exit = false;
		updater.run();

		doAfterHide();

	}

	public void repaint() {
		// The background goes into the buffer first, the menu is drawn over it, and then the
		// result is copied to the component. Gbuffer.draw skips the copy if getGraphics returns
		// null.
		buffer.clear();
		draw( buffer.bufferG.getGraphics() );
		Graphics cg = comp.getGraphics();
		buffer.draw( cg );
		if ( cg != null ) cg.dispose();

		// The selection is checked after painting, and any result other than SELECTED_NONE, abort
		// included, stops the loop.
		update();
		if ( isReady() ) exit();
	}

	public void exit() {
		updater.exit = true;
	}

	public void getReferenceColors() {
		// The offset is the start of the mask's last row, using the first mask's width and height,
		// so all masks are assumed to be the same size. The run of leading pixels whose RGB is not
		// black becomes refColors. Example: red, green, black gives two colours. A black first
		// pixel gives none, so no region can be clicked.
		int y = (staticMasks.ys-1)*staticMasks.xs;
		int amount = 0;
		int p = mask[ y ];
		// Only the stop test ignores alpha; the later match in update compares full ARGB values.
		while( (p & 0x00FFFFFF) != 0 )
			p = mask[ y+ (++amount) ];
		refColors = new int[ amount ];
		for ( int i=0; i<amount; i++ )
			refColors[i] = mask[ y + i ];
	}


	public void draw( Graphics g ) {
		staticBgs.draw( g, 0, 0, bg );
	}

	public void update() {
		Vector2 mousePlace = guideMouse.getMousePlace();
		
		if ( guideMouse.isClicked( 0 ) ) {
			// The mouse position must lie inside the mask, or this index goes out of range.
			int c = mask[ (int)(mousePlace.y*staticMasks.xs + mousePlace.x) ];
			selected = SELECTED_NONE;
			// No break, so if a colour appears twice the later index wins.
			for ( int i=0; i<refColors.length; i++ )
				if ( c == refColors[ i ] )
					selected = i;
			if ( selected != SELECTED_NONE ) {
				// Sounds are optional, and only sound 0 is played.
				if( sounds != null )
					sounds.get( 0 ).play(); // button click
			}
		}
	}

	public boolean isReady() {
		if ( selected != SELECTED_NONE )
			return true;
		else
			return false;
	}

	public static void loadStaticMedia( String preName, int amount, LoadFactory loader ) throws IOException {
		BitmapMenu.loader = loader;
		// Example: preName "menu_" and image 1 give "menu_01.jpg" for the background and
		// "menu_mask_01.gif" for its mask.
		staticBgs = new Images( preName, ".jpg", amount, "", loader );
		staticMasks = new Images( preName+"mask_", ".gif", amount, "", loader );
		
		// A corner touch point makes draw(g,0,0,bg) put the background's top-left at the origin.
		staticBgs.cornerTouchPoint();

		// The shared buffer clears to a one-layer loading background. Gbuffer reads
		// MediaBase.comp's size, so comp must be set before this call.
		buffer = new Gbuffer( new Background( "pics/loading_", ".jpg", 1, loader ) );
	}

	/**
	 * The defaults map keys '0'–'9' to -1..8 and then clamp them into 0..9.
	 */
	private int maxValue = 9;
	private int minValue = 0;
	private int keyBias = -1;
	
	public void setKeySelection( int minValue, int maxValue, int keyBias ) {
		this.maxValue = maxValue;
		this.minValue = minValue;
		this.keyBias = keyBias;
	}
	
	public void keyTyped( KeyEvent e ) {
	}
	public void keyReleased( KeyEvent e ) {
	}
	public void keyPressed( KeyEvent e ) {
		char c = e.getKeyChar();
		if ( c>='0' && c<='9' ) {
			// Example: '3' with bias -1 gives 2. '0' gives -1, which is clamped up to minValue.
			selected = (int)c-(int)'0' + keyBias;
			if ( selected < minValue )
				selected = minValue;
			else if ( selected > maxValue )
				selected = maxValue;
		}
		// Escape is checked after the digits, and its -1 also counts as ready in isReady.
		if ( e.getKeyCode() == KeyEvent.VK_ESCAPE )
			selected = SELECTED_ABORT;
	}

}
