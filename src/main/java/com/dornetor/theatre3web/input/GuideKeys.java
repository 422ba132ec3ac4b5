/*
 * Tracks whether each of six configured key codes (four directions and two actions) is held, as
 * public boolean flags that other code reads or overwrites directly. AWT key events arrive through
 * keyPressed and keyReleased, which delegate to keyPress and keyRelease to update the flags and
 * also record the raw key code in keyDownQueue for anyKeyDown. Each press restarts keyInterval
 * after saving its elapsed reading. The flag-updating methods are synchronized, while the fields
 * themselves are public and unguarded.
 */
package com.dornetor.theatre3web.input;

import com.dornetor.theatre3web.time.Timer;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;

public class GuideKeys implements KeyListener { 

	public boolean leftPressed = false;
	public boolean rightPressed = false;
	public boolean upPressed = false;
	public boolean downPressed = false;
	public boolean action1Pressed = false;
	public boolean action2Pressed = false;
	
	public Timer keyInterval = new Timer();
	public long lastKeyInterval = 0;
	
	public int left = 0;
	public int right = 0;
	public int forward = 0;
	public int backward = 0;
	public int action1 = 0;
	public int action2 = 0;
	
	/**
	 * When true, pressing a direction clears its opposite; e.g. hold left, press right:
	 * rightPressed true, leftPressed false, and releasing right then leaves both false although
	 * left is still down.
	 */
	public boolean lockedDirectionKeys = true;
	
	/**
	 * Maps each key code to itself for every key pressed and not yet released, configured or not;
	 * it is replaced with a new table rather than cleared.
	 */
	public Hashtable keyDownQueue = new Hashtable();
	
	public GuideKeys(int left, int right, int forward, int backward, int action1, int action2) {
		this.left = left;
		this.right = right;
		this.forward = forward;
		this.backward = backward;
		this.action1 = action1;
		this.action2 = action2;
		
		keyInterval.start();
	}
	
	public synchronized void reset() {
		leftPressed = false;
		rightPressed = false;
		upPressed = false;
		downPressed = false;
		action1Pressed = false;
		action2Pressed = false;
		
		keyDownQueue = new Hashtable();
	}
	
	public void resetKeyTimer() {
		// Saves the time since the previous press before restarting the timer.
		lastKeyInterval = keyInterval.getTime();
		keyInterval.start();
	}

	public synchronized void keyPress(int key) {
		if (lockedDirectionKeys) {
			if (key == right) {
				rightPressed = true;
				leftPressed = false;			
			}
			else if (key == left) {
				leftPressed = true;
				rightPressed = false;
			}
			else if (key == forward){
				upPressed = true;
				downPressed = false;
			}
			else if (key == backward){
				downPressed = true;
				upPressed = false;
			}
		}
		else {
			if (key == right) {
				rightPressed = true;
			}
			else if (key == left) {
				leftPressed = true;
			}
			else if (key == forward){
				upPressed = true;
			}
			else if (key == backward){
				downPressed = true;
			}
		}
		
		// Checked separately from the direction chain, so a code configured as both a direction
		// and an action sets both flags.
		if (key == action1) {
			action1Pressed = true;
		}
		else if (key == action2) {
			action2Pressed = true;
		}
				
		resetKeyTimer();
	}
	
	public synchronized void keyPressed(KeyEvent evt) {
		
		int key = evt.getKeyCode();
		
		keyPress(key);

		keyDownQueue.put(new Integer(key), new Integer(key));
	
	}

	public synchronized void keyRelease(int key) {
		if (key == right) {
			rightPressed = false;			
		}
		else if (key == left) {
			leftPressed = false;
		}
		else if (key == forward) {
			upPressed = false;
		}
		else if (key == backward){
			downPressed = false;
		}
		else if (key == action1) {
			action1Pressed = false;
		}		
		else if (key == action2) {
			action2Pressed = false;
		}
	}
	
	public synchronized void keyReleased(KeyEvent evt) {
		
		int key = evt.getKeyCode();
		
		keyRelease(key);
			
		if (keyDownQueue.contains(new Integer(key))) {
			keyDownQueue.remove(new Integer(key));
		}
	}
        
	public synchronized void keyTyped(KeyEvent evt) {
	}
	
	public synchronized void addListener(Component comp) {		
		comp.addKeyListener(this);	
		
		// Dropping held codes on attach or detach keeps anyKeyDown from staying true for keys
		// whose release this listener will not see.
		keyDownQueue = new Hashtable();
	}

	public synchronized void removeListener(Component comp) {		
		comp.removeKeyListener(this);
		
		keyDownQueue = new Hashtable();
	}
	
	public boolean anyKeyDown() {
	    return !keyDownQueue.isEmpty();
	}
}
