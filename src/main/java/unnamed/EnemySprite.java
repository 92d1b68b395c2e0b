package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A sprite placed on a board cell, covering widthInTiles by heightInTiles cells. Enemies stay
 * where they are put; PlayerSprite adds the rolling.
 */
class EnemySprite {
	int row, column;
	TiledLayer tiledLayer;
	int columnCount, rowCount, tileSize;
	/**
	 * Pixel position fixed at construction; setImage puts the sprite there.
	 */
	private final int x, y;
	private int widthInTiles = 1, heightInTiles = 1;
	Sprite sprite;

	EnemySprite(int x, int y, int row, int column, GameCanvas gc) {
		this.x = x;
		this.y = y;
		this.row = row;
		this.column = column;
	}

	void setTiledLayer(TiledLayer tiledLayer) {
		this.tiledLayer = tiledLayer;
	}

	void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	void setTileSize(int tileSize) {
		this.tileSize = tileSize;
	}

	void setWidthInTiles(int widthInTiles) {
		this.widthInTiles = widthInTiles;
	}

	int getWidthInTiles() {
		return widthInTiles;
	}

	void setHeightInTiles(int heightInTiles) {
		this.heightInTiles = heightInTiles;
	}

	int getHeightInTiles() {
		return heightInTiles;
	}

	/** Makes the sprite from an image of frameColumns by frameRows frames, placed on its cell. */
	void setImage(Image image, int frameColumns, int frameRows) {
		// Frame size is image size over frame count: a 96 x 32 image in 3 x 1 frames gives 32 x
		// 32; Sprite throws if the image is not a whole number of frames wide and high.
		sprite = new Sprite(image, image.getWidth() / frameColumns, image.getHeight() / frameRows);
		sprite.setPosition(x, y);
	}

	Sprite getSprite() {
		return sprite;
	}

	void paint(Graphics g) {
		// setImage must come first; sprite is null until then.
		sprite.paint(g);
	}
}
