package org.andengine.entity.a;

import com.teltevan.cavelwp.WallpaperContext;

import org.andengine.entity.c_2;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A sequence: runs its modifiers in turn; its duration is their sum.
 */
public class c implements org.andengine.util.d.d<c_2> {
	private final org.andengine.util.d.d<c_2>[] modifiers;
	private int current;

	@SuppressWarnings("unchecked")
	public c(final org.andengine.util.d.d<c_2> pFirst, final org.andengine.util.d.d<c_2> pSecond) {
		modifiers = new org.andengine.util.d.d[]{pFirst, pSecond};
	}

	@Override
	public float b() {
		return WallpaperContext.sumOfValues(modifiers);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final c_2 pItem) {
		// Leftover time when a modifier ends is dropped here; AndEngine's sequence passes it on.
		modifiers[current].onUpdate(pSecondsElapsed, pItem);
		if (modifiers[current].isFinished()) {
			current++;
		}
	}

	@Override
	public boolean isFinished() {
		return current == modifiers.length;
	}
}
