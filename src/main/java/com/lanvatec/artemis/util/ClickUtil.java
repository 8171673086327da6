package com.lanvatec.artemis.util;

import android.os.SystemClock;

/**
 * click util.
 *
 *
 */
public class ClickUtil {

	private static final long INTERVAL_MS = 800;

	// So that the first click is let through even on a clock that has just started.
	private static long lastClickTime = -INTERVAL_MS;

	/**
	 * True for a click less than 800 ms after the last click let through; such a click does not
	 * restart the interval.
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		long delta = time - lastClickTime;
		// With clicks at 1000, 1500 and 1900 ms, 1500 is refused and 1900 passes, since 900 ms
		// have gone by since 1000.
		if (delta > 0 && delta < INTERVAL_MS) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
