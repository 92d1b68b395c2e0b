/*
 * Loads the title image once, when the class is first used; if the load fails, titleImage stays
 * null.
 */
package com.sensiblemobiles.scrameBall;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Images shared by the screens.
 */
public final class Assets {
	public static Image titleImage;

	static {
		try {
			titleImage = Image.createImage("/res/menu/title.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
