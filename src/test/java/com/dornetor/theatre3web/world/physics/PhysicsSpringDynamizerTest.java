/*
 * Checks how one control value, clamped to its bounds, sets the rest length of only the spring
 * whose span holds the value, by interpolating linearly across that span.
 */
package com.dornetor.theatre3web.world.physics;

import static org.junit.Assert.*;

import org.junit.Test;

/** The driver's lean in Bike: one control value sets spring lengths span by span. */
public class PhysicsSpringDynamizerTest {

	@Test
	public void valueInterpolatesTheSpanItFallsInAndStaysInBounds() {
		PhysicsSpring hip = new PhysicsSpring(1f, 0.3f);
		PhysicsSpring shoulder = new PhysicsSpring(1f, 0.3f);
		PhysicsSpringDynamizer lean = new PhysicsSpringDynamizer(0.5f);
		lean.setBounds(0.2f, 0.8f);
		lean.addSpan(hip, 0f, 0.5f, 10f, 20f);
		lean.addSpan(shoulder, 0.5f, 1f, 30f, 50f);

		// 0.5 + 0.25 = 0.75 falls in the shoulder span from 0.5 to 1, halfway, so the length is 30
		// + 0.5 × 20 = 40.
		lean.changeValue(0.25f);
		lean.dynamize();
		assertEquals(0.75f, lean.value, 1e-6f);
		assertEquals(40f, shoulder.restLength, 1e-4f);
		assertEquals("a span the value is outside of keeps its length", 1f, hip.restLength, 0f);

		// -5 is clamped to the lower bound 0.2, which is 0.4 of the way through the hip span, so
		// the length is 10 + 0.4 × 10 = 14.
		lean.changeValue(-5f);
		lean.dynamize();
		assertEquals(0.2f, lean.value, 1e-6f);
		assertEquals(14f, hip.restLength, 1e-4f);
	}
}
