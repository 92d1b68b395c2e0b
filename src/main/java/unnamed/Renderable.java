package unnamed;

/**
 * A screen that the ad overlay asks to paint again.
 */
public interface Renderable {
	void refresh();
}
