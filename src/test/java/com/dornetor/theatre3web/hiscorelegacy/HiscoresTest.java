/*
 * Checks the legacy hiscore table with ascending order: insertion of a better time, round trips
 * through its score string, refusal of a string for another size, and right-aligned scores drawn
 * with a system font.
 */
package com.dornetor.theatre3web.hiscorelegacy;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import com.dornetor.theatre3web.font.DornetorFont;
import com.dornetor.theatre3web.highscore.order.HiscoreOrderAsc;
import com.dornetor.theatre3web.math.Vector2;
import org.junit.Test;

/** The trials hiscore table: lower times are better, and the table goes to and from text. */
public class HiscoresTest {

	private static Hiscores table() {
		// Three rows with ascending order, so a lower time ranks higher.
		Hiscores hiscores = new Hiscores(3, null, 16, new HiscoreOrderAsc());
		hiscores.empty(new float[] { 20, 30, 40 }, new String[] { "a", "b", "c" });
		return hiscores;
	}

	@Test
	public void betterTimeIsInsertedAndTheWorstFallsOff() throws Exception {
		Hiscores hiscores = table();
		// 50 is worse than the worst time, 40, so it cannot enter.
		assertFalse(hiscores.canBeInList(50));
		// 25 goes between 20 and 30, 40 drops off, and name entry starts.
		hiscores.add(25, "rider");
		assertTrue(hiscores.inputting);

		Hiscores read = table();
		// Filling the copy with other values first shows that reading really replaces them.
		read.empty(new float[] { 1, 1, 1 }, new String[] { "x", "x", "x" });
		read.readFromScoreString(hiscores.getScoreString());
		assertEquals(hiscores.getScoreString(), read.getScoreString());
		// The row count comes first, then a name and a time for each row, each followed by a bar.
		assertEquals("3|a|20|rider|25|b|30|", read.getScoreString());
	}

	@Test
	public void tableOfAnotherSizeIsNotRead() throws Exception {
		Hiscores hiscores = table();
		String before = hiscores.getScoreString();
		// The string holds 2 rows against a 3-row table, so it is ignored.
		hiscores.readFromScoreString("2|x|1|y|2|");
		assertEquals(before, hiscores.getScoreString());
	}

	@Test
	public void systemFontTableEndsScoresAtOneEdge() {
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		Font font = new Font("Dialog", Font.PLAIN, 40);
		DornetorFont systemFont = new DornetorFont(g, font);
		FontMetrics metrics = g.getFontMetrics(font);
		// The system font wrapper is expected to give the metrics' string width as length and the
		// ascent as font height.
		assertEquals(metrics.stringWidth("WW"), systemFont.getLength("WW"));
		assertEquals(metrics.getAscent(), systemFont.getFontHeight());

		Hiscores hiscores = new Hiscores(2, systemFont, 16, new HiscoreOrderAsc());
		// Empty names leave only the scores drawn; 1 and 111 differ in width, so equal right edges
		// show right alignment.
		hiscores.empty(new float[] { 1, 111 }, new String[] { "", "" });
		g.setColor(Color.WHITE);
		hiscores.draw(g, new Vector2(0, 50));
		int rowHeight = systemFont.getFontHeight() + hiscores.hiscoreYSpace;
		// The two bands are one row each, just above and just below y 50.
		assertEquals(rightEdge(image, 50 - rowHeight + 1, 50), rightEdge(image, 51, 50 + rowHeight));
	}

	private static int rightEdge(BufferedImage image, int fromY, int toY) {
		// Columns are scanned from the right; the first one with any non-black pixel in the band
		// is the edge, and -1 means the band is empty.
		for (int x = image.getWidth() - 1; x >= 0; x--) {
			for (int y = fromY; y <= toY; y++) {
				if ((image.getRGB(x, y) & 0xffffff) != 0) return x;
			}
		}
		return -1;
	}
}
