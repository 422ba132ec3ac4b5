/*
 * Shows a background image with polygon buttons read from a properties file, highlights the
 * hovered button, and reports clicks or mapped key presses to a BackgroundMenuCallback. run()
 * attaches the listeners, hands control to the RePainter and detaches the listeners once its run
 * returns. Each repaint blits the double buffer, updates hover and click state, and sets the
 * updater's exit flag once exit has been set. The mouse and key handlers share selected and exit
 * with this paint path.
 */
package com.dornetor.theatre3web.menu;

import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.bitmap.Bitmap;
import com.dornetor.theatre3web.bitmap.RePaintable;
import com.dornetor.theatre3web.bitmap.RePainter;
import com.dornetor.theatre3web.input.GuideMouse;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.loading.Setup;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A simple Background Image and simple clickable buttons.
 *
 */
public class BackgroundMenu implements KeyListener, RePaintable {
    /**
     * One clickable area: touchArea is hit-tested against the mouse position, and alt_image, if
     * present, is drawn at topLeft while the area is hovered.
     */
    class Button {
	    public Polygon touchArea;
	    public Vector2 topLeft;
	    public Bitmap alt_image;
	    public int id;
	    public Button(int id, Polygon touchArea, Vector2 topLeft, Bitmap alt_image) {
		    this.id = id;
		    this.touchArea = touchArea;
		    this.topLeft = topLeft;
		    this.alt_image = alt_image;
	    }
    }

	protected BackgroundMenuCallback callback;
	
	private Bitmap bg = null;
	protected Bitmap doubleBuffer = null;
	private Sounds sounds = null;
	protected boolean buttonsDisabled = false;
	protected boolean exit = false;
	/**
	 * Buttons are kept in properties order; where polygons overlap, the later one wins for both
	 * hover and click.
	 */
	private Vector buttonPolygons = new Vector();
	private RePainter updater = new RePainter(this, 100);
	
	
	/**
	 * selected is the id of the selected button after exit (isReady())
	 */
	public int selected = BackgroundMenu.SELECTED_NONE;
	
	/**
	 * Selection value used when the menu is aborted with the escape key.
	 */
	public static int SELECTED_ABORT = -1;
	public static int SELECTED_NONE = -2;
    /**
     * The component where all of the events are received from.
     * Taken from the loader.
     */
    public Component comp = null;   
	public Setup menuSetup = null;	
	public GuideMouse guideMouse = new GuideMouse();
	
	/**
	 * A hash table that maps key codes into integers.
	 */
	private Hashtable keyMap = new Hashtable();
	
	/**
	 * A simple constructor
	 * @param preName               Prefix of the image and properties file names.
	 * @param backgroundFileSuffix  File suffix of the background image.
	 * @param callback              Notified when a button is selected.
	 * @param loader                Loader providing the component and the bitmaps.
	 */
	private LoadFactory loader;
	public BackgroundMenu(
			String preName, 
			String backgroundFileSuffix, 
			BackgroundMenuCallback callback,
			LoadFactory loader) throws Exception {
		this.loader = loader;
		this.comp = loader.comp;
		
		this.callback = callback;
		
		// Reads <preName>_bg.<suffix>; a failure here is thrown from the constructor, unlike the
		// properties errors below.
		bg = loader.loadBitmap(preName+"_bg."+backgroundFileSuffix);
		//after loading the image, then, get the polygon and image list of how
		//many fg's the background image has.
		menuSetup = new Setup(preName+".properties", comp);
		// An error part way through keeps the buttons already added and only logs it, so the menu
		// still runs with fewer buttons.
		try {
			boolean useForeground = menuSetup.getBoolean("use_foreground", false);
			int numPolygons = menuSetup.getInt("polygonamount", 0);
			for (int i = 0; i < numPolygons; i++) {
				// Ids default to the 1-based index, so the third polygon gets id 3 unless poly3.id
				// is set.
				int id = menuSetup.getInt("poly"+(i + 1)+".id", (i + 1));
				Polygon pol = menuSetup.getPolygon("poly"+(i + 1) + ".points", null);
				Bitmap fg;
				Vector2 topLeft;
				if (useForeground) {
					fg = loader.loadBitmap(preName + "_button"+(i + 1)+"_fg.png");
					topLeft = menuSetup.getVector2("poly"+(i + 1) + ".topleft", new Vector2(0,0));				
				} else {
					fg = null;
					topLeft = new Vector2(0,0);
				}
				buttonPolygons.add(new Button(id, pol, topLeft, fg));
			}
		} catch (Exception e) {
			System.err.println("Invalid BackgroundMenu properties file: "+preName+".properties");
			e.printStackTrace();
		}

		
		// The double buffer is built from the background image, so the first repaint can show it
		// before any draw.
		doubleBuffer = new Bitmap(bg.image, 1);
	}
	
