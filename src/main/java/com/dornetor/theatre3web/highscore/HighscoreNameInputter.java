/*
 * Shows a name-entry box on a highscore screen. The constructor loads the box image through the
 * LoadFactory and creates the Inputter. startInput resets the Inputter, marks input active and
 * requests focus for the screen's comp. draw paints the box and text only while input is active.
 * endInput hides the box and clears the Inputter's ready flag.
 */
package com.dornetor.theatre3web.highscore;

import com.dornetor.theatre3web.bitmap.Bitmap;
import com.dornetor.theatre3web.input.Inputter;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;
import java.io.IOException;

public class HighscoreNameInputter{

	public Inputter input=null;
	public boolean inputting=false;
	private HighscoreScreen master=null;

	public boolean visible;

	private Bitmap boxPic=null;
	public Vector2 boxOffset=new Vector2(0.0f,0.0f);
	public Vector2 inputOffsetInsideBox=new Vector2(0.0f,0.0f);
	public int inputAnimationCounter;

	/**
	 * Fails with IOException if the box image cannot be loaded.
	 */
	public HighscoreNameInputter(HighscoreScreen screen,String boxPicPath,LoadFactory loader) throws IOException{
		boxPic=loader.loadBitmap(boxPicPath);
		master=screen;
		input=new Inputter(24);
		}

	public void startInput(){
		input.reset();
		inputting=true;
		master.comp.requestFocus();
		visible=true;
		}

	public void draw(Graphics g){
		if(inputting){
			g.drawImage(boxPic.image,(int)boxOffset.x,(int)boxOffset.y,null);

			// Text sits at boxOffset plus inputOffsetInsideBox, drawn with the screen's font.
			input.draw(g,master.font,new Vector2(boxOffset.x+inputOffsetInsideBox.x,boxOffset.y+inputOffsetInsideBox.y));
			}

	}

	public void endInput(){
		inputting=false;
		visible=false;
		input.ready=false;
		}

	}
