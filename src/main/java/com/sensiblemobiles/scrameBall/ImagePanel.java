/*
 * Holds a position, a size and an image, and paints the image scaled to that size. It scales again
 * only after setSize or setImage has cleared the cached copy.
 */
package com.sensiblemobiles.scrameBall;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

/**
 * A rectangle that draws its image scaled to fit it.
 */
public final class ImagePanel {
	private int x, y, width, height;
	private Image image, fitted;

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		fitted = null;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setImage(Image image) {
		this.image = image;
		fitted = null;
	}

	public void paint(Graphics g) {
		if (fitted == null) {
			// The image and size must be set by the first paint, since a null image cannot be
			// scaled.
			fitted = ImageUtil.resize(image, width, height);
		}
		g.drawImage(fitted, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
