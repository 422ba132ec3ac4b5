/*
 * Collects a line of typed text, such as a name, from key events and draws it with a blinking
 * cursor. The buffer always ends with one extra slot that draw toggles between cursorChar and a
 * space on each call. Enter finishes input by setting ready, which blocks further edits until
 * reset, and stores the entry in a history list that the up and down keys cycle through.
 */
package com.dornetor.theatre3web.input;

import com.dornetor.theatre3web.audiosystem.Sound;
import com.dornetor.theatre3web.bitmap.BitmapFont;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

public class Inputter implements KeyListener {

	public static Sound sound = null; 
	
	public static char cursorChar = '*';
	
	public static boolean CLEAR_INPUT = false; 
	
	/**
	 * The last character is the cursor slot, not part of the entry; getText returns it too.
	 */
	public StringBuffer text = new StringBuffer(" ");
	
	private int size = 0;
	private boolean blink;
	public boolean ready;
		
	/**
	 * Static, so shared by all instances, but each constructor replaces it with an empty list.
	 */
	private static Vector oldNames = null;
	private int oldNameIndex = 0;
	
	public Inputter(int size) {
		this.size = size;
		ready = false;
		blink = true;
		oldNames = new Vector();
		oldNameIndex = 0;
	}
	
	public String getText() {
		return new String(text);
	}
	
	public void reset() {
		ready = false;
		// With CLEAR_INPUT true the previous text is kept across resets.
		if ( ! Inputter.CLEAR_INPUT) {
			text = new StringBuffer(" ");		
			
		}
		oldNameIndex = 0;
	}
	
	public void draw(Graphics g, BitmapFont f, Vector2 loc) {
		
		// Restores the cursor slot so setCharAt has a character to write.
		if (text.length() == 0) {
			text = new StringBuffer(" ");
		}
		
		if (blink) {
			text.setCharAt(text.length()-1, cursorChar);
			blink = false;
			
		}
		else {
			text.setCharAt(text.length()-1, ' ');
			blink = true;
		}
		
		f.draw(g, loc, new String(text));
	}
	
	public void keyTyped(KeyEvent k) {
		
		// The sound plays for every typed key, even when ready or when the character is rejected.
		if (sound != null) {
			sound.play();
		}
		
		int c = k.getKeyChar();
		
		if ( ! ready ) {
				if (c >= 0x41 && c <= 0x5A) { //A-Z				
					appendChar((char)c);
				}
				else if ( c >= 0x61 && c <= 0x7A){ //a-z
					appendChar((char)c);
				}
				else if (c == 0x20 ) { //space
					appendChar((char)c);
				}
				else if (c == 0xE4 || c == 0xF6 || c == 0xE5 || c == 0xC4 || c == 0xD6 || c == 0xC5) { //special chars					
					appendChar((char)c);
				}
				else if (c >= 0x21 && c <= 0x2F) { //others					
					appendChar((char)c);
				}
				else if (c >= 0x3A && c <= 0x40) { //others					
					appendChar((char)c);
				}
				else if ( c > 0xFF ) { //else
					appendChar((char)c);
				}			
		}
	}
	
	public void keyPressed(KeyEvent e){
		
		int keyCode = e.getKeyCode();
		
		if ( ! ready ) {
			if (keyCode == KeyEvent.VK_ENTER) {		
				
				// Blanks the cursor slot so the stored entry holds a space there.
				text.setCharAt(text.length()-1, ' ');
				
				int sameNameI = -1;				
				for (int i = 0; i < oldNames.size(); i++) {
					// Trimmed comparison ignores the slot and spaces; a matching entry is removed
					// so the new one moves to the end of the list.
					if ( ((String)oldNames.get(i)).trim().equals(text.toString().trim()) ) {						
						sameNameI = i;
					}
				}
				if (sameNameI != -1) {
					oldNames.remove(sameNameI);
				}
									
				oldNames.add(new String(text));
				blink = false;
				ready = true;	
				
				return;
			}
			else if (keyCode == KeyEvent.VK_BACK_SPACE) {
				// Removes the slot, then blanks the last character to become the new slot: "ab*"
				// becomes "a ". A lone slot is never removed.
				if (text.length() > 1) {
					text.setLength(text.length()-1);
					text.setCharAt(text.length()-1, ' ');
				}
			}
			else if (keyCode == KeyEvent.VK_UP) {
				// Up from index 0 wraps to the last, most recent entry.
				if (oldNames.size() > 0) {
					oldNameIndex--;
					if (oldNameIndex < 0) {
						oldNameIndex = oldNames.size()-1;
					}
					
					// Recalled entries were stored with their trailing slot, so the cursor
					// invariant still holds.
					text = new StringBuffer( (String)oldNames.get(oldNameIndex) );
				}
			}
			else if (keyCode == KeyEvent.VK_DOWN) {
				if (oldNames.size() > 0) {
					oldNameIndex++;
					if (oldNameIndex >= oldNames.size()) {
						oldNameIndex = 0;
					}
					
					text = new StringBuffer( (String)oldNames.get(oldNameIndex) );
				}
			}		
		}
	}
	
	/**
	 * Finishes input like Enter but does not add the text to the history.
	 */
	public void pressEnter() {
		if ( ! ready) {
			text.setCharAt(text.length()-1, ' ');			
			blink = false;
			ready = true;			
		}
	}
	
	private void appendChar(char c) {
		// The length includes the slot, so at most size - 2 characters fit; with size 5, "abc " is
		// full.
		if (text.length() < size - 1) {
			text.setLength(text.length()-1);
			text.append(c+" ");
		}
	}
	
	public void keyReleased(KeyEvent k){
	
	}

	public void addListener(Component comp) {		
		comp.addKeyListener(this);		
	}

	public void removeListener(Component comp) {		
		comp.removeKeyListener(this);
	}
}
