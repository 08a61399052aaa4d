package org.andengine.engine.a.a;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * The HUD: a scene drawn over the camera's scene.
 */
public class a extends org.andengine.entity.b.c {
}
