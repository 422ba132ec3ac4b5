/*
 * Shows a penalty notice and adds its points to the points pad. showPenalty makes the pad visible,
 * picks image 6 for time penalties or 3 otherwise, plays fx sound 1 or 0 and restarts the counter.
 * drawInfo then draws the amount each frame and hides the pad after 81 draws.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.math.Vector2;

public class InfoPadPenalty extends SlidingInfoPad {
	int penaltyPoints = 0;
	
	int penaltyCounter = 0;

	private InfoPads pads = null;

	public InfoPadPenalty(Gbuffer gBuffer, InfoPads pads) {
		super(3, new Vector2(-100, 0), new Vector2(15 + images.getSize(4).width, 10 + images.getSize(2).height), 10);
		this.pads = pads;
		visible = false;
	}
	public void showPenalty(int points, boolean timePenalty) {
		visible = true;
		penaltyPoints = points;
		pads.pointsInfo.points += points;
		if (timePenalty) {
			setImageNum(6);
		} else {
			setImageNum(3);
		}
		penaltyCounter = 0;
		if (timePenalty) {
			InfoPads.fxSounds.play(1);
		} else {
			InfoPads.fxSounds.play(0);
		}
		reset();
	}
	public void drawInfo(Gbuffer gb) {
		// 1 and 5 points have their own images, 5 and 4; any other amount, e.g. 16, uses image 7
		// with the number drawn over it.
		int imgNum = 7;
		if (penaltyPoints == 1) {
			imgNum = 5;
		}
		if (penaltyPoints == 5) {
			imgNum = 4;
		}
		int xp = 15;
		int yp = 10 + images.getSize(2).height;
		images.draw(gb.bufferG.getGraphics(), xp, yp, imgNum);
		if (imgNum == 7) {
			whiteDigit.drawDigitString(gb.bufferG.getGraphics(), xp + (images.getSize(4).width * 2) / 3, yp + (images.getSize(4).height / 2), whiteDigit.padIntWith(
			penaltyPoints, '0', 2));
		}
		penaltyCounter++;
		if (penaltyCounter > 80) {
			visible = false;
		}
	}
}
