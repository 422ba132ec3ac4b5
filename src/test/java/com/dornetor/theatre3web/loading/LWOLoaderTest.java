/*
 * Checks object loading from the data folder, the error for a missing file, the key frames read
 * from a scene envelope, and an older object file that has no layer chunk.
 */
package com.dornetor.theatre3web.loading;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import com.dornetor.theatre3web.polygon.PolygonObjectSet;
import com.dornetor.theatre3web.time.timeline.KeyFrame;
import com.dornetor.theatre3web.time.timeline.TimeLine;
import com.dornetor.theatre3web.time.timeline.TimeLineCallbackNull;
import org.junit.Test;

/** Object files from the data folder, a missing one, and an envelope of a LightWave scene. */
public class LWOLoaderTest {

	@Test
	public void bikeSetLoadsOneObjectPerLayer() {
		PolygonObjectSet bike = LWOLoader.load(new Canvas(), "vector/bike_", 0, "Bike vector objects");
		// The bike files are expected to give five objects sharing one material.
		assertEquals(5, bike.size());
		assertEquals(1, bike.materials.size());
		assertNotNull(bike.getObject(4).getPolygon(0));
	}

	@Test
	public void missingObjectFileIsReportedByLoadFile() {
		try {
			// A missing file must end in a RuntimeException whose message starts as asserted.
			new DirectLoader(new Canvas()).loadPolygonObjectSet4("vector/missing.lwo");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("IO error while loading"));
		}
	}

	@Test
	public void sceneEnvelopeGivesItsKeys() throws Exception {
		// The envelope has three keys, each giving a value and then a time.
		String scene = "Channel 0\n{ Envelope\n  3\n  Key 0 0 0 0 0 0 0 0 0\n  Key 2 30 0 0 0 0 0 0 0\n"
			+ "  Key 1 60 0 0 0 0 0 0 0\n  Behaviors 1 2\n}\n";
		LWSParser parser = new LWSParser(new ByteArrayInputStream(scene.getBytes()));
		// The parser is moved past one command before the envelope is read.
		parser.getNextCommand();
		// The asserts match times scaled by 0.5 and values by 2: key 1 at 60 ends at 30 with value
		// 2, and key 2 at 30 gives value 4.
		TimeLine tl = parser.readTimeLine(new TimeLineCallbackNull(), 0.5f, 2f);
		assertEquals(3, tl.keyFrames.size());
		KeyFrame last = (KeyFrame) tl.keyFrames.lastElement();
		assertEquals(30f, last.atTime, 0f);
		assertEquals(2f, last.value, 0f);
		assertEquals(4f, ((KeyFrame) tl.keyFrames.elementAt(1)).value, 0f);
		assertEquals(30f, tl.length, 0f);
		// The Behaviors line is expected to make the time line loop.
		assertEquals(TimeLine.LOOP, tl.looping);
	}

	@Test
	public void olderObjectFileWithoutLayerGivesItsPoints() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("FORM");
		// The FORM length is 36: 4 for the LWOB type, 8 for the PNTS chunk header and 24 for its
		// data.
		out.writeInt(4 + 8 + 24);
		out.writeBytes("LWOBPNTS");
		out.writeInt(24);
		for (int i = 1; i <= 6; i++)
			out.writeFloat(i);
		LoadInfo info = new LoadInfo(new LoadVisualizerNull());
		assertEquals(2, new LWOLoader4(new Canvas(), info).loadSet4(new ByteArrayInputStream(bytes.toByteArray()))
			.getObject4(0).points.length);
		// The older loader is expected to make one object from the same bytes.
		assertEquals(1, new LWOLoader(new Canvas(), info).loadSet(new ByteArrayInputStream(bytes.toByteArray())).size());
	}
}
