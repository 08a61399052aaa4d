package org.andengine.opengl.texture.compressed.pvr.a;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * The pixel buffer strategy: pixels are not uploaded here, so it holds nothing.
 */
public class a {
}
