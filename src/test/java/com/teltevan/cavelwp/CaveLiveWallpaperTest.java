/*
 * Runs the wallpaper service under Robolectric as a host would and checks each behaviour through
 * what frames draw. start() gives every test a service with an orientation sensor and an engine on
 * a visible 1080 by 1920 surface. Settings change by committing to the default shared preferences,
 * movement by offset commands and sensor events, and time moves as runFor advances the main
 * looper.
 */
package com.teltevan.cavelwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.teltevan.cavelwp.depth.DepthScene;
import com.teltevan.cavelwp.depth.TiltParallaxController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.util.c.Draw;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Each job of the wallpaper, from the start as the host drives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostWallpaperManager.class)
public class CaveLiveWallpaperTest {
	/**
	 * Wind draws are found by this prefix, as their region prints the atlas name before its '@'.
	 */
	private static final String WIND = "BitmapTextureAtlas";
	private CaveLiveWallpaper service;
	private WallpaperService.Engine engine;
	private SharedPreferences preferences;
	private SensorManager sensors;
	private Sensor orientation;

	@Before
	public void start() {
		service = Robolectric.setupService(CaveLiveWallpaper.class);
		sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		engine = service.onCreateEngine();
		// Format 0, 1080 wide and 1920 high, set before the engine is made visible.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		preferences = PreferenceManager.getDefaultSharedPreferences(service);
	}

	private void runFor(final long millis) {
		// Advances the main looper's clock, running every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private List<Draw> frame() {
		runFor(16);
		return service.l().getLastFrame().draws;
	}

	private static List<Draw> drawsOf(final List<Draw> frame, final String texture) {
		final List<Draw> draws = new ArrayList<>();
		for (final Draw draw : frame) {
			if (draw.region().toString().startsWith(texture)) {
				draws.add(draw);
			}
		}
		return draws;
	}

	private void save(final String key, final String value) {
		// commit writes at once, unlike apply, so the value is stored before the test goes on.
		preferences.edit().putString(key, value).commit();
	}

	private TiltParallaxController camera() {
		return (TiltParallaxController) service.h();
	}

