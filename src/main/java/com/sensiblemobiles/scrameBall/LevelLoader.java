package com.sensiblemobiles.scrameBall;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a level file: rows of tile codes, each code a whole number, separated by spaces.
 */
public final class LevelLoader {

	/** The level as a grid indexed [row][column]; cells the file does not fill stay 0. */
	public int[][] load(String resource, int columns, int rows) {
		int[][] map = new int[rows][columns];
		try {
			InputStream in = getClass().getResourceAsStream(resource);
			// value is -1 while no digit is pending, so a 0 in the file still counts as a cell.
			int cell = 0, value = -1, c;
			do {
				c = in.read();
				if (c >= '0' && c <= '9') {
					// Digits accumulate: "12" gives 1, then 12.
					value = (value < 0 ? 0 : value * 10) + c - '0';
				} else if (value >= 0) {
					map[cell / columns][cell % columns] = value;
					cell++;
					value = -1;
				}
			} while (c != -1 && cell < rows * columns);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
}
