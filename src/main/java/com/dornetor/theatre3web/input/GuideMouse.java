/*
 * Tracks mouse state from AWT events for polling: which of three buttons are held, a per-button
 * count of presses not yet consumed, and the pointer position. getMouseMove returns the movement
 * since its previous call by comparing place with oldPlace and then catching oldPlace up. Event
 * handlers only write state; callers read it through the query methods.
 */
package com.dornetor.theatre3web.input;

import com.dornetor.theatre3web.math.Vector2;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class GuideMouse implements MouseListener, MouseMotionListener {
	
	private  boolean[] button = new boolean[3];
	
	/**
	 * Press counts not yet consumed by isClicked.
	 */
	private int[] clickButton = new int[3];
	
	private Vector2 place = new Vector2(0f,0f);

	/**
	 * Position at the last getMouseMove call, or at pointer entry.
	 */
	private Vector2 oldPlace = new Vector2(0f,0f);
	
	public GuideMouse() {
		
	}

	public void reset() {
		button[0] = false;
		button[1] = false;
		button[2] = false;
		
		clickButton[0] = 0;
		clickButton[1] = 0;
		clickButton[2] = 0;
		
		place.x = 0f;
		place.y = 0f;
		oldPlace.x = 0f;
		oldPlace.y = 0f;
	}
	
	public boolean isPressed(int button) {
		return this.button[button];
	}
	
	/**
	 * Consumes one press per call, so two presses before polling make this return true twice.
	 */
	public boolean isClicked(int button) {
		if (clickButton[button] > 0) {
			clickButton[button]--;
			return true;
		}
		else
			return false;
	}
	
	public Vector2 getMouseMove() {		
		Vector2 moved = Vector2.substract(place, oldPlace);
		oldPlace.copy(place);
		return moved;
	}
	
	public Vector2 getMousePlace() {
		// Returns a copy so callers cannot move the tracked position.
		return new Vector2(place);
	}

//MouseListener
		
	public void mouseClicked(MouseEvent me) {
		me.getModifiers();
	}

	public void mousePressed(MouseEvent me) {
		int modifiers = me.getModifiers();
		
		place.x = me.getX();
		place.y = me.getY();
		
		// The modifier masks identify which button caused the press; one event can set more than
		// one button.
		if ((modifiers & InputEvent.BUTTON1_MASK) != 0) {
			button[0] = true;
			clickButton[0]++;
		}		
		if ((modifiers & InputEvent.BUTTON2_MASK) != 0) {
			button[1] = true;
			clickButton[1]++;
		}
		if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {
			button[2] = true;
			clickButton[2]++;
		}

	}
	
	public void mouseReleased(MouseEvent me) {
		int modifiers = me.getModifiers();
		
		if ((modifiers & InputEvent.BUTTON1_MASK) != 0) {
			button[0] = false;
		}		
		if ((modifiers & InputEvent.BUTTON2_MASK) != 0) {
			button[1] = false;
		}
		if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {
			button[2] = false;
		}
		
	}

	public void mouseExited(MouseEvent me) {
	
	}

	public void mouseEntered(MouseEvent me) {
		place.x = me.getX();
		place.y = me.getY();
		
		// Aligning oldPlace on entry stops the jump from the pointer's outside position from
		// counting as movement.
		oldPlace.copy(place);
	}

//MouseMotionListener

	public void mouseDragged(MouseEvent me) {
		// Keeps the position updating while a button is held.
		mouseMoved(me);
	}

	public void mouseMoved(MouseEvent me) {
		place.x = me.getX();
		place.y = me.getY();
	}
	
	
	public void addListener(Component comp) {
		comp.addMouseListener(this);
		comp.addMouseMotionListener(this);
	}

	public void removeListener(Component comp) {
		comp.removeMouseListener(this);
		comp.removeMouseMotionListener(this);
	}
	
	
}
