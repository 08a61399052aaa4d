package org.andengine.entity;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * An entity: position, colour, rotation, alpha and modifiers.
 */
public interface c_2 {
	void a(float pX, float pY);

	void a(float pRed, float pGreen, float pBlue, float pAlpha);

	void e(float pRotation);

	void f(float pAlpha);

	void a(org.andengine.util.d.d<c_2> pModifier);

	/** Clears the modifiers. */
	void o();
}
