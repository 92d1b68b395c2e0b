package unnamed;

/**
 * The game screen's level methods, handed to the tile board.
 */
public interface LevelListener {
	/**
	 * Maps are indexed [row][column], as LevelLoader makes them.
	 */
	void loadLevel(int[][] tileLevel);

	void clearTiles(int[][] level);
}
