package com.dornetor.theatre3web.highscore.itemhandlers;

import com.dornetor.theatre3web.highscore.HighscoreScreen;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Simple item draw handler. Single-color highlights, nothing really fancy.
 * @see com.dornetor.theatre3web.highscore
 */
public class HighscoreListItemDrawHandlerSimple extends HighscoreListItemDrawHandler {

	/**
	 * Flashing counter. Used for last results.
	 */
	int flashCounter = 0;
	
	/**
	 * Constructor.
	 */
	public HighscoreListItemDrawHandlerSimple() {
	};

	/**
	 * Draw's an item.
	 * @param date Date to draw at.
	 * @param item Item to draw at.
	 */
	public void drawItem(int date, int item) {
		Rectangle r = itemRect(date, item);
		boolean hilite   = (master.getMouseHighlightState(date, item)&HighscoreScreen.HL_MASK_HOVER) != 0;
		boolean selected = (master.getMouseHighlightState(date, item)&HighscoreScreen.HL_MASK_SELECT) != 0;
		
		Graphics2D g = master.getGraphics();
		boolean flash = false;
		
		if (selected) {
			g.setColor(Color.RED);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			g.fillRect(r.x+3, r.y+3, r.width-6, r.height-6);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		}

		if (hilite && master.currentState==HighscoreScreen.STATE_NORMAL) {
			g.setColor(Color.WHITE);
			g.drawRect(r.x, r.y, r.width-1, r.height-1);
			g.drawRect(r.x+1, r.y+1, r.width-3, r.height-3);
		}
		
		if (master.isLastResult(date, item)) {
			flash = (flashCounter++>2);
			flashCounter &= 3;
		}
		if (!flash) {
			g.setClip(r.x, r.y, master.listMaxViewLength, master.font.getFontHeight());
			String name = master.visibleScores[date][item].getName();
			master.font.draw(g, new Vector2(r.x+5, r.y+master.font.getFontHeight()+master.listYSpacing), name);
			g.setClip(null);
			float score = master.visibleScores[date][item].getScore();
			master.font.drawFromRight(g, new Vector2(r.x+r.width-5, r.y+master.font.getFontHeight()+master.listYSpacing), master.formatting.format(score));
		}
	}

	/**
	 * Returns rect for an item of the list.
	 * @param date Date to draw it at.
	 * @param item Item to draw at.
	 */
	public Rectangle itemRect(int date, int item) {
		int xloc  = (int)master.listCorner.x+date*master.listDateModeSeparation;
		int yloc  = (int)master.listCorner.y+item*(master.font.getFontHeight()+master.listYSpacing);
		int width = master.listTabSpacing;
		int height = master.font.getFontHeight()+master.listYSpacing;
		return new Rectangle(xloc, yloc, width, height);
	}
}