	/**
	 * Add a key value, (For example KeyEvent.VK_UP)
	 * 
	 * @param item		To the given id.
	 * @param keycode	
	 */
    public void addKey(int item, int keycode) {
    	// A later call with the same key code replaces the earlier item. Key code 0 acts as the
    	// fallback for unmapped keys in keyPressed.
    	keyMap.put(new Integer(keycode), new Integer(item));
    }

    public void doBeforeShow() {
        //make sure we have input focus
    		comp.addKeyListener(this);
    		comp.addMouseListener(guideMouse);
    		comp.addMouseMotionListener(guideMouse);
        comp.requestFocus();
        selected = SELECTED_NONE;
        exit = false;
        buttonsDisabled = false;
        currentMouseOnOverButton = -1;
    }
    
    public void doAfterHide() {
    		comp.removeKeyListener(this);
    		comp.removeMouseListener(guideMouse);
    		comp.removeMouseMotionListener(guideMouse);
    }
	
	public void run() {
		doBeforeShow();
		guideMouse.reset();		
		// Clears the exit flag so the updater can run again after an earlier run ended.
		updater.exit = false;
		updater.run();
		doAfterHide();
	}
	
	public void exit() {
		updater.exit = true;
	}
	
	public void disableButtons() {
		buttonsDisabled = true;
	}
	
	public void enableButtons() {
		buttonsDisabled = false;
	}
	
	private boolean bufferFlushed = false;
	public void repaint() {
		/**
		 * Avoid trying to paint if we don't have graphics yet
		 */
		if (comp.getGraphics()==null) {
			exit();
			return;
		}
		// The very first repaint only blits the buffer. Because draw clears bufferFlushed, the
		// next repaint after an outside draw call also blits without redrawing.
		if (bufferFlushed)
			draw(doubleBuffer.getGraphics());
		doubleBuffer.draw(comp.getGraphics());
		bufferFlushed = true;
		// Hover and click state are updated after the blit, so a change shows on the following
		// repaint.
		update();		
		if (isReady()) {
			exit();				
		}				
	}
		
	public void draw(Graphics g) {								
		bg.draw(g);
		// Only the hovered button's image is drawn over the background, and none while buttons are
		// disabled.
		if (currentMouseOnOverButton != -1 && !buttonsDisabled) {
			for (int i = 0; i < buttonPolygons.size(); i++) {
				Button b = (Button)buttonPolygons.get(i);
				if (b.id == currentMouseOnOverButton) {
					Bitmap fg = b.alt_image;
					if (fg != null) 
						fg.draw(g, b.topLeft);
				}
			}			
		}
		bufferFlushed = false;
	}
	
	private int currentMouseOnOverButton = -1;
	public void update() {				
		Vector2 mousePlace = guideMouse.getMousePlace();		
		currentMouseOnOverButton = -1;
		for (int i = 0; i < buttonPolygons.size(); i++) {
			Button b = (Button)buttonPolygons.get(i);
			if (b.touchArea.contains(mousePlace.x, mousePlace.y)) {
				currentMouseOnOverButton = b.id;				
			}			
		}
		
		// A click outside every polygon leaves selected at SELECTED_NONE and does not call the
		// callback.
		if (guideMouse.isClicked(0) && !buttonsDisabled) {
			selected = SELECTED_NONE;
			for (int i = 0; i < buttonPolygons.size(); i++) {
				Button b = (Button)buttonPolygons.get(i);
				if (b.touchArea.contains(mousePlace.x, mousePlace.y)) {
					selected = b.id;
				}			
			}
			if (selected != SELECTED_NONE) {
				if (sounds != null)
					sounds.get(0).play();
				// The callback decides whether the menu closes; returning false keeps it open.
				exit = callback.clickedButton(selected);
			}
		}
	}


	public boolean isReady() {
		if (exit)
			return true;
		return false;
	}
	
    public void keyTyped(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {}

    /** Selects the button mapped to the pressed key, or aborts on escape. */
    public void keyPressed(KeyEvent e) {    
		int c = e.getKeyCode();				
		
		// The key mapping is checked first, then escape overrides it, then the code-0 entry
		// catches any other key.
		selected = SELECTED_NONE;
    	Integer val = (Integer)keyMap.get(new Integer(c));    		    		
    	if (val != null) {
    		selected = val.intValue();
    	}
    	if(e.getKeyChar() == KeyEvent.VK_ESCAPE) {
    		selected = SELECTED_ABORT;
    	}
    	if (selected == SELECTED_NONE) {
    		val = (Integer)keyMap.get(new Integer(0));
    		if (val != null) {
    			selected = val.intValue();
    		}
    	}
    	if (selected != SELECTED_NONE) {
    		// Escape always closes the menu, but the callback is still called with SELECTED_ABORT
    		// first.
    		exit = callback.clickedButton(selected) || selected==SELECTED_ABORT;
    	}
    }
    
    public Graphics2D getGraphics() {
    		return doubleBuffer.getGraphics2D();
    }
}
