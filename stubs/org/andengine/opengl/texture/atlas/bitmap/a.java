package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.a_2;
import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.d;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A bitmap texture atlas; its regions say where each image stands in it.
 */
public class a extends a_2 {
	/**
	 * Takes no size, unlike AndEngine's atlas constructor.
	 */
	public a(final c pTextureManager, final d pTextureOptions) {
		super(pTextureManager, pTextureOptions);
	}

	@Override
	public String toString() {
		return "BitmapTextureAtlas";
	}
}
