package unnamed;

/**
 * The ball. Each timer tick move() rolls it one step of speed pixels in the direction of the key
 * held in GameCanvas.lastKey; stepCount steps make one tile. On each cell it reaches it goes on
 * while the next cell is floor or a tile it reacts to, so it rolls until a wall, a closed door or
 * the edge of the board stops it.
 */
final class PlayerSprite extends EnemySprite {
	private int speed, stepCount;
	private int step, rowStep, columnStep;

	PlayerSprite(int x, int y, int row, int column, GameCanvas gc, int screenWidth, int screenHeight) {
		super(x, y, row, column, gc);
	}

	void setSpeed(int speed) {
		this.speed = speed;
	}

	void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	/** Nothing to do: GameCanvas keeps the key and the timer rolls the ball with it. */
	void keyPressed(int keyCode) {
	}

	void move(int keyCode) {
		// Direction is chosen only on a cell; midway the ball keeps going whatever key is held.
		if (step == 0) {
			// -1 up, -2 down, -3 left, -4 right; any other key gives no direction.
			rowStep = keyCode == -1 ? -1 : keyCode == -2 ? 1 : 0;
			columnStep = keyCode == -3 ? -1 : keyCode == -4 ? 1 : 0;
			int r = row + rowStep, c = column + columnStep;
			// With no direction, or a next cell off the board or not open, the ball rests on its
			// cell.
			if ((rowStep == 0 && columnStep == 0) || r < 0 || r >= rowCount || c < 0 || c >= columnCount
					|| !isOpen(tiledLayer.getCell(c, r))) {
				return;
			}
		}
		sprite.move(columnStep * speed, rowStep * speed);
		// After stepCount moves it snaps to the cell, so speed * stepCount need not equal
		// tileSize: with tileSize 30, 4 steps of 7 move 28 pixels, then the snap adds 2.
		if (++step == stepCount) {
			step = 0;
			row += rowStep;
			column += columnStep;
			sprite.setPosition(tiledLayer.getX() + column * tileSize, tiledLayer.getY() + row * tileSize);
		}
	}

	/** Floor, and the exit, reset and switch tiles that GameCanvas reacts to under the ball. */
	private static boolean isOpen(int tile) {
		return tile == 0 || tile == 4 || tile == 5 || tile == 7 || tile == 9 || tile == 11 || tile == 13;
	}

	int getRow() {
		return row;
	}

	int getColumn() {
		return column;
	}

	int getCurrentTile() {
		return tiledLayer.getCell(column, row);
	}
}
