/*
 * Draws a loading screen: a background bitmap plus a progress bar whose length follows completed
 * packets, with a darker overlay that follows subpackets in the current packet. loadInfoUpdated
 * stores the latest LoadInfo and redraws straight into the container's graphics. draw therefore
 * needs info to be set first and the background to have loaded in the constructor.
 */
package com.dornetor.theatre3web.loading;

import com.dornetor.theatre3web.bitmap.Bitmap;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.math.Vector4;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;

/**
* An example of simple load visualization class that visualizes to progress of loading by drawing a progress bar to a background image
*/
	public class DefaultLoadVisualizer implements LoadVisualizer
{
	
	Bitmap bg = null;
	
	LoadInfo info = null;
	
	Container con = null;
	
	Vector2 barStart = null;		//position of progressbar
	Vector2 barWidth = null;		//size of progressbar
	/**
	 * The x, y and z components are floats in the range 0 to 1 handed to Color; the alpha
	 * component is not read.
	 */
	Vector4 barColor = null;		//color in rgb where a = 1.f
	
	/*
	 * Starts the visualizer by loading a background bitmap	and setting the progressbars attributes
	 */ 
	public DefaultLoadVisualizer(Container comp, String bgName, Vector2 barStart, Vector2 barWidth, Vector4 barColor)
	{
		this.con = comp;
		this.barStart = barStart;
		this.barWidth = barWidth;
		this.barColor = barColor;
		
		// A loading error is printed and leaves bg null, and draw then skips the background.
		try	{ bg = (new LoadFactory(comp)).loadBitmap(bgName); } 
		catch(Exception e) { e.printStackTrace(System.out); } 
	}
	
	
	/*
	 * When the loadInfo has new data, this function is called and the information is used to draw a progress to progressbar
	 * 
	 * @param info The new loading info from which the progress is read
	 */
	public void loadInfoUpdated(LoadInfo info)
	{
		this.info = info;
		// Draws at once on the caller's thread through the container's graphics instead of asking
		// for a repaint.
		Graphics g = con.getGraphics();
		draw(g);
		g.dispose();
	}
	
	
	/*
	 * After loading info has been updated, this function is invoked in order to draw a new progressbar
	 * 
	 * @param g Graphics object to draw to (usually the component's graphics context)
	 */
	public void draw(Graphics g)
	{
		int ypos = 100;
		
		//Draw bg image; a background that failed to load leaves only the bar
		if (bg != null) bg.draw(g);
		
		
		//Draw progress bar
		g.setColor(new Color(0, 0, 0));														//BLACK
		
		// Integer percentages; a packetAmount or subPacketAmount of zero makes these divisions
		// throw ArithmeticException.
		int totalPercent = info.loadedPacketAmount * 100 / info.packetAmount;				//total progress percentage
		
		int subPercent = info.loadedSubPacketAmount * 100 / info.subPacketAmount;			//progress between sets
		
		//Screen boundaries
		int maxX = 290;
		
		int y = barStart.intY();
		int h2 =  barWidth.intY(); 
		
		int x = barStart.intX(); 
		int w =  barWidth.intX();						
		
		// The bar length is the completed fraction of the width, computed in double to avoid
		// integer truncation: 3 of 4 packets at width 200 gives 0.75 * 200 = 150 pixels.
		int timeLeft = (int)((double)info.loadedPacketAmount / info.packetAmount * w); 		//The current drawn progress
		
		g.setColor(new Color(barColor.x * .1f, barColor.y * .1f, barColor.z * .1f));		//set the color
		g.fillRect(x, y, timeLeft, h2);														//draw background					
		
		g.setColor(new Color(barColor.x, barColor.y, barColor.z));							//set the color
		// Inset by one pixel on every side, so the darker fill drawn just before shows as a
		// one-pixel border.
		g.fillRect(x + 1, y + 1, timeLeft - 2, h2 - 2);										//draw progressbar
		
		// The subpacket overlay is scaled to the current bar length, not the full width: a
		// 150-pixel bar with 2 of 5 subpackets gives 60 pixels.
		int subTimeLeft = (int)((double)info.loadedSubPacketAmount / info.subPacketAmount * timeLeft);
		
		g.setColor(new Color(barColor.x * 0.5f, barColor.y * 0.5f, barColor.z * 0.5f));	//set the color
		g.fillRect(x, y, subTimeLeft, h2);
		
	}
	
}
