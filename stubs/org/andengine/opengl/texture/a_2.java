package org.andengine.opengl.texture;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A texture: its size, and loading through its texture manager.
 */
public class a_2 {
	private final c textureManager;
	protected int width;
	protected int height;

	/**
	 * Ignores the options, which AndEngine applies on load.
	 */
	public a_2(final c pTextureManager, final d pTextureOptions) {
		textureManager = pTextureManager;
	}

	/** Loads this texture. */
	public final void g() {
		textureManager.a(this);
	}

	/** Unloads this texture. */
	public final void h() {
		textureManager.b(this);
	}

	public final int b() {
		return width;
	}

	public final int c() {
		return height;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
