package com.teltevan.cavelwp.depth;

import org.andengine.entity.sprite.a_2;

/**
 * Sprite whose horizontal position follows the {@link TiltParallaxController} with a
 * depth-dependent parallax.
 */
public final class ParallaxSprite extends a_2 implements DepthItem {

	/**
	 * Depth of this element. Affects the parallax factor.
	 */
	private float depth;
	/**
	 * Parallax-adjusted x position used when drawing.
	 */
	private float offsetX;
	/**
	 * Position wrapped into the controller's offset range.
	 */
	private float scrollX;

	public ParallaxSprite(final float depth, final org.andengine.opengl.texture.a.b region,
						  final org.andengine.opengl.vbo.d vertexBufferManager) {
		super(0, 0, region, vertexBufferManager);
		this.depth = depth;
	}

	@Override
	public final void setX(final float x) {
		// The given x is the centre, and half the width is subtracted to get the left edge.
		a(x - this.t() * .5f, c);
	}

	@Override
	public final void setY(final float y) {
		a(b, y - this.u() * .5f);
	}

	@Override
	public void update(final TiltParallaxController controller) {
		// Java's % keeps the dividend's sign. For example, with min -100 and max 500, a centre of
		// -150 gives -50, then 550 after the loop, so scrollX is 450.
		float offset = (this.b + this.t() * .5f + controller.offset
				- controller.minOffset) % (controller.maxOffset - controller.minOffset);
		// Wrap negative remainders into the range as well.
		while (offset < 0) {
			offset += controller.maxOffset - controller.minOffset;
		}
		this.scrollX = offset + controller.minOffset;
		// Depth must be nonzero, because it is a divisor here.
		offsetX = controller.g() + (scrollX - controller.g())
				* (controller.shiftLimit / (depth * 1.4f));
	}

	@Override
	public float getDepth() {
		return depth;
	}

	@Override
	public void setDepth(final float depth) {
		this.depth = depth;
	}

	@Override
	public void f(final float alpha) {
		a(alpha, alpha, alpha, alpha);
	}

	@Override
	protected final void a_(final org.andengine.opengl.util.c pGLState, final org.andengine.engine.a.a_2 pCamera) {
		final float oldX = this.b;

		final TiltParallaxController controller = (TiltParallaxController) pCamera;
		final float parallaxFactor = depth / controller.shiftLimit;

		// Shift by the current velocity for this draw only; the x position is restored afterwards.
		final float cameraNearX = -controller.getVelocity() * controller.shiftLimit * parallaxFactor
				+ offsetX;

		this.setX(cameraNearX);
		super.a_(pGLState, pCamera);

		// Only x is restored, since setX left y unchanged.
		this.b = oldX;
	}

}
