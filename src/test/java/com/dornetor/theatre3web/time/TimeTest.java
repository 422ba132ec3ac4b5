/*
 * Checks the values that linear and cubic timeline readers and envelopes give at a time past their
 * last key, at the start of a loop and in the first span of a loop. Also checks the callback count
 * for a key that a looping timeline crosses again after wrapping, and the average of the sample
 * timer. Each timeline is played to a time, and the value is then read from it.
 */
package com.dornetor.theatre3web.time;

import static org.junit.Assert.*;

import com.dornetor.theatre3web.time.timeline.*;
import org.junit.Test;

/** Values read from timelines and envelopes between, past and around their keys, and the sample timer. */
public class TimeTest {

	/**
	 * Reads the array as time, value pairs, one KeyFrame for each pair, with a callback that does
	 * nothing.
	 */
	private static TimeLine line(float[] timesAndValues) {
		TimeLine tl = new TimeLine(new TimeLineCallbackNull());
		for (int i = 0; i < timesAndValues.length; i += 2) {
			tl.add(new KeyFrame(timesAndValues[i], timesAndValues[i + 1]));
		}
		return tl;
	}

	private static Envelope envelope(float[] timesAndValues, int type) {
		Envelope e = new Envelope(new TimeLineCallbackNull());
		for (int i = 0; i < timesAndValues.length; i += 2) {
			e.add(new EnvelopeKeyFrame(timesAndValues[i], timesAndValues[i + 1], type));
		}
		return e;
	}

	/**
	 * Keys at 0, 10, 20 and 30 with values 0, 10, 30 and 30, so the curve is flat at its end and
	 * 30 is expected past time 30.
	 */
	private static final float[] RISE = { 0, 0, 10, 10, 20, 30, 30, 30 };

	@Test
	public void pastTheLastKeyTheLastValueHolds() {
		TimeLine linear = line(new float[] { 5, 3, 10, 8 });
		// Time 12 is past the last key at 10, whose value is 8.
		linear.play(12);
		assertEquals(8f, new TimeLineValueLinear(linear).getNowValue(), 0f);

		TimeLine cubic = line(RISE);
		cubic.play(35);
		assertEquals(30f, new TimeLineValueCubic(cubic).getNowValue(), 1e-4f);

		Envelope e = envelope(RISE, Envelope.INTERPOLATE_TYPE_CUBIC);
		e.play(35);
		assertEquals(30f, e.getCurrentValue(), 1e-4f);
	}

	@Test
	public void loopLineStartsOnItsFirstValue() {
		float[] keys = { 0, 0, 5, 10, 10, 0 };
		TimeLine tl = line(keys);
		// Loop of length 10 over keys at 0, 5 and 10 with values 0, 10 and 0.
		tl.length = 10;
		tl.looping = TimeLine.LOOP;
		tl.play(0);
		assertEquals(0f, new TimeLineValueLinear(tl).getNowValue(), 1e-4f);
		assertEquals(0f, new TimeLineValueCubic(tl).getNowValue(), 1e-4f);

		Envelope e = envelope(keys, Envelope.INTERPOLATE_TYPE_LINEAR);
		e.length = 10;
		e.looping = TimeLine.LOOP;
		e.play(0);
		assertEquals(0f, e.getCurrentValue(), 1e-4f);
		// One update of 2.5 moves the time from 0 halfway to the key at 5, so linear gives 0 + 0.5
		// × 10 = 5.
		e.timeStep = 2.5f;
		e.update();
		assertEquals(5f, e.getCurrentValue(), 1e-4f);
	}

	@Test
	public void loopWindowBeforeTheSecondKeyWrapsToTheLastKey() {
		// Both keys around time 5 have the value 0, so only the key at 30 with value 100, reached
		// across the wrap, can pull the cubic value off zero.
		float[] keys = { 0, 0, 10, 0, 20, 0, 30, 100 };
		TimeLine tl = line(keys);
		tl.length = 40;
		tl.looping = TimeLine.LOOP;
		tl.play(5);
		float cubic = new TimeLineValueCubic(tl).getNowValue();
		assertTrue("cubic " + cubic, Math.abs(cubic) > 0.1f);

		Envelope e = envelope(keys, Envelope.INTERPOLATE_TYPE_CUBIC);
		e.length = 40;
		e.looping = TimeLine.LOOP;
		e.play(5);
		assertTrue("envelope " + e.getCurrentValue(), Math.abs(e.getCurrentValue()) > 0.1f);
	}

	@Test
	public void loopReportsTheKeyItReachesAcrossTheWrap() {
		final int[] reported = new int[1];
		TimeLine tl = new TimeLine(new TimeLineCallbackNull() {
			public void timeIsNowFor(TimeLine t, KeyFrame k) {
				reported[0]++;
			}
		});
		tl.add(new KeyFrame(1, 0));
		tl.length = 10;
		tl.looping = TimeLine.LOOP;
		// Six steps of 2 run the time from 0 to 12 and cross time 1 twice: in the first step and
		// again after the wrap at length 10.
		tl.timeStep = 2;
		tl.play(0);
		for (int i = 0; i < 6; i++)
			tl.update();
		assertEquals(2, reported[0]);
	}

	@Test
	public void sampleTimerAveragesTheRound() throws Exception {
		// Keeps 8 samples; 40 sleeps of 10 ms each, and the bounds of 7 to 15 ms allow for
		// scheduling slack.
		MultipleSampleTimer timer = new MultipleSampleTimer(8);
		timer.start();
		for (int i = 0; i < 40; i++) {
			Thread.sleep(10);
			timer.sample();
		}
		long average = timer.getAverageSampleTime();
		assertTrue("average " + average, average >= 7 && average <= 15);
	}
}
