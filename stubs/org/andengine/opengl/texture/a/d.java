package org.andengine.opengl.texture.a;

import org.andengine.opengl.texture.a_2;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A texture region at x, y of its texture.
 */
public class d implements b {
	private final a_2 texture;
	private final float x;
	private final float y;
	private final float width;
	private final float height;

	/**
	 * Computes no texture coordinates, so a null texture works, unlike AndEngine.
	 */
	public d(final a_2 pTexture, final float pX, final float pY, final float pWidth, final float pHeight) {
		texture = pTexture;
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return texture + "@" + x + "," + y;
	}
}
