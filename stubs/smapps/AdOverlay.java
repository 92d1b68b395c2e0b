package smapps;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.Renderable;

/**
 * Stand-in for the ad SDK's overlay (see README). It serves no ads: its banners take no room and
 * draw nothing, and a full-screen ad never paints, so the caller goes on at once.
 */
public final class AdOverlay {
	/** The action of the last ad shown; none is ever shown here. */
	public static int lastAction;

	public static AdOverlay create(MIDlet midlet, int width, int height, AdListener listener, Renderable screen, boolean rfwp) {
		return new AdOverlay();
	}

	public int getTopHeight() {
		return 0;
	}

	public int getBottomHeight() {
		return 0;
	}

	public void selectBanner(boolean top, boolean bottom) {
	}

	public void keyPressed(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void paintBanners(Graphics g, int x, int y) {
	}

	public void setFullScreen(boolean fullScreen) {
	}

	/** False: no ad was painted. */
	public boolean paintFullScreen(Graphics g) {
		return false;
	}
}
