/*
 * Holds a fixed width and height, as both fields are final; a later surface size reaches the
 * camera through onSurfaceChanged rather than through this object.
 */
package com.teltevan.cavelwp.display;

/**
 * The size of the wallpaper's surface.
 */
public final class Viewport {
	private final int width;
	private final int height;

	public Viewport(final int pWidth, final int pHeight) {
		width = pWidth;
		height = pHeight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
