package org.andengine.engine.a;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * The camera: the rectangle of the scene that a frame shows, and the HUD drawn over it.
 */
public class a_2 {
	/** The left edge. */
	public float e;
	protected float top;
	protected float width;
	protected float height;
	private org.andengine.engine.a.a.a hud;

	public a_2(final float pX, final float pY, final float pWidth, final float pHeight) {
		e = pX;
		top = pY;
		width = pWidth;
		height = pHeight;
	}

	/** The right edge. */
	public float c() {
		return e + width;
	}

	public float d() {
		return height;
	}

	public float e() {
		return e;
	}

	public float f() {
		return top;
	}

	/** The centre x. */
	public float g() {
		return e + width * 0.5f;
	}

	public void a(final org.andengine.engine.a.a.a pHUD) {
		hud = pHUD;
	}

	public org.andengine.engine.a.a.a getHUD() {
		return hud;
	}
}
