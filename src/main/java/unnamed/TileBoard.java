package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The level grid as a TiledLayer of square cells, centred across the width and top pixels below
 * the top edge. A cell holds the tile code of the level file, 0 being empty floor.
 */
public final class TileBoard {
	static int defaultMode = 0;
	/** A ball crosses one tile in this many timer ticks. */
	private static final int STEPS_PER_TILE = 4;
	private final TiledLayer tiledLayer;
	private final int tileSize;
	private int mode;

	public TileBoard(int width, int height, int columns, int rows, int top, LevelListener listener, Image tileStrip, int tileCount) {
		// Largest square tile that fits both ways: 240 x 320 with top 40 and 10 x 10 cells gives
		// min(24, 28) = 24.
		tileSize = Math.min(width / columns, (height - top) / rows);
		// The strip is scaled to tileCount squares in a row, so its width is a whole number of
		// tiles as TiledLayer needs.
		Image tiles = ImageUtil.resize(tileStrip, tileSize * tileCount, tileSize);
		tiledLayer = new TiledLayer(columns, rows, tiles, tileSize, tileSize);
		// Centred across the width: 10 tiles of 24 on 240 pixels start at 0.
		tiledLayer.setPosition((width - columns * tileSize) / 2, top);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void reset() {
		tiledLayer.fillCells(0, 0, tiledLayer.getColumns(), tiledLayer.getRows(), 0);
	}

	public void loadMap(int[][] map) {
		for (int r = 0; r < tiledLayer.getRows(); r++) {
			for (int c = 0; c < tiledLayer.getColumns(); c++) {
				// The map is [row][column] while setCell takes column first; it must be at least
				// rows by columns, and codes above tileCount make setCell throw.
				tiledLayer.setCell(c, r, map[r][c]);
			}
		}
	}

	public void setTile(int column, int row, int code) {
		tiledLayer.setCell(column, row, code);
	}

	public TiledLayer getTiledLayer() {
		return tiledLayer;
	}

	public int getOriginX() {
		return tiledLayer.getX();
	}

	public int getOriginY() {
		return tiledLayer.getY();
	}

	public int getTileWidth() {
		return tileSize;
	}

	public int getTileHeight() {
		return tileSize;
	}

	public int getStepCount() {
		// Fixed at 4 whatever the tile size; speed must be chosen to match.
		return STEPS_PER_TILE;
	}

	public void paint(Graphics g) {
		tiledLayer.paint(g);
	}
}
