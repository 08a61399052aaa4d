/*
 * Chains the layers of a CompositeLayer: when the modifier of one layer finishes, the following
 * layer is played, so the layers play in turn and endlessly.
 */
package com.teltevan.cavelwp.depth;

final class NextLayerListener implements org.andengine.util.d.d.a {
    private CompositeLayer owner;
	private final int index;

	NextLayerListener(CompositeLayer owner, final int index) {
	    this.owner = owner;
		this.index = index;
	}

	/**
	 * Nothing happens when the modifier starts; only its end moves the cycle on.
	 */
	@Override
	public final void a(Object item) {
	}

	@Override
	public final void a(org.andengine.util.d.d modifier, Object item) {
		// Wraps past the last layer, e.g. with 3 layers index 2 gives (2 + 1) % 3 = 0.
		int nextIndex = (index + 1) % owner.layers.size();
		owner.playLayer(nextIndex);
	}
}
