package com.teltevan.cavelwp.depth;

import org.andengine.entity.c_2;

public interface DepthItem extends c_2 {

	/**
	 * The depth defines the relative distance of this item to the camera.
	 * Items with higher depth are further away from the camera and are
	 * drawn first.
	 *
	 * @return The depth of this item
	 */
	float getDepth();
	/**
	 * RepeatingSprite takes this value as its parallax factor instead of its depth.
	 */
	void setDepth(float depth);

	// Size and texture region accessors, provided by the sprite base class.
	void a(float width);
	void a_(float height);
	float a();
	float b();

	org.andengine.opengl.texture.a.b d();
	/**
	 * DepthScene calls this before every draw, ahead of reordering by depth.
	 */
	void update(TiltParallaxController controller);

	/**
	 * Both sprite implementations treat x as the centre and subtract half the width.
	 */
	void setX(float offsetX);
	void setY(float y);
}
