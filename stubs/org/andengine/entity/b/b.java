package org.andengine.entity.b;

import org.andengine.entity.a_2;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A shape: an entity with a blend function.
 */
public class b extends a_2 {
	protected int sourceBlend = 1;
	protected int destinationBlend = 0x0303;

	public b(final float pX, final float pY) {
		super(pX, pY);
	}

	/**
	 * Only stored here; AndEngine applies them when drawing.
	 */
	public void a(final int pSourceBlend, final int pDestinationBlend) {
		sourceBlend = pSourceBlend;
		destinationBlend = pDestinationBlend;
	}
}
