package com.teltevan.cavelwp.depth;

import org.andengine.entity.a_2;
import org.andengine.entity.c_2;
import org.andengine.entity.d_2;

/**
 * Entity which allows only children to be attached which implement the {@link DepthItem}
 * interface. It updates the {@link DepthItem}s depending on the
 * {@link TiltParallaxController} and reorders the children for drawing depending on their depth.
 */
public final class DepthScene extends a_2 {

	/**
	 * This implementation type-casts the return value of the super class to
	 * DepthItem.
	 */
	@Override
	public final c_2 b(final int index) {
		// The cast holds because a() lets only DepthItems be attached.
		return getDepthItem(index);
	}

	public final DepthItem getDepthItem(final int index) {
		return (DepthItem) super.b(index);
	}

	/**
	 * Throws an exception in case the given child is not an instance of
	 * {@link DepthItem}
	 */
	@Override
	public final void a(final c_2 pChild) {
		// This check is what makes the casts in getDepthItem and a_ hold.
		if (pChild instanceof DepthItem) {
			super.a(pChild);
		} else {
			throw new IllegalArgumentException(
					"Can only attach DepthItems to DepthScene");
		}
	}

	/**
	 * Orders items with a higher depth before items with a lower depth.
	 */
	static final class DepthComparator implements d_2 {

		public static final DepthComparator INSTANCE = new DepthComparator();

		private DepthComparator() {
		} // no instantiation

		@Override
		public final int compare(final Object pLhs, final Object pRhs) {
			final c_2 lhs = (c_2) pLhs;
			final c_2 rhs = (c_2) pRhs;
			if (lhs instanceof DepthItem && rhs instanceof DepthItem) {
				// signum keeps small differences from truncating to 0. For example, 0.3 - 0.1 cast
				// to int directly would be 0.
				return -(int) Math.signum(((DepthItem) lhs).getDepth()
						- ((DepthItem) rhs).getDepth());
			}
			// Children that are not DepthItems compare as equal.
			return 0;
		}
	}

	/**
	 * Updates all attached DepthItems and orders the children by their depth
	 * before drawing.
	 *
	 * @see DepthComparator
	 */
	@Override
	public final void a_(final org.andengine.opengl.util.c pGLState,
						 final org.andengine.engine.a.a_2 pCamera) {

		final org.andengine.util.adt.a.b<c_2> children = this.a_3;

		// The camera must be a TiltParallaxController, or this cast throws.
		final TiltParallaxController controller = (TiltParallaxController) pCamera;

		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				final c_2 child = children.get(i);
				if(child != null) {
					((DepthItem) child).update(controller);
				}
			}
			/* Reorder the children! */
			this.a(DepthComparator.INSTANCE);
		}
		// Drawing happens only after every item has been updated and reordered.
		super.a_(pGLState, pCamera);
	}
}
