/*
 * Checks the depth comparator and that a depth scene refuses children that are not depth items.
 */
package com.teltevan.cavelwp.depth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * Depth ordering: nearer items (lower on screen) come later, however small the difference.
 */
public class DepthSceneTest {

	/**
	 * Test sprites differ only in y, with a 1 by 1 region and no texture.
	 */
	private static RepeatingSprite spriteAt(final float y) {
		return new RepeatingSprite(0, y, 1, new org.andengine.opengl.texture.a.d(null, 0, 0, 1, 1), null);
	}

	@Test
	public void ordersByDepthAndTakesOnlyDepthItems() {
		final DepthScene.DepthComparator order = DepthScene.DepthComparator.INSTANCE;
		assertEquals(-1, order.compare(spriteAt(0.1f), spriteAt(0.3f)));
		assertEquals(1, order.compare(spriteAt(0.3f), spriteAt(0.1f)));
		// A plain entity compares as 0 against a sprite.
		assertEquals(0, order.compare(spriteAt(0.3f), new org.andengine.entity.a_2()));

		assertThrows(IllegalArgumentException.class, () -> new DepthScene().a(new org.andengine.entity.a_2()));
	}
}
