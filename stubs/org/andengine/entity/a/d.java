package org.andengine.entity.a;

import org.andengine.entity.c_2;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A fade of a fixed duration through the item's f(float): in (0 to 1) when it has a listener,
 * which hears its start and end, out (1 to 0) without one.
 */
public class d implements org.andengine.util.d.d<c_2> {
	/**
	 * Fixed at 3 seconds here, unlike AndEngine's fades, which take the duration as an argument.
	 */
	private static final float DURATION = 3;
	private final float from;
	private final org.andengine.util.d.d.a<c_2> listener;
	private float elapsed;

	public d(final org.andengine.util.d.d.a<c_2> pListener) {
		from = 0;
		listener = pListener;
	}

	public d() {
		from = 1;
		listener = null;
	}

	@Override
	public float b() {
		return DURATION;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final c_2 pItem) {
		if (elapsed == 0 && listener != null) {
			listener.a(pItem);
		}
		elapsed = Math.min(DURATION, elapsed + pSecondsElapsed);
		final float progress = elapsed / DURATION;
		pItem.f(from == 0 ? progress : 1 - progress);
		if (isFinished() && listener != null) {
			listener.a(this, pItem);
		}
	}

	@Override
	public boolean isFinished() {
		return elapsed >= DURATION;
	}
}
