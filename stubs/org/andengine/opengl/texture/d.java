package org.andengine.opengl.texture;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * Texture options; only the default set is used.
 */
public class d {
	/**
	 * Holds no settings, unlike AndEngine's defaults.
	 */
	public static final d a = new d();
}
