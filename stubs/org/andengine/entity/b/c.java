package org.andengine.entity.b;

import org.andengine.entity.a_2;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A scene: the root entity that a frame draws.
 */
public class c extends a_2 {
	/**
	 * Draws no background, unlike AndEngine's scene.
	 */
	public void onDraw(final org.andengine.opengl.util.c pGLState, final org.andengine.engine.a.a_2 pCamera) {
		a_(pGLState, pCamera);
	}
}
