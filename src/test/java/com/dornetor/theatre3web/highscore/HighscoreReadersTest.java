/*
 * Runs the highscore screens against a local files folder and a score web server started in setUp.
 * Scores are entered by sending typed keys to the screen's inputter, then read back from the same
 * screen or from a freshly built one. This checks page placement, the local file and applet
 * cookies, both readers together, a refused check value, and the legacy internet screen's save and
 * callback order.
 */
package com.dornetor.theatre3web.highscore;

import static org.junit.Assert.*;

import com.dornetor.stubs.AppletViewer;
import com.dornetor.stubs.ScoreWebServer;
import com.dornetor.theatre3web.hiscorelegacy.HiscoreScreenInternet;
import com.dornetor.theatre3web.hiscorelegacy.HiscoreScreenInternetCallback;
import com.dornetor.theatre3web.input.Inputter;
import com.dornetor.theatre3web.internet.HttpReader;
import com.dornetor.theatre3web.loading.LoadFactory;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Scores entered on the highscore screens are saved and read back: by the local reader through
 * its file, and by the internet reader and the legacy ScoreServer through the stand-in server.
 */
public class HighscoreReadersTest {

	/** Score files, relative to the tests' working folder data/, whose pics/ the screens load. */
	static final String FILES = "../target/hstest/";

	/**
	 * The frame is the component the screens load through and the one key events are sent to;
	 * setUp shows it.
	 */
	private final Frame frame = new Frame();
	private ScoreWebServer server;
	private String host;

	@Before
	public void setUp() throws Exception {
		new File(FILES).mkdirs();
		frame.setSize(200, 100);
		frame.setVisible(true);
		// Port 0 lets the server take any free port, which getPort reports so host can point the
		// screens at it.
		server = new ScoreWebServer("port=0", "size=5");
		// run is started on its own thread so setUp can return while the server answers requests.
		new Thread(server::run).start();
		host = "localhost:" + server.getPort();
	}

	@After
	public void tearDown() throws Exception {
		server.close();
		frame.dispose();
	}

	/** A screen of the shipped pictures with the given readers, the last one shown. */
	private HighscoreScreen screen(Component comp, int pages, int rows, String... readers) throws Exception {
		// scoreHost is static, so it is set before each screen is built.
		HighscoreScreen.scoreHost = host;
		HighscoreScreen screen = new HighscoreScreen("pics/", pages, HighscoreDateMode.DM_DAILY_ALLTIME, rows, new LoadFactory(comp));
		for (String reader : readers) screen.addReader(reader);
		// The last reader given is the one shown.
		screen.setReader(readers[readers.length - 1]);
		screen.doBeforeShow();
		return screen;
	}

