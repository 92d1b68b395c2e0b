/*
 * Runs every 100 ms on the canvas's Timer thread and reads and writes GameCanvas fields directly.
 * During level up it counts 20 ticks, about two seconds, before switching to playing. While
 * playing, it repeats the last key as a player move. From level 6 on, or with menu index 5
 * selected, it also cycles animationStep over 60 ticks: all enemies are removed at tick 10 and
 * respawned from map codes 14 to 19 at tick 20. Each run ends with a repaint, which in turn drives
 * the game logic in paint.
 */
package unnamed;

import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

final class GameTimerTask extends TimerTask {

    private GameCanvas game;

    public GameTimerTask(GameCanvas gc) {
        this.game = gc;
    }

    public final void run() {
        GameCanvas gc = this.game;
        if (GameCanvas.state == gc.stateLevelUp) {
            gc.frameTicks++;
            if (gc.frameTicks == 20) {
                GameCanvas.state = gc.statePlaying;
                // frameTicks is reset so that the next level up counts from 0 again.
                gc.frameTicks = 0;
            }

        } else if (GameCanvas.state == gc.statePlaying) {
        	if(gc.lastKey != 0){
        		gc.player.move(gc.lastKey);
        	}
                    // Example: on level 6 the cycle lasts 6 seconds; enemies vanish at tick 10 (1
                    // s), reappear at tick 20 (2 s), and the counter wraps at 60.
                    if (gc.menuScreen.selectedIndex == 5 || gc.currentLevel >= 6) {

                        gc.animationStep++;
                        if (gc.animationStep == 10) {
                            // Between ticks 10 and 20 every slot is null, so enemies are neither
                            // drawn nor tested for collisions.
                            for (int i = 0; i < 10; i++) {
                                if (gc.enemies[i] != null) {
                                    gc.enemies[i] = null;
                                }
                            }
                        } else if (gc.animationStep == 20) {
                            int[][] tileLevel = gc.tileMap;
                            GameCanvas tgc = gc;
                            int x = tgc.board.getOriginX(), y = tgc.board.getOriginY();
                            final int h = tgc.board.getTileHeight(),
                                    w = tgc.board.getTileWidth();

                            // x and y track each cell's top-left pixel as in loadLevel. Each
                            // enemy-code cell takes the first free slot of the ten, and only then
                            // is it set to 0 on the board. A cell found after all ten slots are
                            // full gets no enemy.
                            for (int r = 0; r < tgc.rowCount; r++) {
                                for (int m = 0; m < tgc.columnCount; m++) {
                                    for (int s = 14; s <= 19; s++) {
                                        if (tileLevel[r][m] == s) {
                                            for (int i = 0; i < 10; i++) {
                                                if (tgc.enemies[i] == null) {
                                                    try {
                                                        GameCanvas.board.setTile(m, r, 0);
                                                        tgc.enemies[i] = new EnemySprite(x, y, r, m, gc);
                                                        tgc.enemies[i].setTiledLayer(GameCanvas.board.getTiledLayer());
                                                        tgc.enemies[i].setColumnCount(tgc.columnCount);
                                                        // Enemies span two tiles across and one down, so the
                                                        // image is scaled to twice the tile width, for
                                                        // example 48x24 for 24-pixel tiles.
                                                        tgc.enemies[i].setWidthInTiles(2);
                                                        tgc.enemies[i].setHeightInTiles(1);
                                                        tgc.enemies[i].setTileSize(GameCanvas.board.getTileHeight());
                                                        tgc.enemies[i].setRowCount(tgc.rowCount);
                                                        Image.createImage("/res/game/14.png");
                                                        // s - 14 maps code 14 to index 0 and 19 to index
                                                        // 5. The resize keeps the new image in the shared
                                                        // array, so each respawn scales the previous result
                                                        // again.
                                                        tgc.enemyImages[s - 14] = ImageUtil.resize(tgc.enemyImages[s - 14], (tgc.enemies[i].getWidthInTiles() * GameCanvas.board.getTileWidth()), (tgc.enemies[i].getHeightInTiles() * GameCanvas.board.getTileHeight()));
                                                        tgc.enemies[i].setImage(tgc.enemyImages[s - 14], 1, 1);
                                                        // Leaves after one slot is filled, so each enemy
                                                        // cell yields a single sprite.
                                                        break;
                                                    } catch (IOException ioe) {
                                                        ioe.printStackTrace();
                                                    }
                                                }
                                            }


                                        }
                                    }
                                    x += w;
                                }
                                y += h;
                                x = GameCanvas.board.getOriginX();
                            }
                        } else if (gc.animationStep == 60) {
                            gc.animationStep = 0;
                        }
                    }
        }
        // Repaints on every tick in every state; this is what runs paint and, through it, the game
        // logic.
        this.game.repaint();
    }
}
