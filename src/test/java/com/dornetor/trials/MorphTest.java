/*
 * Checks that a keyframed polygon animation and a polygon morph both reach their target exactly on
 * their last frame and then stop.
 */
package com.dornetor.trials;

import static org.junit.Assert.*;

import com.dornetor.theatre3web.polygon.PolygonObject;
import com.dornetor.theatre3web.polygon.PolygonObjectMorph;
import org.junit.Test;

/** Shapes moved toward a target over a number of frames end on the target. */
public class MorphTest {

	/**
	 * A one-point shape whose only coordinates are (x, 0).
	 */
	private static PolygonObject point(float x) {
		PolygonObject obj = new PolygonObject(0);
		obj.coordinates = new float[] { x, 0 };
		return obj;
	}

	@Test
	public void lastFrameLandsOnTheTarget() {
		InterpolatedPolygonAnimation animation = new InterpolatedPolygonAnimation(point(0));
		// Four frames from 0 to 8 step by 2. The first frame read is already one step in, so the
		// frames are 2, 4, 6 and 8, with no frame at 0.
		animation.addKeyframe(point(8), 4);
		float[] xs = new float[4];
		for (int i = 0; i < 4; i++) {
			xs[i] = animation.getFrame().coordinates[0];
		}
		assertArrayEquals(new float[] { 2, 4, 6, 8 }, xs, 1e-4f);
		assertFalse(animation.isPlaying());

		PolygonObjectMorph morph = new PolygonObjectMorph(point(0));
		// A morph over one frame reaches 3 after a single update and then stops morphing.
		morph.morphTo(point(3), 1);
		morph.update();
		assertEquals(3f, morph.getCurrent().coordinates[0], 1e-4f);
		assertFalse(morph.isMorphing());
	}
}
