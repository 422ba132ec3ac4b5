/*
 * Wraps an AWT Font as a BitmapFont: text is drawn with Graphics.drawString at a Vector2, and
 * widths and height come from FontMetrics.
 */
package com.dornetor.theatre3web.font;

import com.dornetor.theatre3web.bitmap.BitmapFont;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class DornetorFont extends BitmapFont{
	private Font font=null;
	private Graphics gc=null;
	private FontMetrics metrics=null;
	public DornetorFont(Graphics g,Font font){
		super(null);
		gc=g;
		this.font=font;
		// Metrics are read once for the given font; setFont does not refresh them.
		metrics=gc.getFontMetrics(font);
		}
	public void setFont(Font font){
		this.font=font;
		}
	public Font getFont(){
		return font;
		}
	/**
	 * Draws nothing and logs to standard error when no font is set.
	 */
	public void draw(Graphics g,Vector2 place,String text){
		if(font!=null){
			g.setFont(font);
			g.drawString(text,place.intX(),place.intY());
			}
		else{
			System.err.println("DornetorFont no font is specified!");
			}
		}
	public int getLength(String text){
		return metrics.stringWidth(text);
		}
	public int getFontHeight(){
		// Gives the ascent only, without descent.
		return metrics.getAscent();
		}
	}
