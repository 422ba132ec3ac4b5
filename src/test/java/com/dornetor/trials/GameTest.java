package com.dornetor.trials;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Starts the game in a window as a player would, picks track set 1 and bike 1 and rides its levels. */
public class GameTest {

	@Test(timeout = 150000)
	public void windowedGameLoadsATrackAndTheBikeRides() throws Exception {
		ApplicationLauncher.main(new String[] { "-window" });
		Robot robot = new Robot();
		Point window = ApplicationLauncher.frame.getLocationOnScreen();
		robot.mouseMove(window.x + 400, window.y + 300);
		// Any key leaves the hiscore screen; "1" then picks the first track set and the first bike.
		while (ApplicationLauncher.game.bike == null) {
			robot.keyPress(KeyEvent.VK_1);
			robot.keyRelease(KeyEvent.VK_1);
			Thread.sleep(700);
		}
		Bike bike = ApplicationLauncher.game.bike;
		assertEquals(0, ApplicationLauncher.game.trackSetNum);
		assertEquals(2, bike.ground.getCheckPointAmount(Ground.currentGroundNum) - 1);
		Thread.sleep(1500);
		int start = bike.getCenterPoint().x;

		robot.keyPress(KeyEvent.VK_UP);
		Thread.sleep(1500);
		assertTrue("throttle opens with the up arrow", bike.throttle.value > 0.25f);
		Thread.sleep(1500);
		robot.keyRelease(KeyEvent.VK_UP);
		assertTrue("the bike moved forward", bike.getCenterPoint().x > start + 20);
		assertFalse(bike.falled);

		// Riding on through the set, every level loads its own track background.
		Set<Object> backgrounds = new HashSet<Object>();
		robot.keyPress(KeyEvent.VK_UP);
		while (ApplicationLauncher.game.currentTrackNum <= Ground.lastTrackNum) {
			backgrounds.add(Ground.bg);
			Thread.sleep(100);
		}
		robot.keyRelease(KeyEvent.VK_UP);
		assertEquals(Ground.lastTrackNum + 1, backgrounds.size());
	}
}
