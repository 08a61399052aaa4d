package com.teltevan.cavelwp.depth;

import java.util.ArrayList;
import java.util.Arrays;

import org.andengine.entity.a_2;

/**
 * A composition of several {@link DepthItem}s that shall be treated as one unit. The items are
 * attached as children of this entity. This layer has its own depth value, which is used to
 * order it among the other items of a {@link DepthScene}.
 */
public final class CompositeLayer extends a_2 implements DepthItem {

	final ArrayList<DepthItem> layers = new ArrayList<DepthItem>();
	private final float depth;

	/**
	 * Creates a layer consisting of several {@link DepthItem}s and a depth value
	 * associated with this layer.
	 * @param depth The depth of this layer
	 * @param layers The items of this layer
	 */
	public CompositeLayer(final float depth, final DepthItem ... layers) {
		// Items keep their given order, and playLayer indices refer to this order.
		this.layers.addAll(Arrays.asList(layers));
        for (DepthItem layer : this.layers)
            this.a(layer);
		this.depth = depth;
		// Runs after every item has been added, so each one receives the 0.05 values.
		applyDefaultColor();
	}

	@Override
	public float a() {
		// Only the first item is consulted, and an empty layer reports 0.
		return (layers != null && !layers.isEmpty())?layers.get(0).a():0;
	}

	@Override
	public void a(final float width) {
		for (final DepthItem layer : layers) {
			layer.a(width);
		}
	}

	@Override
	public float b() {
		return (layers != null && !layers.isEmpty())?layers.get(0).b():0;
	}

	@Override
	public void a_(final float height) {
		for (final DepthItem layer : layers) {
			layer.a_(height);
		}
	}

	@Override
	public void setX(final float x) {
		for (final DepthItem layer : layers) {
			layer.setX(x);
		}
	}

	@Override
	public void setY(final float y) {
		for (final DepthItem layer : layers) {
			layer.setY(y);
		}
	}

	@Override
	public void e(final float rotation) {
		for (final DepthItem layer : layers) {
			layer.e(rotation);
		}
	}

	@Override
	public void f(final float alpha) {
		for (final DepthItem layer : layers) {
			// Passes alpha to all four arguments, as applyDefaultColor does with 0.05.
			layer.a(alpha, alpha, alpha, alpha);
		}
	}

	@Override
	public void setDepth(final float depth) {
		for (final DepthItem layer : layers) {
			layer.setDepth(depth);
		}
	}

	@Override
	public void update(final TiltParallaxController controller) {
		for (final DepthItem layer : layers) {
			layer.update(controller);
		}
	}

	@Override
	public float getDepth() {
		return depth;
	}

	/**
	 * This implementation returns the texture region of the first item in the layers
	 * collection only, so it might not represent the actual drawn content.
	 */
	@Override
	public org.andengine.opengl.texture.a.b d() {
		return (layers != null && !layers.isEmpty())?layers.get(0).d():null;
	}

	/**
	 * Set the width of all layers (and keep their aspects)
	 * @param desiredWidth The width all layers should have
	 */
	public void setWidthKeepingAspect(final float desiredWidth) {
		for(final DepthItem layer : layers) {
			// The ratio must be taken before the width changes. For example, 512 wide and 256 high
			// with a desired width of 1024 gives 2 and a height of 512. A zero width divides by
			// zero.
			final float scalePct = desiredWidth / layer.a();
			layer.a(desiredWidth);
			layer.a_(scalePct * layer.b());
		}
	}

	private void applyDefaultColor() {
		for(DepthItem layer : layers) {
			layer.a(0.05f, 0.05f, 0.05f, 0.05f);
		}
	}

	/**
	 * Starts playing the layers one after another, beginning with the first one.
	 */
	public final void startCycle() {
		playLayer(0);
	}

	/**
	 * Restarts the modifiers of the given layer; when its first modifier has finished,
	 * the next layer (wrapping around to the first) is played.
	 */
	public final void playLayer(final int layerIndex) {
		// The index must be between 0 and size minus 1, so startCycle on an empty layer throws.
		layers.get(layerIndex).o();
		layers.get(layerIndex).a(new org.andengine.entity.a.c(
				new org.andengine.entity.a.d(new NextLayerListener(this, layerIndex)),
				new org.andengine.entity.a.d()));
	}
}