	private void type(Component comp, Inputter input, String name) {
		// Each character goes in as a KEY_TYPED event with an undefined key code, the form typed
		// characters take; pressEnter then ends the entry.
		for (char c : name.toCharArray()) input.keyTyped(new KeyEvent(comp, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		input.pressEnter();
	}

	/** Enters the name on the shown page as a player would and lets the screen save and reload. */
	private void enter(HighscoreScreen screen, Component comp, float score, String name) {
		// Only the page shown is given, so the score should be placed on that page alone.
		screen.informResult(new int[] { screen.getPage() }, score, "bike 2");
		// The inputter is looked for among the component's key listeners, so informResult is
		// expected to have registered it there.
		for (KeyListener listener : comp.getKeyListeners()) {
			if (listener instanceof Inputter) type(comp, (Inputter) listener, name);
		}
		// The checks after enter read visibleScores straight away, so the save and reload must be
		// done by the time repaint returns.
		screen.repaint();
	}

	/** On five pages of three rows, a score entered on the last page shows there alone. */
	private void scoreStaysOnItsPage(Component comp) throws Exception {
		HighscoreScreen screen = screen(comp, 5, 3, "local");
		// Going back from the first page is expected to reach the last one, page 4, where the
		// second screen later finds the score.
		screen.prevPage();
		enter(screen, comp, 500, "Ann");
		// The first index picks the list, daily or all-time, as the loop over d in the second test
		// shows; the second index picks the row.
		assertEquals("Ann", screen.visibleScores[0][0].getName());
		assertTrue(screen.isLastResult(0, 0));
		// The page reached after the last one must still hold the default name.
		screen.nextPage();
		assertEquals(HighscoreScreen.defaultName, screen.visibleScores[0][0].getName());

		HighscoreScreen again = screen(comp, 5, 3, "local");
		again.setPage(4);
		assertEquals("Ann", again.visibleScores[1][0].getName());
		assertEquals(500, again.visibleScores[1][0].getScore(), 0);
		assertEquals("bike 2", again.getCustomDataForScore(1, 0));
		// Row 1 of the all-time list has nothing entered, so it keeps the default.
		assertEquals(HighscoreScreen.defaultName, again.visibleScores[1][1].getName());
	}

	@Test
	public void localReaderKeepsEachPagesScoresInItsFileAndInCookies() throws Exception {
		// localScoreFile is static; the file is deleted first so the run starts from the defaults.
		HighscoreScreen.localScoreFile = FILES + "local.dat";
		new File(HighscoreScreen.localScoreFile).delete();
		scoreStaysOnItsPage(frame);
		HighscoreScreen.localScoreFile = FILES + "new.dat";
		new File(HighscoreScreen.localScoreFile).delete();
		HighscoreScreen fresh = screen(frame, 5, 3, "local");
		fresh.setPage(4);
		assertEquals("a new file starts from the defaults", HighscoreScreen.defaultName, fresh.visibleScores[0][0].getName());

		// The applet sits in the frame with an AppletViewer as its context, so the second run goes
		// through the applet and stores its scores as named streams.
		Applet applet = new Applet();
		AppletViewer browser = new AppletViewer(applet);
		frame.add(applet);
		frame.validate();
		HighscoreScreen.cookiePrefix = "trials";
		scoreStaysOnItsPage(applet);
		List<String> cookies = new ArrayList<String>();
		// CookieHandler stores values with setStream, so each stored cookie shows up among the
		// viewer's stream keys.
		browser.getStreamKeys().forEachRemaining(cookies::add);
		// The expected key carries the prefix and page 4, where the score was entered.
		assertTrue(cookies.toString(), cookies.contains("trials.score.p4.d1"));
	}

	@Test
	public void bothReadersGetTheScoreAndTheInternetListsComeFromTheServer() throws Exception {
		HighscoreScreen.localScoreFile = FILES + "both.dat";
		new File(HighscoreScreen.localScoreFile).delete();
		// Both readers are added and internet is shown, so one entry has to reach both the file
		// and the server.
		HighscoreScreen screen = screen(frame, 1, 5, "local", "internet");
		enter(screen, frame, 500, "Ann Lee");
		assertEquals("Ann Lee", screen.visibleScores[0][0].getName());
		assertEquals(500, screen.visibleScores[0][0].getScore(), 0);
		assertTrue(screen.isLastResult(0, 0));
		// Switching to the local reader shows the same entry was also saved to the file.
		screen.setReader("local");
		screen.setPage(0);
		assertEquals("Ann Lee", screen.visibleScores[0][0].getName());

		// A new screen with only the internet reader reads its lists from the server alone.
		HighscoreScreen again = screen(frame, 1, 5, "internet");
		for (int d = 0; d < 2; d++) {
			assertEquals("Ann Lee", again.visibleScores[d][0].getName());
			// The rows below the entry are the server's own entries, expected as Player with 25.
			assertEquals("Player", again.visibleScores[d][1].getName());
			assertEquals(25, again.visibleScores[d][1].getScore(), 0);
		}
		assertEquals("bike 2", again.getCustomDataForScore(0, 0).trim());
	}

	@Test
	public void serverRefusesAScoreWithAWrongCheckValue() throws Exception {
		// The check value is 32 hex digits that do not match the score, sent directly without a
		// screen.
		String reply = HttpReader.sendAndReceiveResponse(host, "/scoreserver.php", "a=s&n=Eve&s=999&p=0&c=0123456789abcdef0123456789abcdef");
		assertFalse(reply, reply.contains("ok"));
		// The server's top row still holds its own entry, so nothing was saved.
		assertEquals("Player", screen(frame, 1, 5, "internet").visibleScores[0][0].getName());
	}

	@Test(timeout = 30000)
	public void scoreServerSavesTheEnteredNameAndConfirmsItCameBack() throws Exception {
		// The table size is static and is set to 5, the size the server was started with in setUp.
		HiscoreScreenInternet.hiscoreTableSize = 5;
		HiscoreScreenInternet.loadStaticMedia(new LoadFactory(frame));
		// A one-element array lets the lambda keep the screen it receives in init.
		HiscoreScreenInternet[] made = new HiscoreScreenInternet[1];
		List<String> heard = new ArrayList<String>();
		// The game's own callback draws the name entry with the screen; nothing else is needed here.
		HiscoreScreenInternetCallback callback = (HiscoreScreenInternetCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HiscoreScreenInternetCallback.class }, (proxy, method, args) -> {
					// Each callback name is recorded so the order of the calls can be checked at
					// the end.
					heard.add(method.getName());
					if (method.getName().equals("init")) made[0] = (HiscoreScreenInternet) args[0];
					// Forwarding draw to drawInputter draws the name entry, as the game's callback
					// would.
					if (method.getName().equals("draw")) made[0].hiscores.drawInputter((Graphics2D) args[0], 0);
					return null;
				});
		HiscoreScreenInternet screen = new HiscoreScreenInternet(frame, true, host, "/scoreserver.php", callback);
		screen.doBeforeShow();
		screen.informLastResult(500, "");
		// 500 is expected to place on the table, so name entry has started.
		assertTrue(screen.hiscores.inputting);
		type(frame, screen.hiscores.input, "Ann");
		screen.repaint();
		// okResult is expected once the saved name has come back from the server.
		assertTrue(screen.okResult);
		assertEquals("Ann", screen.hiscores.itemsDaily[0].getName());
		assertEquals(500, screen.hiscores.itemsAlltime[0].getScore());
		assertEquals(1, screen.gameCountsAlltime);
		assertTrue(heard.toString(), heard.indexOf("doBeforeSendResult") < heard.indexOf("doAfterSaveScores"));
		// indexOf gives -1 for a missing name, which would also pass the order check above, so
		// presence is checked on its own.
		assertTrue(heard.indexOf("doBeforeSendResult") >= 0);
	}
}
