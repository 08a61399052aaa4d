package org.andengine.opengl.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * The GL state: a translation with a push/pop stack, and a record of each sprite that a frame
 * draws, where it stands once translated.
 */
public class c {
	public record Draw(org.andengine.opengl.texture.a.b region, float x, float y, float width, float height,
					   float red, float green, float blue, float alpha) {
	}

	public final List<Draw> draws = new ArrayList<>();
	/**
	 * Only a translation is stacked, where AndEngine's GL state stacks whole model-view matrices,
	 * so there is no rotation or scale.
	 */
	private final Deque<float[]> stack = new ArrayDeque<>();
	private float x;
	private float y;

	/** Push. */
	public void g() {
		stack.push(new float[]{x, y});
	}

	/** Pop. */
	public void h() {
		final float[] translation = stack.pop();
		x = translation[0];
		y = translation[1];
	}

	/** Translate. */
	public void a(final float pX, final float pY) {
		x += pX;
		y += pY;
	}

	public void draw(final org.andengine.opengl.texture.a.b pRegion, final float pX, final float pY, final float pWidth,
					 final float pHeight, final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		draws.add(new Draw(pRegion, x + pX, y + pY, pWidth, pHeight, pRed, pGreen, pBlue, pAlpha));
	}

	@Override
	public String toString() {
		final StringBuilder frame = new StringBuilder();
		for (final Draw draw : draws) {
			frame.append(draw).append('\n');
		}
		return frame.toString();
	}
}
