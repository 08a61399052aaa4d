/*
 * Robolectric shadow under which WallpaperManager reports a desired minimum height of 1920, the
 * same as the portrait surface height the wallpaper tests set.
 */
package com.teltevan.cavelwp;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The launcher's part under Robolectric: on a phone the launcher sets the wallpaper's desired
 * minimum height, and Robolectric's own WallpaperManager shadow does not load at SDK 35.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {
	public static final int DESIRED_MINIMUM_HEIGHT = 1920;

	@Implementation
	protected int getDesiredMinimumHeight() {
		return DESIRED_MINIMUM_HEIGHT;
	}
}
