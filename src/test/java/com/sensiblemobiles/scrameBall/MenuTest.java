/*
 * Drives the MIDlet through the emulator. It checks that the main menu opens the game screen and
 * comes back, that the level list refuses locked level 2 but starts level 1, that the unlocked
 * level stays at its highest, and that the loader's grid is indexed by row first. The step tests
 * depend on running in name order, each starting on the screen the previous one left.
 */
package com.sensiblemobiles.scrameBall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.current;
import static unnamed.Emulator.press;
import static unnamed.Emulator.waitFor;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Emulator;
import unnamed.GameCanvas;

/** The start, the main menu and the level list; the steps run in name order on one MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	@BeforeClass
	public static void start() {
		Emulator.start();
	}

	@Test
	public void step1_mainMenuOpensGameAndRightSoftKeyComesBack() throws Exception {
		assertTrue(waitFor(() -> current() instanceof MainCanvas));
		press(-5);
		assertTrue(waitFor(() -> current() instanceof GameCanvas));
		press(-7);
		assertTrue(waitFor(() -> current() instanceof MainCanvas));
	}

	@Test
	public void step2_levelListStartsOnlyUnlockedLevels() throws Exception {
		press(-5);
		assertTrue(waitFor(() -> current() instanceof GameCanvas));
		press(-2);
		press(-5);
		// When nothing starts there is no state to wait for, so a fixed pause gives any change
		// time to show.
		Thread.sleep(300);
		assertEquals("level 2 is locked", 0, GameCanvas.state);
		press(-1);
		press(-5);
		assertTrue(waitFor(() -> GameCanvas.state == 1));
		assertEquals("level 1's wall at column 5, row 1", 1, GameCanvas.board.getTiledLayer().getCell(5, 1));
	}

	@Test
	public void step3_unlockedLevelKeptAtItsHighest() {
		// Nothing has been saved yet, so this is readRecord's fallback of 1.
		assertEquals(1, LevelMenu.getUnlockedLevel());
		LevelMenu.saveUnlockedLevel(3);
		// 2 is below the kept 3, so neither the field nor the record changes.
		LevelMenu.saveUnlockedLevel(2);
		assertEquals(3, LevelMenu.getUnlockedLevel());
		assertEquals(3, ScrameBall.readRecord("unlocked", 1));
	}

	@Test
	public void loaderReadsRowsThenColumns() {
		int[][] map = new LevelLoader().load("/res/level/level_1.txt", 10, 10);
		assertArrayEquals(new int[] {1, 3, 0, 0, 0, 1, 0, 0, 0, 1}, map[1]);
		// map[1] is row 1, so map[1][5] is the wall that step2 reads as getCell(5, 1).
		assertEquals(0, map[5][1]);
	}
}
