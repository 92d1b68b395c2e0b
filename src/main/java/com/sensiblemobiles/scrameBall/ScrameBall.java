package com.sensiblemobiles.scrameBall;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.AdManager;
import unnamed.GameCanvas;

/**
 * The MIDlet: shows the main menu, and the one game screen once it is asked for; starts the ad
 * status task once per launch.
 */
public class ScrameBall extends MIDlet {
	public static ScrameBall midlet;
	/** Handed to the ad SDK when the game screen creates its overlay. */
	public static boolean isRFWP;
	/** 1 while the main menu paints, 2 while the game screen does; says who takes an ad's end. */
	public int fulladSkipAction;
	private MainCanvas mainCanvas;
	private GameCanvas gameCanvas;

	protected void startApp() {
		// startApp runs again on every resume, so this makes setup and the ad task happen once per
		// launch and leaves the current screen alone on resume.
		if (midlet == null) {
			midlet = this;
			mainCanvas = new MainCanvas();
			callMainCanvas();
			new AdManager(this).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public static boolean isNokiaAsha501() {
		String platform = System.getProperty("microedition.platform");
		// The property may be missing, giving null, which is then false.
		return platform != null && platform.startsWith("Nokia501");
	}

	public void callMainCanvas() {
		Display.getDisplay(this).setCurrent(mainCanvas);
	}

	/** Shows the game screen, made the first time; its constructor starts the game timer. */
	void callGameCanvas() {
		// The one game screen is kept, so going back to the menu and in again keeps its state.
		if (gameCanvas == null) {
			gameCanvas = new GameCanvas(this);
		}
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	/** The number kept in the named record store, or fallback when none is kept yet. */
	public static int readRecord(String name, int fallback) {
		try {
			// Create is true, so the first read makes an empty store and answers fallback.
			RecordStore store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() > 0) {
				// The number is kept as decimal text in record 1, as writeRecord puts it: 3 is the
				// text "3".
				fallback = Integer.parseInt(new String(store.getRecord(1)));
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return fallback;
	}

	public static void writeRecord(String name, int value) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			byte[] data = String.valueOf(value).getBytes();
			// A store holds one record: the first added gets id 1, and later writes overwrite it.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
