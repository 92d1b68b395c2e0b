package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageUtil {

	/** The given percent of value, rounded down. */
	public static int percent(int value, int percent) {
		// Multiplies first, so percent(240, 15) gives 36 rather than 0.
		return (value * percent) / 100;
	}

	/** Scales the image to width by height pixels, nearest pixel, keeping its alpha. */
	public static Image resize(Image image, int width, int height) {
		int w = image.getWidth(), h = image.getHeight();
		int[] from = new int[w * h];
		image.getRGB(from, 0, w, 0, 0, w, h);
		int[] to = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Source pixel picked by scaling the target position: halving 64 pixels to 32
				// takes every second one.
				to[y * width + x] = from[(y * h / height) * w + x * w / width];
			}
		}
		// The true keeps the alpha channel of the source pixels.
		return Image.createRGBImage(to, width, height, true);
	}
}
