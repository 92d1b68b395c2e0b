/*
 * Runs a tile-maze game on a full-screen canvas as a state machine held in the static state field:
 * start (title, then level menu), playing, paused (a full-screen ad), level up, win and game over.
 * The constructor creates a timer task that repaints every 100 ms. While playing, paint draws the
 * frame and then calls updateGameLogic, so each repaint also advances the game rules. loadLevel
 * builds the player from a tile map and seeds the shared static board, and the tile under the
 * player then triggers the next level, a reset or a door-opening switch. Moves to level up, win or
 * start pass through the paused ad, and pendingState tells onAdFinished where to go afterwards.
 */
package unnamed;

import com.sensiblemobiles.scrameBall.Assets;
import com.sensiblemobiles.scrameBall.ImagePanel;
import com.sensiblemobiles.scrameBall.LevelLoader;
import com.sensiblemobiles.scrameBall.LevelMenu;
import com.sensiblemobiles.scrameBall.MainCanvas;
import com.sensiblemobiles.scrameBall.ScrameBall;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdOverlay;

public final class GameCanvas extends Canvas
        implements LevelListener, CommandListener, Renderable, AdListener {

    /**
     * State codes compared against the static state field; statePlaying and stateLevelUp are
     * package-visible because GameTimerTask reads them.
     */
    private int stateStart = 0;
    int statePlaying = 1;
    private int stateGameOver = 2;
    private int statePaused = 3;
    int stateLevelUp = 4;
    private int stateWin = 5;
    
	/**
	 * Six unscaled images loaded from 14.png to 19.png, indexed by enemy tile code minus 14.
	 */
	Image[] enemyImages = null;
    private Image winImage = null;
    /**
     * Tile codes read from level maps: the player's start cell, the exit, a cell that restarts the
     * level, and three door and switch pairs handled in updateGameLogic.
     */
    private int playerTile = 3, exitTile = 4;
    private int resetTile = 5;
    private int doorTileA = 6, switchTileA = 7, doorTileB = 8, switchTileB = 9, doorTileC = 10, switchTileC = 11;
    private boolean showTitle;
	private ImagePanel titlePanel;
	LevelMenu menuScreen;
	/**
	 * Static so that GameTimerTask reads it directly; its initial value 0 is stateStart.
	 */
	public static int state;
    int rowCount, columnCount;
    private Timer gameTimer;
    /**
     * Static and reassigned by each constructor run; GameTimerTask reaches it as GameCanvas.board.
     */
    public static TileBoard board;
	private Image backgroundImage;
	private Image backButtonImage;
    private int screenWidth, screenHeight;
    PlayerSprite player;
    private Image brickImage;
    private Image gameOverImage;
    private Image levelUpImage;
    private Image menuButtonImage;
    private Image scoreImage;
    private LevelLoader levelLoader;
    /**
     * Indexed by currentLevel - 1, so level 1 reads level_1.txt; holds 10 entries to match
     * maxLevels.
     */
    private String[] levelFiles = new String[]{"/res/level/level_1.txt", "/res/level/level_2.txt", "/res/level/level_3.txt", "/res/level/level_4.txt", "/res/level/level_5.txt", "/res/level/level_6.txt", "/res/level/level_7.txt", "/res/level/level_8.txt", "/res/level/level_9.txt", "/res/level/level_10.txt"};
    /**
     * Highest level the player may open; read from LevelMenu in the constructor and raised in
     * updateGameLogic.
     */
    private int unlockedLevel = 1;
    int currentLevel = 1;
    int[][] tileMap;
    private int maxLevels = 10;
    private AdOverlay adOverlay;
    private ScrameBall midlet;
    /**
     * Counted by GameTimerTask during level up; 20 ticks of 100 ms keep the level-up screen for
     * about two seconds.
     */
    int frameTicks = 0;
    /**
     * Game-over cursor that moves through 1 to 3 with the up and down keys.
     */
    private int menuSelection;
	/**
	 * Banner heights taken from the ad overlay; bottomBarHeight is read again each time the
	 * control panel is painted.
	 */
	private static int topBarHeight;
    private static int bottomBarHeight;
    public static GameCanvas instance;
    EnemySprite[] enemies;
    /**
     * Last key pressed while playing; GameTimerTask repeats it as a player move on every tick, and
     * keyReleased leaves it set.
     */
    int lastKey = 0;
    private Image[] directionImages;
    /**
     * Target for onAdFinished after the paused ad: 1 returns to start, 2 shows level up, 3 shows
     * win, and -1 means nothing is pending; these values are not the state codes.
     */
    private int pendingState;
    private Command backCommand;
    /**
     * Tick counter GameTimerTask uses on later levels to clear and then respawn enemies.
     */
    int animationStep = 0;

    public GameCanvas(ScrameBall midlet) {
        // Full-screen mode is set before getWidth and getHeight are read, so the stored sizes are
        // the full-screen ones.
        super.setFullScreenMode(true);
        // Published as a static singleton; each new canvas replaces the previous one.
        instance = this;
        screenWidth = getWidth();
        screenHeight = getHeight();
        this.midlet = midlet;
        columnCount = 10;
        rowCount = 10;
        
        titlePanel = new ImagePanel();
        // The overlay is created before any layout because its top and bottom banner heights
        // decide the play area.
        adOverlay = AdOverlay.create(midlet, screenWidth, screenHeight, this, this, ScrameBall.isRFWP);
        topBarHeight = adOverlay.getTopHeight();
        bottomBarHeight = adOverlay.getBottomHeight();
        // Example: a 240x320 screen with 30-pixel banners top and bottom leaves 320 - 60 = 260
        // pixels, so the title panel gets 250 pixels of height and is placed 36 pixels down.
        int gameBoardHeight = screenHeight - (topBarHeight + bottomBarHeight);
        titlePanel.setSize(ImageUtil.percent(screenWidth, 96), gameBoardHeight - 10);
        titlePanel.setPosition(ImageUtil.percent(screenWidth, 2), (topBarHeight + 6));
        titlePanel.setImage(Assets.titleImage);

        menuScreen = new LevelMenu(screenWidth, screenHeight, rowCount, columnCount, maxLevels);
        menuScreen.setLevelCount(maxLevels);
        showTitle = true;
        enemies = new EnemySprite[10];
        // Takes the unlock level kept by LevelMenu, so the level-up rule starts from the player's
        // earlier progress.
        unlockedLevel = LevelMenu.getUnlockedLevel();
        try {
            // create images of correct size
            brickImage = Image.createImage("/res/game/Brickes1.png");
            winImage = Image.createImage("/res/game/win.png");
            // Popup images are scaled to 60% of the width and 20% of the height, for example
            // 144x64 on a 240x320 screen.
            winImage = ImageUtil.resize(winImage, (screenWidth * 60) / 100, (screenHeight * 20) / 100);
            gameOverImage = Image.createImage("/res/game/gameover.png");
            gameOverImage = ImageUtil.resize(gameOverImage, (screenWidth * 60) / 100, (screenHeight * 20) / 100);
            levelUpImage = Image.createImage("/res/game/levelUp.png");
            levelUpImage = ImageUtil.resize(levelUpImage, (screenWidth * 60) / 100, (screenHeight * 20) / 100);
            menuButtonImage = Image.createImage("/res/menu/back.png");
            // The menu button is scaled to 20% by 12%, for example 48x38 on 240x320, and
            // pointerPressed hit-tests against this scaled size.
            menuButtonImage = ImageUtil.resize(menuButtonImage, (screenWidth * 20) / 100, (screenHeight * 12) / 100);

            // load background image
            backgroundImage = Image.createImage("/res/game/background.png");
            backgroundImage = ImageUtil.resize(backgroundImage, screenWidth, screenHeight);
            backButtonImage = Image.createImage("/res/game/back.png");
            scoreImage = Image.createImage("/res/game/score.png");
            scoreImage = ImageUtil.resize(scoreImage, (screenWidth * 14) / 100, (screenHeight * 6) / 100);
            // create the tile board, dividing the game screen into a 10*10 tile grid
            board = new TileBoard(getWidth(), getHeight() - adOverlay.getBottomHeight(), columnCount, rowCount, 10, this, brickImage, 22);
            board.setMode(TileBoard.defaultMode);
            // create the timer
            final GameCanvas gc = this;
            // The null check keeps a single timer per canvas; the task starts at once and repeats
            // every 100 ms.
            if (gc.gameTimer == null) {
                gc.gameTimer = new Timer();
                gc.gameTimer.schedule(new GameTimerTask(gc), 0, 100);
            }
            // create the level loader
            levelLoader = new LevelLoader();
            menuScreen = new LevelMenu(screenWidth, screenHeight, rowCount, columnCount, maxLevels);
			// The array must exist before loadDirectionImages fills it.
			directionImages = new Image[4];
			loadDirectionImages();
			
			enemyImages = new Image[6];
			 // Indexes 0 to 5 receive files 14.png to 19.png at their natural size; GameTimerTask
			 // scales them when it spawns enemies.
			 for (int i = 0; i < enemyImages.length; i++) {
	                enemyImages[i] =  Image.createImage("/res/game/" + (i + 14) + ".png");
	            }
        } catch (IOException ioe) {
            // Any failed load jumps here and skips every later step of the try block, including
            // creation of the board and the timer.
            ioe.printStackTrace();
        }
        // When the ScrameBall device check passes, a BACK command is added that routes through
        // keyPressed(-7); other devices get the drawn menu button instead.
        if (ScrameBall.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
    }

	/**
	 * Loads 1.png to 4.png into indexes 0 to 3, each scaled to 13% by 10% of the screen. A file
	 * that fails to load is logged and its slot left null while the other files still load.
	 * paintControlPanel and pointerPressed treat the indexes as up, down, left and right.
	 */
	private void loadDirectionImages() {
		for (int i = 0; i < 4; i++) {
			 try {
				 directionImages[i] = Image.createImage("/res/game/" + (i+1) + ".png");
				 directionImages[i] = ImageUtil.resize(directionImages[i], (screenWidth * 13) / 100, (screenHeight * 10) / 100);
	        } catch (IOException ioe) {
	            ioe.printStackTrace();
	       }
		}
	}

    /**
     * Makes tileLevel the current map, empties every enemy slot and resets the board. It then
     * walks the map row by row, tracking each cell's pixel origin in x and y, and builds a
     * one-tile PlayerSprite on each player cell. With several player cells, the last one wins.
     * Speed is tile width divided by step count, for example 24 / 4 = 6 pixels per step. tileLevel
     * needs at least rowCount rows of columnCount entries.
     */
    public final void loadLevel(int[][] tileLevel) {
        tileMap = tileLevel;
        // Enemies are spawned only by GameTimerTask; emptying the slots here stops their drawing
        // and collision checks until it respawns them.
        for (int i = 0; i < 10; i++) {
            if (enemies[i] != null) {
                enemies[i] = null;
            }
        }
        board.reset();
        final GameCanvas gc = this;
        int x = board.getOriginX(), y = board.getOriginY();
        final int h = board.getTileHeight(),
                w = board.getTileWidth();

        // if it includes the player tile, make the player
        for (int r = 0; r < gc.rowCount; r++) {
            for (int m = 0; m < gc.columnCount; m++) {
                if (gc.tileMap[r][m] == gc.playerTile) {
                    try {
                        // The start cell is set to 0 on the board, and the sprite stands in for
                        // it.
                        board.setTile(m, r, 0);
                        gc.player = new PlayerSprite(x, y, r, m, this, screenWidth, screenHeight);
                        gc.player.setTiledLayer(board.getTiledLayer());
                        gc.player.setColumnCount(columnCount);
                        gc.player.setWidthInTiles(1);
                        gc.player.setHeightInTiles(1);
                        gc.player.setTileSize(board.getTileHeight());
                        gc.player.setRowCount(rowCount);
                        Image img = Image.createImage("/res/game/player.png");
                        img = ImageUtil.resize(img, (gc.player.getWidthInTiles() * board.getTileWidth()), (gc.player.getHeightInTiles() * board.getTileHeight()));
                        gc.player.setImage(img, 1, 1);
                        gc.player.setSpeed((board.getTileWidth() / board.getStepCount()));
                        gc.player.setStepCount(board.getStepCount());
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                // x moves one tile width per column and returns to the board origin at each new
                // row, so (x, y) is always the current cell's top-left pixel.
                x += w;
            }
            y += h;
            x = board.getOriginX();
        }

        // clear the player and enemy tiles from the board
        clearTiles(tileLevel);
        // and finally seed the board
        board.loadMap(tileLevel);
    }

    /**
     * Called from paint on each repaint while playing. It acts on the first case that matches the
     * tile under the player. If the state is still playing afterwards, it tests every enemy sprite
     * against the player's with collidesWith(..., true), and any hit restarts the level.
     */
    private void updateGameLogic() {

        // the tile under the player decides what happens
        if (player.getCurrentTile() == exitTile || player.getCurrentTile() == 13) {

            menuScreen = new LevelMenu(screenWidth, screenHeight, rowCount, columnCount, maxLevels);
            // Example: with unlockedLevel 3 and currentLevel 3, finishing unlocks and enters level
            // 4. Replaying level 2 under the same unlock only enters level 3.
            if (currentLevel == unlockedLevel && unlockedLevel < maxLevels) {
                unlockedLevel += 1;
                currentLevel += 1;
                // Only the highest open level unlocks the next; it saves the level being entered,
                // as unlockedLevel and currentLevel advance together here.
                LevelMenu.saveUnlockedLevel(currentLevel);
            } else {
                currentLevel += 1;
                // Finishing level 10 makes currentLevel 11 and returns with the state unchanged.
                // paint then sees the value above maxLevels and opens the paused ad with
                // pendingState 3, which leads to the win screen.
                if (currentLevel > maxLevels) {
                    return;
                }
            }

            // The next file is loaded and the board rebuilt. Play then pauses for the full-screen
            // ad, and pendingState 2 makes onAdFinished show level up.
            tileMap = levelLoader.load(levelFiles[currentLevel - 1], columnCount, rowCount);
            loadLevel(tileMap);
            clearTiles(tileMap);
            state = statePaused;
            pendingState = 2;
        } else if (player.getCurrentTile() == resetTile) {

            // Rebuilding from the current map puts the player back on its start cell.
            loadLevel(tileMap);
            clearTiles(tileMap);

        } else if (player.getCurrentTile() == switchTileA) {

            // The switch cell and every door A or code 22 cell are set to 0 on the board; tileMap
            // is only read here, never written.
            board.setTile(player.getColumn(), player.getRow(), 0);
            for (int k = 0; k < rowCount; k++) {
                for (int l = 0; l < columnCount; l++) {
                    if (tileMap[k][l] == doorTileA || tileMap[k][l] == 22) {
                        board.setTile(l, k, 0);
                    }
                }

            }
        } else if (player.getCurrentTile() == switchTileB) {
            // Same pattern for switch B, which opens door B and code 21 cells.
            board.setTile(player.getColumn(), player.getRow(), 0);
            for (int k = 0; k < rowCount; k++) {
                for (int l = 0; l < columnCount; l++) {
                    if (tileMap[k][l] == doorTileB || tileMap[k][l] == 21) {
                        board.setTile(l, k, 0);
                    }
                }

            }
        } else if (player.getCurrentTile() == switchTileC) {
            // Same pattern for switch C, which opens door C and code 20 cells.
            board.setTile(player.getColumn(), player.getRow(), 0);
            for (int k = 0; k < rowCount; k++) {
                for (int l = 0; l < columnCount; l++) {
                    if (tileMap[k][l] == doorTileC || tileMap[k][l] == 20) {
                        board.setTile(l, k, 0);
                    }
                }

            }


        }
        // Skipped when a case above already moved to paused. A hit reloads the level, which also
        // empties the enemy array.
        if (state == statePlaying) {
            for (int i = 0; i < 10; i++) {
                if (enemies[i] != null) {
                    if (enemies[i].getSprite() != null && player.getSprite() != null) {
                        if (enemies[i].getSprite().collidesWith(player.getSprite(), true)) {
                            loadLevel(tileMap);
                            clearTiles(tileMap);
                        }
                    }
                }

            }
        }

    }

    /**
     * Draws the background and then the current state's screen, but it also changes game state.
     * The start screen forces currentLevel to 1. While playing, it runs updateGameLogic, or moves
     * to the win path once the last level is passed. When the paused overlay reports nothing to
     * show, it calls onAdFinished itself.
     */
    protected final void paint(Graphics g) {
        // Setting 2 on each paint means onAdFinished handles the result here; it hands off to
        // MainCanvas only for value 1.
        ScrameBall.midlet.fulladSkipAction = 2;
        g.drawImage(backgroundImage, 0, 0, 0);
        if (state == stateStart) {
            // Forced to 1 on every start-screen frame; the key and pointer handlers set it from
            // the menu selection between frames.
            currentLevel = 1;
            if (showTitle) {
                g.drawImage(MainCanvas.popupImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                titlePanel.paint(g);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawString("Press any key / touch", screenWidth / 2, screenHeight - adOverlay.getBottomHeight() - 5, Graphics.HCENTER | Graphics.BOTTOM);
            } else {
                g.setColor(0xffffff);
                menuScreen.paint(g);
            }
            adOverlay.paintBanners(g, 0, 0);
            adOverlay.setFullScreen(false);
            if (!ScrameBall.isNokiaAsha501()) {
                g.drawImage(menuButtonImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
            
        } else if (state == statePlaying) {
            board.paint(g);
            player.paint(g);
            for (int i = 0; i < 10; i++) {
                if (enemies[i] != null) {
                    enemies[i].paint(g);
                }
            }
            g.setColor(0);
            // The level label sits at the top right, just below the top banner.
            g.drawString("Level:" + currentLevel, screenWidth, adOverlay.getTopHeight(), Graphics.RIGHT |Graphics.TOP);
            adOverlay.paintBanners(g, 0, 0);
            adOverlay.setFullScreen(false);
            if (!ScrameBall.isNokiaAsha501()) {
                g.drawImage(menuButtonImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
            if (MainCanvas.showTouchKeys) {
            	paintControlPanel(g);
            }
            // Game rules run inside paint, after drawing, so their pace follows the 100 ms
            // repaints from GameTimerTask.
            if (currentLevel >= (maxLevels + 1)) {
                state = statePaused;
                pendingState = 3;
            } else {
            	updateGameLogic();
            }
        } else if (state == statePaused) {
            adOverlay.setFullScreen(true);
            // If the overlay has nothing to show, the ad counts as finished at once using
            // AdOverlay.lastAction, so the pending transition still takes place.
            boolean ready = adOverlay.paintFullScreen(g);
            if (!ready) {
                onAdFinished(AdOverlay.lastAction);
            }

        } else if (state == stateGameOver) {
            g.drawImage(MainCanvas.popupImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            // pointerPressed reuses this position for hit testing: right edge 10 pixels in from
            // the screen edge, top 5 pixels below half the screen plus the game-over image height.
            g.drawImage(backButtonImage, screenWidth - 10, (screenHeight / 2) + gameOverImage.getHeight() +5, Graphics.RIGHT | Graphics.TOP);
			adOverlay.paintBanners(g, 0, 0);
            adOverlay.setFullScreen(false);
        } else if (state == stateLevelUp) {
            g.drawImage(MainCanvas.popupImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            adOverlay.paintBanners(g, 0, 0);
            adOverlay.setFullScreen(false);
        } else if (state == stateWin) {
            g.drawImage(MainCanvas.popupImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(winImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            adOverlay.paintBanners(g, 0, 0);
            adOverlay.setFullScreen(false);
            if (!ScrameBall.isNokiaAsha501()) {
                g.drawImage(menuButtonImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }else{
                g.setColor(0xffffff);
                g.drawString("Menu", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

	/**
	 * Lays out a cross of direction images above the bottom banner. Image 0 sits on image 1 in the
	 * middle column, and images 2 and 3 sit on either side, raised by half an image height.
	 * Because all four share one size, the centres of the side images line up with the seam
	 * between 0 and 1. pointerPressed repeats this geometry, so the two must change together.
	 */
	private void paintControlPanel(Graphics g) {
		bottomBarHeight = adOverlay.getBottomHeight();
		
		g.drawImage(directionImages[0], screenWidth/2, screenHeight-bottomBarHeight-directionImages[0].getHeight(), Graphics.HCENTER|Graphics.BOTTOM);
		g.drawImage(directionImages[1], screenWidth/2, screenHeight-bottomBarHeight, Graphics.HCENTER|Graphics.BOTTOM);
		g.drawImage(directionImages[2], screenWidth/2 - directionImages[2].getWidth()/2, screenHeight- (bottomBarHeight+directionImages[2].getHeight()/2), Graphics.BOTTOM|Graphics.RIGHT);
		g.drawImage(directionImages[3], screenWidth/2 + directionImages[3].getWidth()/2, screenHeight-(bottomBarHeight + directionImages[3].getHeight()/2), Graphics.BOTTOM|Graphics.LEFT);
		
	}

    /**
     * Every key goes to the ad overlay first, then to the current state's handler. The right soft
     * key -7 is checked afterwards in every state, and a repaint always follows.
     */
    protected final void keyPressed(int keyCode) {

        // pass the key to the ads module for handling
        adOverlay.keyPressed(keyCode);

        if (state == statePlaying) {
        	lastKey = keyCode;
            // The player reacts immediately, while lastKey lets GameTimerTask repeat the move on
            // each tick.
            player.keyPressed(keyCode);
            if (keyCode == -1) {
                // go up
                System.out.println("Up  Key");
                // Up passes true as the first banner flag and down as the second; any other key
                // clears both.
                adOverlay.selectBanner(true, false);
            } else if (keyCode == -2) {
                // go down
                adOverlay.selectBanner(false, true);
            } else {
                adOverlay.selectBanner(false, false);
            }
        } else if (state == stateStart) {
            // The first key only dismisses the title; later keys go to the level menu, whose
            // zero-based selection sets currentLevel.
            if (showTitle) {
                showTitle = false;
            } else {

                menuScreen.handleKey(keyCode);
                currentLevel = menuScreen.selectedIndex + 1;
            }

            final int menuIndex = menuScreen.getSelectedIndex();
            // Example: index 9 in a 10-level menu sets the second banner flag, and index 0 sets
            // the first.
            if (menuIndex > 8) {
                adOverlay.selectBanner(false, true);
            } else if (menuIndex <= 0) {
                adOverlay.selectBanner(true, false);
            } else {
                adOverlay.selectBanner(false, false);
            }

        } else if (state == statePaused) {
        	// the key reached the ad overlay at the top
        } else if (state == stateGameOver) {
            // Up wraps 1 to 3 and down wraps 3 to 1. The starting value 0 becomes 3 on up and 1 on
            // down.
            if (keyCode == -1) {
                // go up
                if (menuSelection <= 1) {
                    menuSelection = 3;
                } else {
                    menuSelection--;
                }
                if (menuSelection == 1) {
                    adOverlay.selectBanner(true, false);
                } else if (menuSelection == 2) {
                    // the middle entry leaves the banner selection as it is
                } else if (menuSelection == 3) {
                    adOverlay.selectBanner(false, true);
                } else {
                    adOverlay.selectBanner(false, false);
                }
            } else if (keyCode == -2) {

                // go down
                if (menuSelection >= 3) {
                    menuSelection = 1;
                } else {
                    menuSelection++;
                }
                if (menuSelection == 1) {
                    adOverlay.selectBanner(true, false);
                } else if (menuSelection == 2) {
                    // the middle entry leaves the banner selection as it is
                } else if (menuSelection == 3) {
                    adOverlay.selectBanner(false, true);
                } else {
                    adOverlay.selectBanner(false, false);
                }
            }
        }
        // right soft key
        if (keyCode == -7) {
            // From play, the soft key opens the paused ad with pendingState 1, which later returns
            // to start at level 1. From the win screen, it shows the main canvas and rebuilds
            // whatever tileMap holds. In all other states, it only shows the main canvas.
            if (state == statePlaying) {
                state = statePaused;
                pendingState = 1;
            }else if (state == stateWin) {
    			ScrameBall.midlet.callMainCanvas();
    			state=stateStart;
    			currentLevel=1;
        		loadLevel(tileMap);
    		}else{
            	ScrameBall.midlet.callMainCanvas();            	
            }
        }
        repaint();
    }

    /**
     * Left empty, so lastKey keeps the last direction after the key is released.
     */
    protected final void keyReleased(int keyCode) {

    }

    /**
     * Hit-tests touches against the same geometry paint uses, mostly by turning them into
     * keyPressed calls. It then repaints and finally passes the touch to the ad overlay. Paths
     * that call keyPressed(-7) return early and skip the overlay call.
     */
    protected final void pointerPressed(int x, int y) {
    	if (state == stateStart) {
			// The bottom-right rectangle covered by the menu button acts as the soft key; all its
			// edges are exclusive.
			if (y > (screenHeight - menuButtonImage.getHeight())
					&& y < screenHeight
					&& x > (screenWidth - menuButtonImage.getWidth())
					&& x < (screenWidth)) {
				keyPressed(-7);
				return;
			}
			if (showTitle) {
				showTitle = false;
			} else {

				menuScreen.handlePointer(x, y);
				currentLevel = menuScreen.selectedIndex + 1;
			}
		}

        if (state == stateGameOver) {
        	// Same rectangle that paint uses for the back button; with a 320-pixel screen and a
        	// 64-pixel image the button starts below y 229.
        	int backButtonY = screenHeight/2 + gameOverImage.getHeight() +5;
        	
        	if (y > (backButtonY) && y < backButtonY + backButtonImage.getHeight()
					&& x < (screenWidth -10)
					&& x > (screenWidth -10 - backButtonImage.getWidth())) {
				state=stateStart;
                ScrameBall.midlet.callMainCanvas();
			}
} else if (state == stateWin) {
			if (y > (screenHeight - menuButtonImage.getHeight())
					&& y < screenHeight
					&& x > (screenWidth - menuButtonImage.getWidth())
					&& x < (screenWidth)) {
				keyPressed(-7);
				return;
			}
		}
        if(state == statePaused){
        	// the touch reaches the ad overlay at the end
        }
        if (state == statePlaying) {

            // Touches inside the top or bottom banner height, left of the menu button column, set
            // the matching banner flag; touches elsewhere clear both.
            if (y > 0 && y < adOverlay.getTopHeight()) {
            	//top control key
            	if(x > 0 &&  x < (screenWidth - menuButtonImage.getWidth())){
            		adOverlay.selectBanner(true, false);
            	}
            } else if(y > screenHeight-adOverlay.getBottomHeight() && y < screenHeight){
            	//bottom control key
            	if(x > 0 && x < (screenWidth - menuButtonImage.getWidth())){
            		adOverlay.selectBanner(false, true);
            	}
            	
            }else{
            	adOverlay.selectBanner(false, false);
            }
            if (!ScrameBall.isNokiaAsha501()) {
                if (y > (screenHeight - menuButtonImage.getHeight())
                        && y < screenHeight
                        && x > (screenWidth - menuButtonImage.getWidth())
                        && x < (screenWidth)) {
                    keyPressed(-7);
                    return;
                }
            }
            
            // Up and down share the middle column, one image wide. Example on 240x320 with a
            // 30-pixel banner and 31x32 images: down covers y 258 to 290 and up covers 226 to 258.
            // Both ranges are open, so y 258 hits neither. Each hit goes through keyPressed, which
            // also sets lastKey.
            if(y < (screenHeight -(bottomBarHeight +directionImages[0].getHeight())) && y > (screenHeight-(bottomBarHeight + (directionImages[0].getHeight() * 2))) && x < (screenWidth/2 + directionImages[0].getWidth()/2) && x > (screenWidth/2 - directionImages[0].getWidth()/2)){
            	System.out.println("touch on up key");
            	keyPressed(-1);			
			}else if (y < (screenHeight-(bottomBarHeight)) && y >(screenHeight-(bottomBarHeight+directionImages[0].getHeight())) && x < (screenWidth/2 + directionImages[0].getWidth()/2) && x > (screenWidth/2 - directionImages[0].getWidth()/2)) {
				System.out.println("touch on down key");
            	keyPressed(-2);
			}else if (y < (screenHeight-(bottomBarHeight + directionImages[2].getHeight()/2)) && y > (screenHeight-(bottomBarHeight+directionImages[2].getHeight()/2 + directionImages[2].getHeight())) && x < (screenWidth/2 - directionImages[2].getWidth()/2) && x > (screenWidth/2 - directionImages[2].getWidth()/2 - directionImages[2].getWidth())) {
				System.out.println("touch on left key");
            	keyPressed(-3);
			}else if (y < (screenHeight-(bottomBarHeight+directionImages[2].getHeight()/2)) && y > (screenHeight-(bottomBarHeight+directionImages[2].getHeight()/2 + directionImages[2].getHeight())) && x > (screenWidth/2 + directionImages[3].getWidth()/2) && x < (screenWidth/2 + directionImages[2].getWidth()/2 + directionImages[3].getWidth())) {
				System.out.println("touch on rigth key");
            	keyPressed(-4);
			}
            
        }
        repaint();
        // The overlay sees the touch only after the game's own handling and the repaint request.
        adOverlay.pointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
    	super.pointerReleased(x, y);
    }

    /**
     * Drags only scroll the level menu, by vertical position, and only in the start state.
     */
    protected final void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        if (state == stateStart) {

            menuScreen.handleDrag(y);
           
        }
       
    }

    /**
     * Sets to 0 on the board every cell whose map code is the player tile or an enemy code 14 to
     * 19, and leaves the array itself untouched.
     */
    public final void clearTiles(int[][] level) {
        final GameCanvas gc = this;
        for (int r = 0; r < gc.rowCount; r++) {
            for (int m = 0; m < gc.columnCount; m++) {
                if (level[r][m] == gc.playerTile ||
                		level[r][m] == 14 ||
                		level[r][m] == 16 ||
                		 level[r][m] == 15|| 
                		 level[r][m] == 17||
                		 level[r][m] == 18||
                		 level[r][m] == 19) {
                    board.setTile(m, r, 0);
                }
            }
        }
    }

	/**
	 * Called when the full-screen ad ends, and also directly from paint. A skip action of 1 hands
	 * the event to MainCanvas. Otherwise pendingState picks the next state and is then set to -1,
	 * so a repeated call leaves the state alone.
	 */
	public final void onAdFinished(int type) {
        
        if (ScrameBall.midlet.fulladSkipAction == 1) {
            MainCanvas.instance.onAdFinished(type);
            return;
        }
        if(pendingState == 1){
        	state = stateStart;
        	currentLevel = 1;
            // loadLevel reuses the map already in tileMap; only currentLevel is reset to 1.
            loadLevel(tileMap);
        }else if (pendingState == 2) {
        	state = stateLevelUp;
        } else if (pendingState == 3) {
            state = stateWin;
        }
        pendingState = -1;
        repaint();

    }

    public final void refresh() {
        repaint();
    }

    /**
     * The BACK command acts exactly like the right soft key.
     */
    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd == backCommand) {
            keyPressed(-7);
        }
    }
}
