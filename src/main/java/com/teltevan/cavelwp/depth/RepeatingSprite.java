package com.teltevan.cavelwp.depth;

import org.andengine.entity.sprite.a_2;

/**
 * Sprite which is drawn repeatedly along the x axis to cover the camera and which scrolls
 * with the {@link TiltParallaxController}.
 */
public final class RepeatingSprite extends a_2 implements DepthItem {

	/**
	 * Factor by which the controller offset moves this sprite.
	 */
	private float parallaxFactor;

	public RepeatingSprite(final float pX, final float pY, final float parallaxFactor, final org.andengine.opengl.texture.a.b pTextureRegion,
						   final org.andengine.opengl.vbo.d pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.parallaxFactor = parallaxFactor;
	}

	@Override
	public final void a_(final org.andengine.opengl.util.c pGLState, final org.andengine.engine.a.a_2 pCamera) {
		final TiltParallaxController controller = (TiltParallaxController) pCamera;
		// Paired with h() at the end, so the translations made below stay within this draw.
		pGLState.g();

		final float cameraEnd = controller.c();
		final float cameraStart = controller.e;
		final float textureWidth = f * 2048.0f;
		/*
		 * Start with a copy left of both the camera start and the origin, then draw copies
		 * side by side until the end is reached.
		 */
		float currentX = ((-controller.e + controller.offset) * parallaxFactor + controller.e
				+ -(1.8f * (1.0f - parallaxFactor - 0.25f)) * controller.getVelocity() * controller.shiftLimit)
				% textureWidth;
		// Moves the start left until it is at or before both cameraStart and 0.
		while (currentX > cameraStart || currentX > 0) {
			currentX -= textureWidth;
		}
		pGLState.a(currentX, 0);
		// At least one copy is drawn, even when the start is already past cameraEnd.
		do {
			super.a_(pGLState, pCamera);
			pGLState.a(textureWidth, 0);
			currentX += textureWidth;

		} while (currentX < cameraEnd);

		pGLState.h();
	}

	@Override
	public final void setX(final float x) {
		a(x - this.t() * .5f, c);
	}

	@Override
	public final void setY(final float y) {
		a(b, y - this.u() * .5f);
	}

	/**
	 * Uses the given depth as the new parallax factor.
	 */
	@Override
	public void setDepth(final float depth) {
		// This changes only the parallax factor, so getDepth is unaffected.
		this.parallaxFactor = depth;
	}

	@Override
	public float getDepth() {
		// The negation of c, so a larger c sorts later in DepthScene.
		return -this.c;
	}

	@Override
	public void update(TiltParallaxController controller) {
	}

}
