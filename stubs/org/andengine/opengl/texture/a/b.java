package org.andengine.opengl.texture.a;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A texture region: a rectangle of a texture.
 */
public interface b {
	float getWidth();

	float getHeight();
}
