/*
 * Prints one start-up frame of the wallpaper for a person to read; it asserts nothing and passes
 * whenever start-up throws nothing.
 */
package com.teltevan.cavelwp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the wallpaper as the host does (the service, its engine, a surface, visible), lets
 * frames run and prints what the last frame drew. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostWallpaperManager.class)
public class StartExample {
	@Test
	public void start() {
		final CaveLiveWallpaper service = Robolectric.setupService(CaveLiveWallpaper.class);
		final WallpaperService.Engine engine = service.onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		// Advancing the main looper's clock by two seconds runs everything scheduled before then,
		// so frames have been drawn when the print happens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.print(service.l().getLastFrame());
	}
}
