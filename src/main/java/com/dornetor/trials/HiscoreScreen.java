/*
 * Shows the hiscore table on its own background and lets the player enter a name, keeping the
 * table in a text file across runs. loadStaticMedia must run first, because the constructor uses
 * the static font and buffer; the constructor fills default entries and then loads the file. run
 * registers the listeners, drives repaint through the RePainter until exit sets its flag, then
 * unregisters them and saves. Keys and clicks end the screen only after name input is over and
 * countBeforeExit, which each draw decrements, has gone below zero.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.bitmap.BitmapFont;
import com.dornetor.theatre3web.bitmap.RePaintable;
import com.dornetor.theatre3web.bitmap.RePainter;
import com.dornetor.theatre3web.bitmap.legacy.Background;
import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.bitmap.legacy.Images;
import com.dornetor.theatre3web.font.DornetorFont;
import com.dornetor.theatre3web.highscore.order.HiscoreOrderAsc;
import com.dornetor.theatre3web.hiscorelegacy.Hiscores;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class HiscoreScreen implements KeyListener, MouseListener, RePaintable {
	private static Background bg = null;
	public static BitmapFont font = null;
	private static Gbuffer buffer = null;
	public Component comp = null;
	public Hiscores hiscores = null;
	private static LoadFactory loader = null;

	public boolean ready = false;
	public boolean isNeededToShow = false;

	/**
	 * run clears its exit flag before updater.run(), and exit() sets it once ready is true.
	 */
	RePainter updater = new RePainter(this, 50);

	/**
	 * Static, so the size passed to the latest constructor applies to every instance.
	 */
	public static int hiscoreTableSize = 20;

	public int countBeforeExit = 0;

	public boolean exited = false;

	public HiscoreScreen(Component comp, int hiscoreTableSize, String defaultName) {
		this.comp = comp;
		HiscoreScreen.hiscoreTableSize = hiscoreTableSize;
		hiscores = new Hiscores( // scorelist:
					HiscoreScreen.hiscoreTableSize, // max size of the list
					HiscoreScreen.font, // bitmapfont used to draw it
					16, // max lenght of the strings allowed in the system
					new HiscoreOrderAsc() // the ordering of the list
		);

		float eValues[] = new float[HiscoreScreen.hiscoreTableSize];
		String eNames[] = new String[HiscoreScreen.hiscoreTableSize];
		// Defaults are (i + 2) * 10, e.g. 20, 30, ... 210 for a table of 20, all under
		// defaultName; loadScores then replaces them if the file exists.
		for (int i = 0; i < HiscoreScreen.hiscoreTableSize; i++) {
			eValues[i] = (i + 2) * 10; // default scores
			eNames[i] = new String(defaultName);
		}

		this.hiscores.empty(eValues, eNames);
		isNeededToShow = true;

		if (isNeededToShow) {
			buffer.init();
			loadScores();
		}

	}

	public static void loadStaticMedia(LoadFactory loader) throws IOException {
		HiscoreScreen.loader = loader;
		bg = new Background("pics/hscore_bg", ".jpg", 1, loader);
		// With USE_SYSTEM_FONT, the text is drawn with a system font built from FONT_FAMILY and
		// FONT_SIZE; otherwise the bitmap font image is used.
		if (Trial.setup.getBoolean("USE_SYSTEM_FONT", false)) {
			HiscoreScreen.font = new DornetorFont( // font drawn with a system font
						loader.comp.getGraphics(), // graphics context of the loader component
						new Font( // which font at which size to contruct system fonts with
						Trial.setup.getString("FONT_FAMILY", "Arial"), // - family name
						Font.PLAIN, // - style
						Trial.setup.getInt("FONT_SIZE", 16) // - font size
			));
		} else {
			HiscoreScreen.font = new BitmapFont(new Images("pics/hscore_font", ".png", 1, "font", loader).toBitmap(0));
		}
		buffer = new Gbuffer(new Background("pics/loading_", ".jpg", 1, loader));
	}

	public void doBeforeShow() {
		// countBeforeExit must fall below zero before ready can be set, which takes at least 21
		// draws.
		countBeforeExit = 20;
		comp.addKeyListener(this);
		comp.addMouseListener(this);
		hiscores.input.addListener(comp);
		hiscores.input.reset();
		ready = false;
	}

	public void doAfterHide() {
		hiscores.input.removeListener(comp);
		comp.removeMouseListener(this);
		comp.removeKeyListener(this);
		// Saves on every hide, writing the current table even when it is unchanged.
		saveScores();
	}

	public void informLastResult(int res) {
		hiscores.add(res, "Driver");
	}

	public void draw(Graphics g) {
		bg.draw(g);
		// Column position for the table: 220 when running as an applet, 320 otherwise.
		hiscores.hiscoreTab = Trial.runningAsApplet ? 220 : 320;
		hiscores.draw(g, new Vector2(61, 95));
		countBeforeExit--;
	}

	private static String hiscoreFilename = "hiscores.dat";

	public void saveScores() {
		try {
			// The file name is relative, so the file goes in the process's working directory; on
			// any error the trace is printed and the table is not saved.
			FileOutputStream fout = new FileOutputStream(HiscoreScreen.hiscoreFilename);
			Writer w = new OutputStreamWriter(fout);

			w.write(hiscores.getScoreString());

			w.flush();
			w.close();
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	public void loadScores() {
		try {

			FileInputStream fin = new FileInputStream(HiscoreScreen.hiscoreFilename);
			Reader r = new InputStreamReader(fin);

			String hiscoreString = "";

			// Reads one character at a time with the platform default charset, the same charset
			// the writer in saveScores uses.
			int c = r.read();
			while (c != -1) {
				hiscoreString += (char) c;
				c = r.read();
			}
			fin.close();

			hiscores.readFromScoreString(hiscoreString);

		} catch (FileNotFoundException e) {
			System.out.println("Hiscorefile not found, creating new one...");

		} catch (Exception e) {
			e.printStackTrace(System.out);
		}

	}

	public void run() {
		buffer.init();
		doBeforeShow();
		updater.exit = false;
		updater.run();
		doAfterHide();
	}

	/**
	 * Draws one frame off-screen and copies it to the component; exit is requested only after the
	 * frame that saw ready has been shown.
	 */
	public void repaint() {
		buffer.clear();
		draw(buffer.bufferG.getGraphics());
		Graphics cg = comp.getGraphics();
		buffer.draw(cg);
		if (cg != null) cg.dispose();
		if (ready) {
			exit();
		}
	}

	public void exit() {
		updater.exit = true;
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		if (!this.hiscores.inputting && countBeforeExit < 0) {
			this.ready = true;
		}
		// Escape only sets exited; it does not end the loop by itself.
		if (e.getKeyChar() == 27) {
			exited = true;
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (!this.hiscores.inputting && this.countBeforeExit < 0) {
			this.ready = true;
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}
}
