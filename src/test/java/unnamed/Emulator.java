package unnamed;

import com.sensiblemobiles.scrameBall.ScrameBall;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet headless once per test JVM, with the JAD's app properties, and hands it keys
 * and taps through the emulator as a user would.
 */
public final class Emulator {

	public static void start() {
		// startApp sets midlet, so only the first call launches; every test in the JVM shares one
		// MIDlet.
		if (ScrameBall.midlet == null) {
			// 240 x 320 screen; record stores kept in memory, so each JVM starts with none; the
			// JAD feeds getAppProperty.
			Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "--rms", "memory",
					"--propertiesjad", "ScrameBall.jad", ScrameBall.class.getName()});
		}
	}

	public static void press(int keyCode) {
		// Goes to whichever screen is current, as a device key would.
		display().keyPressed(keyCode);
	}

	public static void tap(int x, int y) {
		display().pointerPressed(x, y);
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(ScrameBall.midlet).getDisplayAccess();
	}

	/** Whether the condition holds within ten seconds. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 tries of 50 ms make the ten seconds; the condition is checked once more after the
		// last wait.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}
}
