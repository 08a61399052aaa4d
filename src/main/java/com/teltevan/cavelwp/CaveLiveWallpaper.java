/*
 * Drives the cave wallpaper from engine callbacks that share three pieces of state: the
 * preferences, the camera and the rearrange trigger. onCreateCamera must run first, because
 * onCreateScene reuses the preferences and camera it made. The scene step then loads textures,
 * attaches the scene to the camera and starts the startup clock. Sensor readings are listened for
 * only while the wallpaper is visible. Each reading becomes a speed, from the change since the
 * previous azimuth, and a tilt weighted by the time elapsed since scene creation.
 */
package com.teltevan.cavelwp;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.teltevan.cavelwp.depth.TiltParallaxController;
import com.teltevan.cavelwp.display.Viewport;

import org.andengine.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * The wallpaper service. The first surface builds the cave from the preferences; orientation
 * readings, home-screen offsets, new surface sizes and taps are handed on to its parts.
 */
public final class CaveLiveWallpaper extends BaseLiveWallpaperService implements SensorEventListener {
	/**
	 * The startup progress given to the tilt rises from 0 to 1 over this time.
	 */
	private static final float STARTUP_MILLIS = 3000;

	// Kept here, since shared preferences hold their listeners weakly.
	private CavePreferences preferences;
	private TiltParallaxController camera;
	private RearrangeTrigger rearrangeTrigger;
	private long startTime;
	private float lastAzimuth = Float.NaN;

	@Override
	protected org.andengine.engine.a.a_2 onCreateCamera(final int pWidth, final int pHeight) {
		// Built here rather than in onCreateScene because the camera needs it; the same instance
		// is later handed to the WallpaperContext.
		preferences = new CavePreferences(this);
		camera = new TiltParallaxController(new Viewport(pWidth, pHeight), preferences);
		return camera;
	}

	@Override
	protected void onCreateScene(final org.andengine.entity.b.c pScene) {
		final WallpaperContext wallpaperContext = new WallpaperContext(this, preferences);
		wallpaperContext.loadTextures();
		wallpaperContext.attachScene(pScene, camera);
		rearrangeTrigger = new RearrangeTrigger(wallpaperContext);
		startTime = SystemClock.uptimeMillis();
	}

	@Override
	protected void onSurfaceSizeChanged(final int pWidth, final int pHeight) {
		camera.onSurfaceChanged(pWidth, pHeight);
	}

	@Override
	protected void onVisibilityChanged(final boolean pVisible) {
		final SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (pVisible) {
			// lastAzimuth is not reset on hiding, so the first reading after the wallpaper
			// reappears is compared with the last one taken before it was hidden.
			sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
		} else {
			// Removes this listener from every sensor it was registered for, so no readings arrive
			// while hidden.
			sensors.unregisterListener(this);
		}
	}

	@Override
	protected void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXStep, final float pYStep) {
		// The launcher gives the offset in steps of 1 / (screens - 1); one screen gives step 0.
		final int desktopCount = pXStep > 0 ? Math.round(1 / pXStep) + 1 : 1;
		// Example: five screens give a step of 0.25, so there are round(1 / 0.25) + 1 = 5
		// desktops, and an offset of 0.5 gives desktop round(0.5 / 0.25) = 2, counting from 0.
		final int desktop = pXStep > 0 ? Math.round(pXOffset / pXStep) : 0;
		if (camera != null) {
			camera.onOffsetsChanged(pXOffset, pYOffset, pXStep, pYStep, desktop, desktopCount);
		}
	}

	@Override
	protected void onCommand(final String pAction) {
		// Taps arriving before the scene exists find no trigger and are dropped.
		if (rearrangeTrigger != null) {
			rearrangeTrigger.onCommand(pAction);
		}
	}

	@Override
	public void onSensorChanged(final SensorEvent pEvent) {
		// For the orientation sensor, values[0] is the azimuth; it is read before the null check,
		// but nothing happens with it while there is no camera.
		final float azimuth = pEvent.values[0];
		if (camera == null) {
			return;
		}
		// The first reading only sets the baseline; a speed needs two readings.
		if (!Float.isNaN(lastAzimuth)) {
			camera.applySensorSpeed(WallpaperContext.angleDifference(lastAzimuth, azimuth));
		}
		lastAzimuth = azimuth;
		// The long-to-float division gives fractional progress: 1500 ms after scene creation
		// yields 1500 / 3000 = 0.5, and from 3000 ms on Math.min holds it at 1.
		camera.updateTilt(azimuth, Math.min(1, (SystemClock.uptimeMillis() - startTime) / STARTUP_MILLIS));
	}

	@Override
	public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
	}
}
