package com.dornetor.theatre3web.loading;

import static org.junit.Assert.*;

import java.awt.Canvas;

import com.dornetor.theatre3web.polygon.PolygonObjectSet;
import org.junit.Test;

/** Bike loads its numbered LWO sets from the data folder through LWOLoader.load. */
public class LWOLoaderTest {

	@Test
	public void bikeSetLoadsOneObjectPerLayer() {
		PolygonObjectSet bike = LWOLoader.load(new Canvas(), "vector/bike_", 0, "Bike vector objects");
		assertEquals(5, bike.size());
		assertEquals(1, bike.materials.size());
		assertNotNull(bike.getObject(4).getPolygon(0));
	}
}
