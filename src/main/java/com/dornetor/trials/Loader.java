/*
 * Draws a loading screen with two progress bars over a background image. The upper bar tracks
 * whole packets out of packetAmount, and the lower one tracks sub-steps of the current packet.
 * Each startNewPacket or updateSubPacket call advances a counter and redraws at once through the
 * static MediaBase component's graphics, so that component must be set before construction. A
 * digit clock advances with packet progress.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.bitmap.legacy.Background;
import com.dornetor.theatre3web.bitmap.legacy.Digit;
import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.bitmap.legacy.MediaBase;
import com.dornetor.theatre3web.loading.LoadFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

public class Loader extends MediaBase {
	String statusText = "Starting loading...";
	String packetTitle = "";
	final static int startTime = 0;
	final static int endTime = 45;
	
	int packetAmount = 1;
	int packet = 0;

	int subPacketAmount = 1;
	int subPacket = 0;
	
	Gbuffer buffer;
	
	Digit digit;
	
	public Loader(int packetAmount, LoadFactory loader) throws IOException {
		buffer = new Gbuffer(new Background("pics/loading_", ".jpg", 1, loader));
		digit = new Digit("pics/load_digits_", ".gif", loader);
		buffer.init();
		
		this.packetAmount = packetAmount;
		packet = 0;
		draw(comp.getGraphics());

	}

	public void startNewPacket(String packetType, String packetName, int packetSize) {
		// Clamped to at least 1 because draw divides by subPacketAmount.
		if (packetSize < 1)
			packetSize = 1;

		// A new packet resets the sub-step count, so the lower bar starts empty again.
		packet++;
		
		subPacketAmount = packetSize;
		subPacket = 0;

		statusText = new StringBuffer
			("#").append(Integer.toString(packet)).append(packetType).toString();
		
		packetTitle = packetName;
		draw(comp.getGraphics());
	}
	
	public void updateSubPacket() {
		subPacket++;
		
		draw(comp.getGraphics());
	}
	
	public void draw(Graphics g) {
		buffer.clear();
		
		// Maps packet progress onto 0 to 45 minutes: with packetAmount 10 and packet 4, this gives
		// 4*45/10 = 18, drawn after "16:".
		int totalTime = (packet * (endTime - startTime)) / packetAmount;
		
		digit.drawDigitString(buffer.bufferG.getGraphics(), 445, 505, new StringBuffer("16:").append(digit.padIntWith(totalTime, '0', 2)).toString());
		digit.drawDigitString(buffer.bufferG.getGraphics(), 140, 505, "16:45");
		
		int totalPercent = (packet * 100) / packetAmount;
		// Integer percentages; each bar width is barX*percent/100, so at 50% a bar is 250 pixels
		// wide.
		int subPercent = (subPacket * 100) / subPacketAmount;
		
		int barX = 500;
		int barY = 10;
		
		buffer.bufferG.getGraphics().setColor(new Color(255, 255, 255));
		buffer.bufferG.getGraphics().drawRoundRect(17, 425, ((barX * totalPercent) / 100),
				barY, 4, 20);

		buffer.bufferG.getGraphics().setColor(new Color(155, 155, 155));
		buffer.bufferG.getGraphics().drawRoundRect(17, 450, ((barX * subPercent) / 100),
				barY, 4, 20);
		
		buffer.draw(g);
	}
}
