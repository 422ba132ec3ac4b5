/*
 * Checks that the progress bar is drawn when the loading background cannot be loaded.
 */
package com.dornetor.theatre3web.loading;

import static org.junit.Assert.*;

import java.awt.Panel;
import java.awt.image.BufferedImage;

import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.math.Vector4;
import org.junit.Test;

/** The loading screen's progress bar. */
public class LoadVisualizerTest {

	@Test
	public void barIsDrawnWhenTheBackgroundFailedToLoad() {
		// The background file does not exist, and the bar spans the whole 100 by 10 image.
		DefaultLoadVisualizer visualizer = new DefaultLoadVisualizer(new Panel(), "pics/missing_loading.jpg",
			new Vector2(0, 0), new Vector2(100, 10), new Vector4(1, 1, 1));
		visualizer.info = new LoadInfo(new LoadVisualizerNull());
		// One of two packets is loaded, so the bar should be about half full.
		visualizer.info.packetAmount = 2;
		visualizer.info.loadedPacketAmount = 1;
		visualizer.info.subPacketAmount = 1;
		BufferedImage screen = new BufferedImage(100, 10, BufferedImage.TYPE_INT_RGB);
		visualizer.draw(screen.getGraphics());
		// x 20 lies inside the filled part and must be white; x 80 lies past it and must stay
		// black.
		assertEquals(0xffffff, screen.getRGB(20, 5) & 0xffffff);
		assertEquals(0, screen.getRGB(80, 5) & 0xffffff);
	}
}
