package org.andengine.entity.sprite;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A sprite: a texture region drawn at its position, in its size, scaled about its scale centre.
 * Drawing records it in the GL state.
 */
public class a_2 extends org.andengine.entity.b.b {
	/** Scale x. */
	protected float f = 1;
	protected float scaleY = 1;
	protected float scaleCenter;
	protected float width;
	protected float height;
	protected boolean flipped;
	private final org.andengine.opengl.texture.a.b region;

	public a_2(final float pX, final float pY, final org.andengine.opengl.texture.a.b pRegion,
			   final org.andengine.opengl.vbo.d pVertexBufferManager) {
		this(pX, pY, pRegion, pVertexBufferManager, (byte) 0);
	}

	/**
	 * Buffer manager and draw type go unused.
	 */
	public a_2(final float pX, final float pY, final org.andengine.opengl.texture.a.b pRegion,
			   final org.andengine.opengl.vbo.d pVertexBufferManager, final byte pDrawType) {
		super(pX, pY);
		region = pRegion;
		width = pRegion.getWidth();
		height = pRegion.getHeight();
		scaleCenter = width * 0.5f;
	}

	public float a() {
		return width;
	}

	public float b() {
		return height;
	}

	public void a(final float pWidth) {
		width = pWidth;
	}

	public void a_(final float pHeight) {
		height = pHeight;
	}

	public org.andengine.opengl.texture.a.b d() {
		return region;
	}

	/** The scaled width. */
	public float t() {
		return width * f;
	}

	/** The scaled height. */
	public float u() {
		return height * scaleY;
	}

	public void i(final float pScale) {
		f = pScale;
		scaleY = pScale;
	}

	public void j(final float pScaleCenter) {
		scaleCenter = pScaleCenter;
	}

	public float k() {
		return scaleCenter;
	}

	public void a(final boolean pFlipped) {
		flipped = pFlipped;
	}

	@Override
	protected void a_(final org.andengine.opengl.util.c pGLState, final org.andengine.engine.a.a_2 pCamera) {
		// Records one draw shifted on both axes by one scale centre and without rotation;
		// AndEngine rotates and keeps separate x and y scale centres.
		pGLState.draw(region, b + scaleCenter * (1 - f), c + scaleCenter * (1 - scaleY), t(), u(), red, green, blue, alpha);
		super.a_(pGLState, pCamera);
	}
}
