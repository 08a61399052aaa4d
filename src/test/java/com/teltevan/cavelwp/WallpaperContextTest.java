/*
 * Tests WallpaperContext's static helpers directly, without Robolectric's runner, reaching the
 * private point generator through reflection.
 */
package com.teltevan.cavelwp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

/**
 * The rules under the jobs: angle wrapping, icicle spacing, and the stream helpers.
 */
public class WallpaperContextTest {

	@Test
	public void angleDifferenceWrapsIntoHalfCircles() {
		// The result is the second angle minus the first, brought into -180 to 180 with both ends
		// kept: 1000 - 0 is 280 after whole turns and -80 after one more.
		assertEquals(20, WallpaperContext.angleDifference(350, 10), 0);
		assertEquals(-20, WallpaperContext.angleDifference(10, 350), 0);
		assertEquals(-80, WallpaperContext.angleDifference(0, 1000), 0);
		assertEquals(180, WallpaperContext.angleDifference(0, 180), 0);
		assertEquals(-180, WallpaperContext.angleDifference(0, -180), 0);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void randomPointsKeepTheirDistanceInTheUnitSquare() throws Exception {
		// Private and static, so it is opened with setAccessible and invoked with a null receiver.
		final Method randomPoints = WallpaperContext.class.getDeclaredMethod("randomPoints", int.class, float.class);
		randomPoints.setAccessible(true);
		final List<PointF> points = (List<PointF>) randomPoints.invoke(null, 16, 0.15f);
		assertEquals(16, points.size());
		for (final PointF p : points) {
			assertTrue(p.x >= 0 && p.x < 1 && p.y >= 0 && p.y < 1);
			for (final PointF q : points) {
				assertTrue(p == q || Math.hypot(p.x - q.x, p.y - q.y) >= 0.15f);
			}
		}
		// No points asked gives an empty list even at a spacing of 2, which no two points in the
		// unit square could keep.
		assertTrue(((List<PointF>) randomPoints.invoke(null, 0, 2f)).isEmpty());
	}

	/**
	 * Byte i holds (byte) i, so a value read back shows its position, as index 9999 does.
	 */
	private static InputStream bytes(final int count) {
		final byte[] data = new byte[count];
		for (int i = 0; i < count; i++) {
			data[i] = (byte) i;
		}
		return new ByteArrayInputStream(data);
	}

	@Test
	public void streamHelpersReadWhatIsAskedOrFail() throws IOException {
		// readBytes stops at the limit, reads to the end on -1 and returns a shorter stream whole.
		assertEquals(9000, WallpaperContext.readBytes(bytes(20000), 9000).length);
		assertEquals(20000, WallpaperContext.readBytes(bytes(20000), -1).length);
		assertEquals(100, WallpaperContext.readBytes(bytes(100), 500).length);

		final byte[] data = new byte[10000];
		WallpaperContext.readFully(bytes(20000), 10000, data);
		assertEquals((byte) 9999, data[9999]);
		// readFully must fill exactly the limit; a buffer shorter than the limit also throws.
		assertEquals("ReadLimit: '10', Read: '6'.",
				assertThrows(IOException.class, () -> WallpaperContext.readFully(bytes(6), 10, new byte[10])).getMessage());
		assertThrows(IOException.class, () -> WallpaperContext.readFully(bytes(20), 10, new byte[5]));

		final byte[] pattern = {2, 3};
		assertTrue(WallpaperContext.equalsAt(new byte[]{1, 2, 3}, 1, pattern, 2));
		assertFalse(WallpaperContext.equalsAt(new byte[]{1, 2, 3}, 0, pattern, 2));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> WallpaperContext.equalsAt(new byte[]{1, 2, 3}, 2, pattern, 2));
		WallpaperContext.closeQuietly(null);
	}
}
