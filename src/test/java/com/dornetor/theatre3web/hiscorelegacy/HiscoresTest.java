package com.dornetor.theatre3web.hiscorelegacy;

import static org.junit.Assert.*;

import com.dornetor.theatre3web.highscore.order.HiscoreOrderAsc;
import org.junit.Test;

/** The trials hiscore table: lower times are better, and the table goes to and from text. */
public class HiscoresTest {

	private static Hiscores table() {
		Hiscores hiscores = new Hiscores(3, null, 16, new HiscoreOrderAsc());
		hiscores.empty(new float[] { 20, 30, 40 }, new String[] { "a", "b", "c" });
		return hiscores;
	}

	@Test
	public void betterTimeIsInsertedAndTheWorstFallsOff() throws Exception {
		Hiscores hiscores = table();
		assertFalse(hiscores.canBeInList(50));
		hiscores.add(25, "rider");
		assertTrue(hiscores.inputting);

		Hiscores read = table();
		read.empty(new float[] { 1, 1, 1 }, new String[] { "x", "x", "x" });
		read.readFromScoreString(hiscores.getScoreString());
		assertEquals(hiscores.getScoreString(), read.getScoreString());
		assertEquals("3|a|20|rider|25|b|30|", read.getScoreString());
	}

	@Test
	public void tableOfAnotherSizeIsNotRead() throws Exception {
		Hiscores hiscores = table();
		String before = hiscores.getScoreString();
		hiscores.readFromScoreString("2|x|1|y|2|");
		assertEquals(before, hiscores.getScoreString());
	}
}
