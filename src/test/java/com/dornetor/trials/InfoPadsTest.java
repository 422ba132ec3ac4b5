package com.dornetor.trials;

import static org.junit.Assert.*;

import com.dornetor.theatre3web.bitmap.legacy.Background;
import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.bitmap.legacy.MediaBase;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.loading.Setup;

import java.awt.Frame;

import org.junit.Test;

/** The points pad slides in from the left to its place and shows its digits on the pad image. */
public class InfoPadsTest {

	private static final int PAD = 0xff808080, DIGIT = 0xffffffff, BACKGROUND = 0xff202020;

	@Test
	public void pointsPadSlidesInAndDrawsItsDigits() throws Exception {
		Frame frame = new Frame();
		frame.setSize(800, 600);
		MediaBase.comp = frame;
		LoadFactory loader = new LoadFactory(frame);
		Trial.setup = new Setup("trials.properties", frame);
		SlidingInfoPad.loadStaticMedia(loader);
		Gbuffer gb = new Gbuffer(new Background("pics/loading_", ".jpg", 1, loader));
		gb.init();
		InfoPads pads = new InfoPads(gb);
		InfoPadPoints pad = pads.pointsInfo;
		pad.points = 42;

		pad.draw(gb);
		assertEquals(-85, pad.place.intX());
		for (int i = 1; i <= 50; i++) pad.draw(gb);
		assertEquals("halfway after half the slide frames", -35, pad.place.intX());
		for (int i = 0; i < 60; i++) pad.draw(gb);
		assertEquals(15, pad.place.intX());
		assertEquals(10, pad.place.intY());

		// The 96x32 pad at (15,10); "042" in 16 pixel glyphs centred on a third of its width and height.
		gb.clear();
		pad.draw(gb);
		assertEquals(PAD, gb.bufferI.getRGB(20, 40));
		assertEquals(DIGIT, gb.bufferI.getRGB(40, 13));
		assertEquals(DIGIT, gb.bufferI.getRGB(86, 36));
		assertEquals(PAD, gb.bufferI.getRGB(88, 13));

		pads.reset();
		assertEquals(-85, pad.place.intX());
		pad.visible = false;
		gb.clear();
		pad.draw(gb);
		assertEquals(BACKGROUND, gb.bufferI.getRGB(40, 13));
	}
}
