/*
 * Fits the engine camera to a live wallpaper: it starts at the origin with the viewport's size,
 * each new surface size goes through onViewportChanged, and subclasses decide how home-screen
 * offsets move it.
 */
package com.teltevan.cavelwp.libraries.livewallpaper.camera;

import com.teltevan.cavelwp.display.Viewport;

/**
 * Camera sized to the wallpaper's viewport, told of new surface sizes and of home-screen offsets.
 */
public abstract class LiveWallpaperBase extends org.andengine.engine.a.a_2 {

	public LiveWallpaperBase(final Viewport pViewport) {
		super(0, 0, pViewport.getWidth(), pViewport.getHeight());
	}

	/**
	 * Reports a new surface size.
	 */
	public final void onSurfaceChanged(final int pWidth, final int pHeight) {
		onViewportChanged(new Viewport(pWidth, pHeight));
	}

	/**
	 * Replaces only the size; the left edge and top stay where they were.
	 */
	protected void onViewportChanged(final Viewport pViewport) {
		width = pViewport.getWidth();
		height = pViewport.getHeight();
	}

	/**
	 * @param pDesktop The index of the home screen shown
	 * @param pDesktopCount The number of home screens
	 */
	public abstract void onOffsetsChanged(float pX, float pY, float pXStep, float pYStep, int pDesktop, int pDesktopCount);
}
