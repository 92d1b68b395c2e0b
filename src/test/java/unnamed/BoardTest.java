/*
 * Plays hand-built 10 x 10 maps on the single game screen, each started the way the level list
 * starts a level, and checks the ball's behaviour. The ball rolls until a wall stops it, and an
 * exit raises and saves the level. A reset tile and an enemy both restart the level, a switch
 * clears only its own doors, and the last exit shows the win. All tests share one GameCanvas, so
 * each one resets the level, unlocked level and held key through play.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.press;
import static unnamed.Emulator.waitFor;

import com.sensiblemobiles.scrameBall.LevelMenu;

import javax.microedition.lcdui.game.TiledLayer;

import org.junit.BeforeClass;
import org.junit.Test;

/** The ball on the board and what GameCanvas does with the tile under it. */
public class BoardTest {
	private static GameCanvas game;
	private static java.lang.reflect.Field unlocked;

	@BeforeClass
	public static void openGame() throws Exception {
		Emulator.start();
		press(-5);
		assertTrue(waitFor(() -> Emulator.current() instanceof GameCanvas));
		game = GameCanvas.instance;
		// The game screen keeps its own unlocked level in a private field, so play sets it through
		// reflection.
		unlocked = GameCanvas.class.getDeclaredField("unlockedLevel");
		unlocked.setAccessible(true);
	}

	/** A 10 x 10 floor with the given cells: row, column and code for each. */
	private static int[][] map(int... cells) {
		int[][] map = new int[10][10];
		for (int i = 0; i < cells.length; i += 3) {
			// Each triple writes one cell. map(0, 0, 3, 0, 4, 1) puts code 3 at row 0, column 0,
			// where the ball starts, and wall code 1 at row 0, column 4.
			map[cells[i]][cells[i + 1]] = cells[i + 2];
		}
		return map;
	}

	/** Starts the map as the level list starts a level, at the given level, with no key held. */
	private static void play(int level, int unlockedLevel, int[][] map) throws Exception {
		unlocked.setInt(game, unlockedLevel);
		// With no key held, the ball stays where it is until the test presses one.
		game.lastKey = 0;
		game.currentLevel = level;
		game.loadLevel(map);
		// loadLevel comes before clearTiles, in the same order LevelMenu.start uses.
		game.clearTiles(map);
		GameCanvas.state = 1;
	}

	@Test
	public void ballRollsUntilAWallStopsIt() throws Exception {
		play(1, 1, map(0, 0, 3, 0, 4, 1));
		press(-4);
		assertTrue(waitFor(() -> game.player.getColumn() == 3));
		// The pause shows the ball stays put; it must also sit exactly on column 3's pixel origin.
		Thread.sleep(800);
		assertEquals(3, game.player.getColumn());
		assertEquals(GameCanvas.board.getOriginX() + 3 * GameCanvas.board.getTileWidth(), game.player.getSprite().getX());
	}

	@Test
	public void exitOpensNextLevelAndSavesIt() throws Exception {
		play(1, 1, map(0, 0, 3, 0, 2, 4));
		press(-4);
		// Exit code 4 at column 2 raises currentLevel from 1 to 2 and saves 2 as unlocked.
		assertTrue(waitFor(() -> GameCanvas.state == game.stateLevelUp));
		assertEquals(2, game.currentLevel);
		assertEquals(2, LevelMenu.getUnlockedLevel());
		assertTrue(waitFor(() -> GameCanvas.state == game.statePlaying));
		// Play resumes on level 2, read from its own level file.
		assertEquals("level 2's exit", 13, GameCanvas.board.getTiledLayer().getCell(8, 7));

		// Level 8 played again with 9 open unlocks nothing; finishing 9 after it opens 10.
		LevelMenu.saveUnlockedLevel(9);
		play(8, 9, map(0, 0, 3, 0, 2, 4));
		press(-4);
		assertTrue(waitFor(() -> GameCanvas.state == game.statePlaying && game.currentLevel == 9));
		// Passes on the unlocked level the game now holds, so finishing level 9 is what must raise
		// it to 10.
		play(9, unlocked.getInt(game), map(0, 0, 3, 0, 2, 4));
		press(-4);
		assertTrue(waitFor(() -> GameCanvas.state == game.stateLevelUp));
		assertEquals(10, LevelMenu.getUnlockedLevel());
	}

	@Test
	public void resetTileRestartsTheLevel() throws Exception {
		play(1, 1, map(0, 0, 3, 0, 3, 5));
		PlayerSprite first = game.player;
		press(-4);
		// A restart makes a new PlayerSprite, so a changed reference marks it; the new ball is
		// back at column 0.
		assertTrue(waitFor(() -> game.player != first));
		assertEquals(0, game.player.getColumn());
	}

	@Test
	public void switchClearsItsOwnDoorsOnly() throws Exception {
		// Switch 7 sits at column 2. Doors 6 and 22 must clear, door 8 must stay, and the switch's
		// own cell becomes floor.
		play(1, 1, map(0, 0, 3, 0, 2, 7, 5, 5, 6, 6, 6, 22, 7, 7, 8));
		press(-4);
		TiledLayer cells = GameCanvas.board.getTiledLayer();
		assertTrue(waitFor(() -> cells.getCell(5, 5) == 0 && cells.getCell(6, 6) == 0));
		assertEquals(0, cells.getCell(2, 0));
		assertEquals(8, cells.getCell(7, 7));
	}

	@Test
	public void enemyContactRestartsTheLevel() throws Exception {
		play(6, 6, map(0, 0, 3, 0, 5, 14));
		// Level 6 places an enemy in enemies[0], which the test waits for before moving the ball.
		assertTrue(waitFor(() -> game.enemies[0] != null));
		PlayerSprite first = game.player;
		press(-4);
		assertTrue(waitFor(() -> game.player != first));
		assertEquals(null, game.enemies[0]);
	}

	@Test
	public void lastExitShowsTheWin() throws Exception {
		play(10, 10, map(0, 0, 3, 0, 2, 13));
		press(-4);
		// Code 13 is also an exit; leaving level 10 moves state to 5 instead of level-up.
		assertTrue(waitFor(() -> GameCanvas.state == 5));
		assertEquals(11, game.currentLevel);
	}
}
