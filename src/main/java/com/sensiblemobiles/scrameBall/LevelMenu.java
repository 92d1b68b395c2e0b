package com.sensiblemobiles.scrameBall;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;

/**
 * The level list of the game screen's start state. Up and down move the selection; fire, or a tap
 * on an entry, starts that level when it is unlocked; a drag scrolls a list taller than the
 * screen. The highest unlocked level is kept in a record store.
 */
public final class LevelMenu {
	public int selectedIndex;
	private final int screenWidth, screenHeight, rows, columns;
	/**
	 * Paint draws the highlight rowHeight - 4 tall and the text 3 below the row top, inside this
	 * height.
	 */
	private final int rowHeight = Font.getDefaultFont().getHeight() + 10;
	private int levelCount, scroll, dragY;
	/**
	 * 0 means not read yet; shared by every LevelMenu, as is the record.
	 */
	private static int unlockedLevel;

	public LevelMenu(int screenWidth, int screenHeight, int rows, int columns, int levelCount) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.rows = rows;
		this.columns = columns;
		this.levelCount = levelCount;
	}

	public void setLevelCount(int levelCount) {
		this.levelCount = levelCount;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void handleKey(int keyCode) {
		// -1 and -2 move up and down, -5 is fire; the selection stops at either end of the list.
		if (keyCode == -1 && selectedIndex > 0) {
			selectedIndex--;
		} else if (keyCode == -2 && selectedIndex < levelCount - 1) {
			selectedIndex++;
		} else if (keyCode == -5) {
			start();
		}
		// Scrolls the selected entry into view; the heading takes the first row.
		int top = (selectedIndex + 1) * rowHeight;
		// Keeps the selected row on screen: with rowHeight 24, screenHeight 320 and index 15, top
		// is 384, so scroll ends between 88 (row at the bottom) and 384 (row at the top).
		scroll = Math.min(top, Math.max(scroll, top + rowHeight - screenHeight));
	}

	public void handlePointer(int x, int y) {
		// Kept so a drag that follows measures from the press.
		dragY = y;
		// The heading row gives -1 and is ignored: with rowHeight 24 and scroll 0, y 50 gives 50 /
		// 24 - 1 = 1, Level 2.
		int index = (y + scroll) / rowHeight - 1;
		if (index >= 0 && index < levelCount) {
			selectedIndex = index;
			start();
		}
	}

	public void handleDrag(int y) {
		// Dragging up raises scroll; the max with 0 comes last, so a list shorter than the screen
		// stays at 0.
		scroll = Math.max(0, Math.min(scroll + dragY - y, (levelCount + 1) * rowHeight - screenHeight));
		dragY = y;
	}

	/** Starts the selected level as the game screen does on level up, if it is unlocked. */
	private void start() {
		// selectedIndex counts from 0 and the unlocked level from 1, so unlocked 1 allows index 0
		// only; level files count from 1.
		if (selectedIndex < getUnlockedLevel()) {
			int[][] map = new LevelLoader().load("/res/level/level_" + (selectedIndex + 1) + ".txt", columns, rows);
			GameCanvas.instance.loadLevel(map);
			GameCanvas.instance.clearTiles(map);
			// playing
			GameCanvas.state = 1;
		}
	}

	public void paint(Graphics g) {
		int unlocked = getUnlockedLevel();
		g.drawString("Select level", screenWidth / 2, 5 - scroll, Graphics.HCENTER | Graphics.TOP);
		for (int i = 0; i < levelCount; i++) {
			int y = (i + 1) * rowHeight - scroll;
			if (i == selectedIndex) {
				g.setColor(0x3060c0);
				g.fillRect(screenWidth / 4, y, screenWidth / 2, rowHeight - 4);
			}
			g.setColor(i < unlocked ? 0xffffff : 0x808080);
			g.drawString("Level " + (i + 1) + (i < unlocked ? "" : " (locked)"), screenWidth / 2, y + 3, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/** Read from the record store once; paint asks for it on every timer tick. */
	public static int getUnlockedLevel() {
		if (unlockedLevel == 0) {
			// Fallback 1 keeps level 1 open when no record is kept yet.
			unlockedLevel = ScrameBall.readRecord("unlocked", 1);
		}
		return unlockedLevel;
	}

	/** Keeps the highest level reached: a lower one, from a level played again, changes nothing. */
	public static void saveUnlockedLevel(int level) {
		// Reading first means the stored value is compared even on the first call.
		if (level > getUnlockedLevel()) {
			unlockedLevel = level;
			ScrameBall.writeRecord("unlocked", level);
		}
	}
}
