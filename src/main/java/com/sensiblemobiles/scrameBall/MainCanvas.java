package com.sensiblemobiles.scrameBall;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;

/**
 * The main menu: the title and what the keys do. Fire, any other key or a tap opens the game
 * screen; the right soft key ends the MIDlet.
 */
public final class MainCanvas extends Canvas implements AdListener {
	public static MainCanvas instance;
	/** Drawn behind the title, level-up, win and game-over images. */
	public static Image popupImage;
	public static boolean showTouchKeys;
	private static final String[] HELP = {"Fire or any key: play", "Arrows: roll the ball", "Right soft key: back / exit"};

	public MainCanvas() {
		setFullScreenMode(true);
		instance = this;
		// Touch keys are shown only on screens that report pointer events.
		showTouchKeys = hasPointerEvents();
		try {
			// Stays null if loading fails.
			popupImage = Image.createImage("/res/menu/popup.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void paint(Graphics g) {
		// Marks the main menu as the screen that takes an ad's end.
		ScrameBall.midlet.fulladSkipAction = 1;
		int width = getWidth(), height = getHeight();
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.drawImage(Assets.titleImage, width / 2, 10, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xffffff);
		for (int i = 0; i < HELP.length; i++) {
			g.drawString(HELP[i], width / 2, height / 2 + i * 20, Graphics.HCENTER | Graphics.TOP);
		}
	}

	protected void keyPressed(int keyCode) {
		// -7 is the right soft key; every other key, fire included, opens the game screen.
		if (keyCode == -7) {
			ScrameBall.midlet.notifyDestroyed();
		} else {
			ScrameBall.midlet.callGameCanvas();
		}
	}

	protected void pointerPressed(int x, int y) {
		ScrameBall.midlet.callGameCanvas();
	}

	public void onAdFinished(int type) {
		// An ad can end while the game screen is current; only a shown menu repaints.
		if (isShown()) {
			repaint();
		}
	}
}
