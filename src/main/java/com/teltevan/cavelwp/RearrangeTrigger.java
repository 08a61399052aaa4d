/*
 * Only tap commands count toward a double tap. The first tap stores its time in lastTap. A second
 * tap within the timeout resets lastTap and fires once, so a triple tap fires only once and leaves
 * the third tap waiting for a partner.
 */
package com.teltevan.cavelwp;

import android.app.WallpaperManager;
import android.os.SystemClock;
import android.view.ViewConfiguration;

/**
 * Tells its listener of a double tap on the home screen: two tap commands within the double tap
 * timeout.
 */
public final class RearrangeTrigger {

	public interface Listener {
		void onRearrange();
	}

	private final Listener listener;
	// -1 while no tap waits for a second one.
	private long lastTap = -1;

	public RearrangeTrigger(final Listener pListener) {
		listener = pListener;
	}

	public void onCommand(final String pAction) {
		if (!WallpaperManager.COMMAND_TAP.equals(pAction)) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		// Example with a 300 ms timeout: taps at 1000 and 1250 fire; taps at 1000 and 1400 do not,
		// and 1400 becomes the new first tap.
		if (lastTap != -1 && now - lastTap <= ViewConfiguration.getDoubleTapTimeout()) {
			lastTap = -1;
			listener.onRearrange();
		} else {
			lastTap = now;
		}
	}
}
