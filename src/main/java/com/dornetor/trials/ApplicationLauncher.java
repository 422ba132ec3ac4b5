/*
 * Runs the game as a desktop application, in a fixed-size window or in fullscreen. Main picks the
 * mode from the arguments, builds the frame, wires window-close and key events to the game, shows
 * the frame and then starts the game. The cleanup routine reverts the display and ends the
 * process.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.bitmap.FullScreenAdapter;
import com.dornetor.theatre3web.loading.MediaLoader;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.sound.sampled.AudioSystem;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
Wrapper class for launching Main as App
*/
public class ApplicationLauncher extends JFrame
{
	
	Container container;
	static Trial game;
	static JFrame frame = null;
	public static boolean useFullscreen = false;

	/**
	 * Trial.screenSize must already hold the size here. Windowed mode sizes an inner panel and
	 * packs the frame around it, so the drawing area itself matches the screen size; otherwise the
	 * frame is sized directly. Trial.comp is the panel in the first case and the frame in the
	 * second.
	 */
	public ApplicationLauncher(boolean windowed)
  {
    super( "Trials" );
    
    game = new Trial();

    if( windowed ) {
  	  JPanel panel = new JPanel();
  	  panel.setPreferredSize( new Dimension( (int)Trial.screenSize.x, (int)Trial.screenSize.y ) );
  	  getContentPane().add("Center", panel);
  	  this.pack();
  	  setResizable( false );
  	  Trial.comp = panel;
    }
    else {
  	  setSize( new Dimension( (int)Trial.screenSize.x, (int)Trial.screenSize.y ) );
  	  Trial.comp = this;
    }
  	  
    Trial.runningAsApplet = false;
  }
	
	
	
	
	
	/**
	 * Depends on main having set the static frame; it restores the windowed display mode before
	 * disposing the frame and then exits the JVM.
	 */
	public static void postGameCleanup() {
		AudioSystem.getMixer(null).close();
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();

    FullScreenAdapter.setFullScreen( false, frame );
		FullScreenAdapter.setOldDisplayMode();
		frame.setVisible(false);
		frame.dispose();
		System.exit(0);
	}
	
	
	
  /**
   * No arguments select fullscreen, "-window" as the first argument selects a window, and any
   * other first argument also selects fullscreen.
   */
  public static void main( String[] args ) {
  	boolean windowed = true;
  	if( args.length==0 ) windowed = false;
  	else if( args.length>0 && args[0].equals("-window") ) windowed = true;
  	else windowed = false;
  	
  	
  	
  	
    frame = new ApplicationLauncher( windowed );
    frame.validate();
  
    // Closing the window asks the game to exit rather than closing the frame directly.
    frame.addWindowListener(new WindowAdapter()
    {
    	public void windowClosing( WindowEvent e )
      {
    		game.exitGame();
      }
    }
    );
    
 
    frame.addKeyListener(game);
    
    // The frame is made undecorated before it is shown; the 16-bit display mode at screen size is
    // requested only if switching to fullscreen succeeded.
    if( !windowed ) {
			frame.setUndecorated(true);
    	FullScreenAdapter.prepare(FullScreenAdapter.DEVICE_MAIN);
    	useFullscreen = true;
    	if( FullScreenAdapter.setFullScreen( true, frame ) ) {
  			FullScreenAdapter.setDisplayMode( (int)Trial.screenSize.x, (int)Trial.screenSize.y, 16, true);
      }
    }
    
   	frame.show();
   	frame.requestFocus();
    
   	
   	

		
   	MediaLoader.RESOURCE_FILES = false;
    if( args.length>0 && args[0].equals("-datafiles") ) {
      MediaLoader.RESOURCE_FILES = false;
    }
    frame.setVisible(true);
    
   	// The game starts only after the frame is visible.
   	game.start();


    // Prints an ownership notice to standard output.
    System.out.println("\n This game is an intellectual property of Example Studio Ltd,\n protected by intellectual property and copyright laws.\n\n Please, check at www.studio.example, where the game is legally available - \n and support the development of great games also in the future! ");
  }
  
}
