package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.util.d.d;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * An entity with children, drawn self first and then the children in their order; each frame's
 * update ticks its modifiers and then its children.
 */
public class a_2 implements c_2 {
	/** x */
	protected float b;
	/** y */
	protected float c;
	protected float red = 1;
	protected float green = 1;
	protected float blue = 1;
	protected float alpha = 1;
	protected float rotation;
	/** The children; null while there are none. */
	protected org.andengine.util.adt.a.b<c_2> a_3;
	private final List<d<c_2>> modifiers = new ArrayList<>();

	public a_2() {
	}

	public a_2(final float pX, final float pY) {
		b = pX;
		c = pY;
	}

	@Override
	public void a(final float pX, final float pY) {
		b = pX;
		c = pY;
	}

	@Override
	public void a(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
		alpha = pAlpha;
	}

	@Override
	public void e(final float pRotation) {
		rotation = pRotation;
	}

	@Override
	public void f(final float pAlpha) {
		alpha = pAlpha;
	}

	@Override
	public void a(final d<c_2> pModifier) {
		modifiers.add(pModifier);
	}

	@Override
	public void o() {
		modifiers.clear();
	}

	public void a(final c_2 pChild) {
		if (a_3 == null) {
			a_3 = new org.andengine.util.adt.a.b<>();
		}
		a_3.add(pChild);
	}

	public c_2 b(final int pIndex) {
		return a_3.get(pIndex);
	}

	public boolean c(final c_2 pChild) {
		return a_3 != null && a_3.remove(pChild);
	}

	public int m() {
		return a_3 == null ? 0 : a_3.size();
	}

	public void n() {
		if (a_3 != null) {
			a_3.clear();
		}
	}

	public void a(final d_2 pComparator) {
		if (a_3 != null) {
			a_3.sort(pComparator);
		}
	}

	public void onUpdate(final float pSecondsElapsed) {
		// A listener may register modifiers while these run, so a copy is walked.
		for (final d<c_2> modifier : new ArrayList<>(modifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				modifiers.remove(modifier);
			}
		}
		for (int i = 0; i < m(); i++) {
			((a_2) a_3.get(i)).onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Draws every child each frame; AndEngine's entity skips one that is invisible or culled,
	 * which this stub does not model.
	 */
	protected void a_(final org.andengine.opengl.util.c pGLState, final org.andengine.engine.a.a_2 pCamera) {
		for (int i = 0; i < m(); i++) {
			((a_2) a_3.get(i)).a_(pGLState, pCamera);
		}
	}
}