	private void tilt(final float azimuth) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{azimuth, 0, 0}).build());
	}

	@Test
	public void startsWithTheSceneOfTheDefaults() {
		final List<Draw> frame = frame();
		for (final String half : new String[]{"Bg1a", "Bg1b", "Bg2a", "Bg2b", "Bg3a", "Bg3b", "Bg4a", "Bg4b", "Bg5a", "Bg5b"}) {
			assertEquals(half, 1, drawsOf(frame, half + "Texture").size());
		}
		// With nothing saved, icicles come in the medium density's counts and the wind in four
		// draws.
		assertEquals(CavePreferences.LowerIciclesDensity.medium.getCount(), drawsOf(frame, "LowerIcicle").size());
		assertEquals(CavePreferences.UpperIciclesDensity.medium.getCount(), drawsOf(frame, "UpperIcicle").size());
		assertEquals(4, drawsOf(frame, WIND).size());
		// The dark corners are on the HUD, drawn over the scene at the camera's corner.
		final Draw corners = frame.get(frame.size() - 1);
		assertEquals("DarkCornersTexture@0.0,0.0", corners.region().toString());
		assertEquals(512, corners.width(), 0);
	}

	@Test
	public void drawsFarToNearAndRepeatsBackgroundsOverTheCamera() {
		final DepthScene lower = (DepthScene) service.l().getScene().b(8);
		frame();
		// Depth must not rise from one child to the next, so farther items are drawn first.
		for (int i = 1; i < lower.m(); i++) {
			assertTrue(lower.getDepthItem(i - 1).getDepth() >= lower.getDepthItem(i).getDepth());
		}
		// The wind plane stands behind the standing icicles.
		assertEquals(WIND, lower.getDepthItem(0).d().toString().split("@")[0]);

		// 0.75 with a step of 0.25 is three screens from the first.
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
		final List<Draw> copies = drawsOf(frame(), "Bg2aTexture");
		final float period = 2 * copies.get(0).width();
		assertTrue(copies.size() > 1);
		// The copies, one period apart, must cover from e() to c(), the last ending at its x plus
		// a period.
		assertTrue(copies.get(0).x() <= camera().e());
		assertTrue(copies.get(copies.size() - 1).x() + period >= camera().c());
		for (int i = 1; i < copies.size(); i++) {
			assertEquals(period, copies.get(i).x() - copies.get(i - 1).x(), 0.01);
		}
	}

	@Test
	public void tiltShiftsTheLayersOnceTheStartupAllows() {
		final float before = drawsOf(frame(), "Bg2aTexture").get(0).x();
		tilt(10);
		// Both readings come during startup, so the offset stays 0.
		tilt(15);
		assertEquals(0, camera().offset, 0);

		runFor(3000);
		// The move counted is 20 - 15 = 5 degrees, so the reading taken during startup still
		// served as the reference.
		tilt(20);
		// 5 degrees at normal speed move the offset by 5 / 180 of its maximum, to the left.
		assertEquals(-5 / 180f * camera().maxOffset, camera().offset, 0.01);
		assertNotEquals(before, drawsOf(frame(), "Bg2aTexture").get(0).x());
	}

	@Test
	public void homeScreenOffsetsMoveTheCamera() {
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		// 0.5 with a step of 0.25 is two screens along; each screen moves e() by minus the normal
		// transition speed.
		assertEquals(-2 * CavePreferences.TransitionSpeed.normal.getValue(), camera().e(), 0);
	}

	@Test
	public void aNewSurfaceSizeResetsTheOffsetBounds() {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1920, 1080);
		// Bounds follow the new width: 1920 × 1.3 = 2496 either way, and d() gives the new height
		// of 1080.
		assertEquals(-1920 * 1.3f, camera().minOffset, 0.01);
		assertEquals(1920 * 1.3f, camera().maxOffset, 0.01);
		assertEquals(1080, camera().d(), 0);
	}

	private int brightestWindLayer() {
		final List<Draw> wind = drawsOf(frame(), WIND);
		int brightest = 0;
		for (int i = 1; i < wind.size(); i++) {
			if (wind.get(i).alpha() > wind.get(brightest).alpha()) {
				brightest = i;
			}
		}
		return brightest;
	}

	@Test
	public void windLayersPlayInTurnAndWrap() {
		final int[] expected = {0, 1, 2, 3, 0};
		// Checks fall about 2, 5, 8, 11 and 14 seconds in, so a new layer leads every 3 seconds
		// and the fifth check wraps to layer 0.
		for (final int layer : expected) {
			runFor(2000);
			assertEquals(layer, brightestWindLayer());
			runFor(1000);
		}
	}

	@Test
	public void theSettingsScreenReachesTheWallpaper() {
		final CaveSettings settings = Robolectric.setupActivity(CaveSettings.class);
		final ListPreference wind = (ListPreference) settings.findPreference("ShowWind");
		assertEquals("show", wind.getValue());
		wind.setValue("hide");
		assertEquals(0, drawsOf(frame(), WIND).size());
	}

	@Test
	public void icicleSettingsRebuildTheSceneOnlyWhenChanged() {
		final Object firstChild = service.l().getScene().b(0);
		save("UpperIciclesDensity", "high");
		assertEquals(CavePreferences.UpperIciclesDensity.high.getCount(), drawsOf(frame(), "UpperIcicle").size());
		save("ShowLowerIcicles", "hide");
		// Hiding the lower icicles removes their draws and replaces the scene's first child, so
		// the scene was rebuilt.
		assertEquals(0, drawsOf(frame(), "LowerIcicle").size());
		assertNotEquals(firstChild, service.l().getScene().b(0));

		// Removed, then saved as it was: nothing differs, so nothing is rebuilt.
		final Object rebuiltChild = service.l().getScene().b(0);
		// Both the removal and the save report a change, and neither may replace the first child.
		preferences.edit().remove("UpperIciclesDensity").commit();
		save("UpperIciclesDensity", "high");
		assertEquals(rebuiltChild, service.l().getScene().b(0));
	}

	@Test
	public void windTurnsOffAndOnAlone() {
		final List<Draw> before = frame();
		save("ShowWind", "hide");
		final List<Draw> without = frame();
		assertEquals(0, drawsOf(without, WIND).size());
		// Without its wind draws the earlier frame must equal the new one, so hiding wind leaves
		// every other draw and its order unchanged.
		before.removeAll(drawsOf(before, WIND));
		assertEquals(before, without);

		save("ShowWind", "show");
		assertEquals(4, drawsOf(frame(), WIND).size());
	}

	private float cornersAlpha() {
		final List<Draw> frame = frame();
		return frame.get(frame.size() - 1).alpha();
	}

	@Test
	public void dayAndNightTintTheDarkCorners() {
		save("DayAndNightMode", "always_day");
		assertEquals(0.7f, cornersAlpha(), 0);
		save("DayAndNightMode", "always_night");
		assertEquals(1f, cornersAlpha(), 0);

		// At ten o'clock: day from 9:00 to 11:00, night from 11:00.
		SystemClock.setCurrentTimeMillis(Duration.ofHours(10).toMillis());
		// 10:00 lies inside 9:00 to 11:00, giving day and 0.7; it lies outside 11:00 to 23:00,
		// giving night and 1.
		save("SunshineTime", "9:00");
		save("SunsetTime", "11:00");
		save("DayAndNightMode", "depends_on_the_time");
		assertEquals(0.7f, cornersAlpha(), 0);
		save("SunshineTime", "11:00");
		save("SunsetTime", "23:00");
		assertEquals(1f, cornersAlpha(), 0);
	}

	@Test
	public void speedSettingsTakeEffect() {
		save("TransitionSpeed", "fast");
		// One screen along, so e() moves by minus the fast speed alone.
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		assertEquals(-CavePreferences.TransitionSpeed.fast.getValue(), camera().e(), 0);

		save("SensorMovementSpeed", "fast");
		runFor(3000);
		tilt(10);
		// The first reading only sets the reference; the 2 degrees from 10 to 12 move the offset
		// twice as far as normal speed would: 2 × 2 / 180 of the maximum.
		tilt(12);
		assertEquals(-2 * 2 / 180f * camera().maxOffset, camera().offset, 0.01);
	}

	@Test
	public void aDoubleTapMovesTheIcicles() {
		final List<Draw> before = frame();
		// Taps 1 second apart are not a double tap: the frame after the second still shows the
		// icicles unchanged.
		engine.onCommand(WallpaperManager.COMMAND_TAP, 0, 0, 0, null, false);
		runFor(1000);
		engine.onCommand(WallpaperManager.COMMAND_TAP, 0, 0, 0, null, false);
		final List<Draw> afterOneTap = frame();

		// This tap comes one 16 ms frame after the second, close enough to move both icicle kinds
		// while their counts stay.
		engine.onCommand(WallpaperManager.COMMAND_TAP, 0, 0, 0, null, false);
		final List<Draw> after = frame();
		for (final String icicle : new String[]{"UpperIcicle", "LowerIcicle"}) {
			assertEquals(drawsOf(before, icicle), drawsOf(afterOneTap, icicle));
			assertEquals(drawsOf(before, icicle).size(), drawsOf(after, icicle).size());
			assertNotEquals(drawsOf(before, icicle), drawsOf(after, icicle));
		}
	}
}
