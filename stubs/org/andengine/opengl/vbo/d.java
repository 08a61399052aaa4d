package org.andengine.opengl.vbo;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * The vertex buffer manager: without GL there are no buffers to manage.
 */
public class d {
}
