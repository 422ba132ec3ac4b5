package com.dornetor.theatre3web.highscore;

import static org.junit.Assert.*;

import com.dornetor.stubs.ScoreWebServer;
import com.dornetor.theatre3web.hiscorelegacy.HiscoreScreenInternet;
import com.dornetor.theatre3web.hiscorelegacy.HiscoreScreenInternetCallback;
import com.dornetor.theatre3web.input.Inputter;
import com.dornetor.theatre3web.internet.HttpReader;
import com.dornetor.theatre3web.loading.LoadFactory;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Scores entered on the highscore screens are saved and read back: by the local reader through
 * its file, and by the internet reader and the legacy ScoreServer through the stand-in server.
 */
public class HighscoreReadersTest {

	/** Placeholder screen media, relative to the tests' working folder data/. */
	static final String MEDIA = "../target/hstest/";

	private final Frame frame = new Frame();
	private ScoreWebServer server;
	private String host;

	@Before
	public void setUp() throws Exception {
		new File(MEDIA).mkdirs();
		for (String name : new String[] { "hiscores_bg.png", "hs_font.png", "inputbox.png", "hiscores.jpg", "hscore_bg01.png", "hscore_font01.gif" }) {
			ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), name.substring(name.length() - 3), new File(MEDIA + name));
		}
		new File(MEDIA + "hiscores.properties").createNewFile();
		frame.setSize(200, 100);
		frame.setVisible(true);
		server = new ScoreWebServer("port=0", "size=5");
		new Thread(server::run).start();
		host = "localhost:" + server.getPort();
	}

	@After
	public void tearDown() throws Exception {
		server.close();
		frame.dispose();
	}

	private HighscoreScreen screen(String reader) throws Exception {
		HighscoreScreen.scoreHost = host;
		HighscoreScreen screen = new HighscoreScreen(MEDIA, 1, HighscoreDateMode.DM_DAILY_ALLTIME, 5, new LoadFactory(frame));
		screen.addReader(reader);
		screen.setReader(reader);
		screen.doBeforeShow();
		return screen;
	}

	private void type(Inputter input, String name) {
		for (char c : name.toCharArray()) input.keyTyped(new KeyEvent(frame, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		input.pressEnter();
	}

	/** Enters the name as a player would and lets the screen save and reload its lists. */
	private void enter(HighscoreScreen screen, float score, String name) {
		screen.informResult(new int[] { 0 }, score, "bike 2");
		for (KeyListener listener : frame.getKeyListeners()) {
			if (listener instanceof Inputter) type((Inputter) listener, name);
		}
		screen.repaint();
	}

	@Test
	public void localReaderKeepsTheScoreInItsFile() throws Exception {
		HighscoreScreen.localScoreFile = MEDIA + "local.dat";
		new File(HighscoreScreen.localScoreFile).delete();
		HighscoreScreen screen = screen("local");
		enter(screen, 500, "Ann");
		assertEquals("Ann", screen.visibleScores[0][0].getName());
		assertTrue(screen.isLastResult(0, 0));

		HighscoreScreen again = screen("local");
		assertEquals("Ann", again.visibleScores[1][0].getName());
		assertEquals(500, again.visibleScores[1][0].getScore(), 0);
		assertEquals("bike 2", again.getCustomDataForScore(1, 0));
		assertEquals(HighscoreScreen.defaultName, again.visibleScores[1][1].getName());
	}

	@Test
	public void internetReaderSendsTheScoreAndParsesTheServersLists() throws Exception {
		HighscoreScreen screen = screen("internet");
		enter(screen, 500, "Ann Lee");
		assertEquals("Ann Lee", screen.visibleScores[0][0].getName());
		assertEquals(500, screen.visibleScores[0][0].getScore(), 0);
		assertTrue(screen.isLastResult(0, 0));

		HighscoreScreen again = screen("internet");
		for (int d = 0; d < 2; d++) {
			assertEquals("Ann Lee", again.visibleScores[d][0].getName());
			assertEquals("Player", again.visibleScores[d][1].getName());
			assertEquals(25, again.visibleScores[d][1].getScore(), 0);
		}
		assertEquals("bike 2", again.getCustomDataForScore(0, 0).trim());
	}

	@Test
	public void serverRefusesAScoreWithAWrongCheckValue() throws Exception {
		String reply = HttpReader.sendAndReceiveResponse(host, "/scoreserver.php", "a=s&n=Eve&s=999&p=0&c=0123456789abcdef0123456789abcdef");
		assertFalse(reply, reply.contains("ok"));
		assertEquals("Player", screen("internet").visibleScores[0][0].getName());
	}

	@Test(timeout = 30000)
	public void scoreServerSavesTheEnteredNameAndConfirmsItCameBack() throws Exception {
		HiscoreScreenInternet.PICTURE_PATH = MEDIA;
		HiscoreScreenInternet.hiscoreTableSize = 5;
		HiscoreScreenInternet.loadStaticMedia(new LoadFactory(frame));
		HiscoreScreenInternet[] made = new HiscoreScreenInternet[1];
		// The game's own callback draws the name entry with the screen; nothing else is needed here.
		HiscoreScreenInternetCallback callback = (HiscoreScreenInternetCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HiscoreScreenInternetCallback.class }, (proxy, method, args) -> {
					if (method.getName().equals("init")) made[0] = (HiscoreScreenInternet) args[0];
					if (method.getName().equals("draw")) made[0].hiscores.drawInputter((Graphics2D) args[0], 0);
					return null;
				});
		HiscoreScreenInternet screen = new HiscoreScreenInternet(frame, true, host, "/scoreserver.php", callback);
		screen.doBeforeShow();
		screen.informLastResult(500, "");
		assertTrue(screen.hiscores.inputting);
		type(screen.hiscores.input, "Ann");
		screen.repaint();
		assertTrue(screen.okResult);
		assertEquals("Ann", screen.hiscores.itemsDaily[0].getName());
		assertEquals(500, screen.hiscores.itemsAlltime[0].getScore());
		assertEquals(1, screen.gameCountsAlltime);
	}
}
