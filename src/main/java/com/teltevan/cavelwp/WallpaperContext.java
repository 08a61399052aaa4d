/*
 * Builds and keeps up a layered cave scene for a live wallpaper. It loads PVR textures for five
 * background strips, two optional rows of icicles, a dark-corners overlay and an optional wind
 * layer, then attaches them to a scene as depth-tagged sprites. Preferences read in the
 * constructor decide which parts exist, how many icicles are scattered and whether the day or
 * night tint applies. Later preference changes rebuild the whole scene, rebuild only the wind, or
 * retint. Call order matters: loadTextures, then attachScene, and only then rebuilds or
 * rearranges, which reuse the stored scene, controller, depth scenes and regions.
 */
package com.teltevan.cavelwp;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.format.Time;

import com.teltevan.cavelwp.libraries.settings.PreferenceStore;
import com.teltevan.cavelwp.libraries.settings.SensorListener;
import com.teltevan.cavelwp.libraries.textures.TextureRegionFactory;
import com.teltevan.cavelwp.depth.CompositeLayer;
import com.teltevan.cavelwp.depth.DepthItem;
import com.teltevan.cavelwp.depth.DepthScene;
import com.teltevan.cavelwp.depth.ParallaxSprite;
import com.teltevan.cavelwp.depth.RepeatingSprite;
import com.teltevan.cavelwp.depth.TiltParallaxController;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.andengine.opengl.texture.a_2;
import org.andengine.opengl.texture.a.b;
import org.andengine.opengl.texture.atlas.bitmap.a;
import org.andengine.opengl.texture.compressed.pvr.PVRTexture;

public final class WallpaperContext implements RearrangeTrigger.Listener, SensorListener {
	/**
	 * Reference width in the same units as WALLPAPER_DEFAULT_HEIGHT. Icicle x positions span 0 to
	 * this width times heightRatio, so a ratio of 0.5 spreads them over 0 to 2048.
	 */
	private static final int WALLPAPER_DEFAULT_WIDTH = 4096;
	/**
	 * Divisor for every heightRatio in this class: the desired minimum wallpaper height divided by
	 * this value. A 1920-pixel desired height gives 1.25, and every hard-coded coordinate below is
	 * multiplied by that ratio.
	 */
	private static final int WALLPAPER_DEFAULT_HEIGHT = 1536;
	/**
	 * Multiplier in the upper icicle height formula in createUpperIcicles; the lower row uses
	 * ICICLE_LOWER_DEFAULT_HEIGHT_SCALE instead.
	 */
	private static final float ICICLE_DEFAULT_HEIGHT_SCALE = 0.33f;
	private static final float ICICLE_LOWER_DEFAULT_HEIGHT_SCALE = 0.28f;
	/**
	 * Total spread of the random height factor. rand*0.1 - 0.05 is added to 1, so each icicle's
	 * factor lies between 0.95 and just under 1.05.
	 */
	private static final float ICICLE_DEFAULT_HEIGHT_VARIATION = 0.1f;
	/**
	 * Passed to i() on every background and icicle sprite together with heightRatio. It also
	 * multiplies the wind plane's width and position, so changing it moves all of these together.
	 */
	private static final float BACKGROUND_PARALLAX_FACTOR = 2;
	/**
	 * Equal to the bg4 layer depth (0.67f); keep the two in step.
	 */
	private static final float LOWER_ICICLES_DEPTH = 0.67f;
	/**
	 * Matches the depth given to the bg5 sprites in attachScene; onRearrange reapplies it to every
	 * moved upper icicle.
	 */
	private static final float UPPER_ICICLES_DEPTH = 0.95f;
	/**
	 * Wind plane width, x and y in reference units. createWindLayers multiplies each by
	 * heightRatio and BACKGROUND_PARALLAX_FACTOR, so at ratio 0.5 the plane is 1300 wide at (607,
	 * 470).
	 */
	private static final float WIND_PLANE_WIDTH = 1300;
	private static final float WIND_PLANE_X = 607;
	private static final float WIND_PLANE_Y = 470;

	// ===========================================================
	// Fields
	// ===========================================================
	private final ArrayList<a_2> textures;
	final CaveLiveWallpaper wallpaper;
	private org.andengine.entity.b.c scene;
	private TiltParallaxController tiltController;
	private org.andengine.entity.sprite.a_2 darkCornersSprite;
	/**
	 * Set only by updateDayNight and read by applyTint; it lets updateDayNight skip retinting when
	 * the computed state has not changed.
	 */
	private boolean isDay;


	private a_2 darkCornersTexture;
	private b darkCornersRegion;

	private b bg1aRegion;
	private b bg1bRegion;
	private b bg2aRegion;
	private b bg2bRegion;
	private b bg3aRegion;
	private b bg3bRegion;
	private b bg4aRegion;
	private b bg4bRegion;
	private b bg5aRegion;
	private b bg5bRegion;

	/**
	 * Both depth scenes are created fresh on each attachScene. The lower one holds lower icicles
	 * and wind layers and the upper one holds upper icicles; onRearrange and rebuildWind reach
	 * into them.
	 */
	private DepthScene lowerScene;
	private DepthScene upperScene;

	/**
	 * Filled by loadTextures only while upper icicles are shown. pickRandom chooses sprite regions
	 * from it, and onRearrange uses it to pick out icicles among the items of upperScene.
	 */
	private b[] upperIcicleRegions;
	private b upperIcicle1Region;
	private b upperIcicle2Region;
	private b upperIcicle3Region;
	private b upperIcicle4Region;
	private b upperIcicle5Region;
	private b upperIcicle6Region;
	private b upperIcicle7Region;

	/**
	 * Plays the same role as upperIcicleRegions for the lower row, used by createLowerIcicles and
	 * updateLowerIcicles.
	 */
	private b[] lowerIcicleRegions;
	private b lowerIcicle1Region;
	private b lowerIcicle2Region;
	private b lowerIcicle3Region;
	private b lowerIcicle4Region;
	private b lowerIcicle5Region;
	private b lowerIcicle6Region;
	private b lowerIcicle7Region;
	private b lowerIcicle8Region;

	/**
	 * Each wind layer added to lowerScene is also recorded here, so rebuildWind can detach exactly
	 * those layers before rebuilding.
	 */
	private final ArrayList<DepthItem> windLayers = new ArrayList<>();
	private b windRegion1;
	private b windRegion2;
	private b windRegion3;
	private b windRegion4;

	/**
	 * These flags and densities hold the last applied values. onPreferenceChanged compares
	 * incoming values against them and acts only on a real change.
	 */
	private CavePreferences.UpperIciclesDensity upperDensity;
	private boolean showUpperIcicles;
	private CavePreferences.LowerIciclesDensity lowerDensity;
	private boolean showLowerIcicles;
	private boolean showWind;
	private a windAtlas;

	private CavePreferences.DayAndNightMode dayNightMode;
	/**
	 * Only hour and minute are used; updateDayNight copies them onto today's date.
	 */
	private Time sunshineTime;
	private Time sunsetTime;

	// ===========================================================
	// Constructors
	// ===========================================================
	public WallpaperContext(final CaveLiveWallpaper pWallpaper, CavePreferences preferences) {
		wallpaper = pWallpaper;
		textures = new ArrayList<>();

		// Show flags and densities are read once here; later changes arrive through
		// onPreferenceChanged after the registration at the end.
		showUpperIcicles = preferences.get(CavePreferences.ShowUpperIcicles.class).isEnabled();
		upperDensity = preferences.get(CavePreferences.UpperIciclesDensity.class);
		showLowerIcicles = preferences.get(CavePreferences.ShowLowerIcicles.class).isEnabled();
		lowerDensity = preferences.get(CavePreferences.LowerIciclesDensity.class);
		showWind = preferences.get(CavePreferences.ShowWind.class).isEnabled();

		dayNightMode = preferences.get(CavePreferences.DayAndNightMode.class);
		// The preference is split on ":" and each half parsed as an integer, so "07:30" gives hour
		// 7 and minute 30. A value without a colon throws ArrayIndexOutOfBoundsException, and a
		// non-numeric part throws NumberFormatException.
		String sunshine = preferences.getString("SunshineTime");
		sunshineTime = new Time();
		String[] time = sunshine.split(":");
		sunshineTime.hour = Integer.parseInt(time[0]);
		sunshineTime.minute = Integer.parseInt(time[1]);

		String sunset = preferences.getString("SunsetTime");
		sunsetTime = new Time();
		String[] setTime = sunset.split(":");
		sunsetTime.hour = Integer.parseInt(setTime[0]);
		sunsetTime.minute = Integer.parseInt(setTime[1]);
		// Forced so isDay is set from the mode at once. darkCornersSprite does not exist yet, so
		// applyTint does nothing here and the tint takes effect in attachScene.
		updateDayNight(true);
		preferences.registerListener(this);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public final void onPreferenceChanged(PreferenceStore pPreferenceStore, String pKey) {
		// Each branch handles one key, and a null key matches none. Show, density and mode
		// branches return after acting, while a value equal to the stored one falls through with
		// no effect. Icicle changes rebuild the whole scene because icicle textures are loaded
		// only for enabled rows.
		if (pKey != null && pKey.equals(CavePreferences.ShowUpperIcicles.class.getSimpleName())) {
			boolean show = pPreferenceStore.get(CavePreferences.ShowUpperIcicles.class).isEnabled();
			if (show != showUpperIcicles) {
				showUpperIcicles = show;
				rebuildScene();
				return;
			}
		}

		if (pKey != null && pKey.equals(CavePreferences.UpperIciclesDensity.class.getSimpleName())) {
			CavePreferences.UpperIciclesDensity density = pPreferenceStore.get(CavePreferences.UpperIciclesDensity.class);
			if (density != null && !density.equals(upperDensity)) {
				upperDensity = density;
				rebuildScene();
				return;
			}
		}

		if (pKey != null && pKey.equals(CavePreferences.ShowLowerIcicles.class.getSimpleName())) {
			boolean show = pPreferenceStore.get(CavePreferences.ShowLowerIcicles.class).isEnabled();
			if (show != showLowerIcicles) {
				showLowerIcicles = show;
				rebuildScene();
				return;
			}
		}

		if (pKey != null && pKey.equals(CavePreferences.LowerIciclesDensity.class.getSimpleName())) {
			CavePreferences.LowerIciclesDensity density = pPreferenceStore.get(CavePreferences.LowerIciclesDensity.class);
			if (density != null && !density.equals(lowerDensity)) {
				lowerDensity = density;
				rebuildScene();
				return;
			}
		}

		// Toggling wind rebuilds only the wind layer and leaves the rest of the scene in place.
		if (pKey != null && pKey.equals(CavePreferences.ShowWind.class.getSimpleName())) {
			boolean show = pPreferenceStore.get(CavePreferences.ShowWind.class).isEnabled();
			if (show != showWind) {
				showWind = show;
				rebuildWind();
				return;
			}
		}

		// Recomputed without force, so applyTint runs only if isDay actually flips.
		if (pKey != null && pKey.equals(CavePreferences.DayAndNightMode.class.getSimpleName())) {
			CavePreferences.DayAndNightMode mode = pPreferenceStore.get(CavePreferences.DayAndNightMode.class);
			if (mode != null && !mode.equals(dayNightMode)) {
				dayNightMode = mode;
				updateDayNight(false);
				return;
			}
		}

		// Parsed the same way as in the constructor; the stored time is replaced only when the
		// hour or the minute differs.
		if (pKey != null && pKey.equals("SunshineTime")) {
			String sunshine = pPreferenceStore.getString("SunshineTime");
			Time time = new Time();
			String[] times = sunshine.split(":");
			time.hour = Integer.parseInt(times[0]);
			time.minute = Integer.parseInt(times[1]);
			if (time.hour != sunshineTime.hour || time.minute != sunshineTime.minute) {
				sunshineTime = time;
				updateDayNight(false);
			}
		}

		if (pKey != null && pKey.equals("SunsetTime")) {
			String sunset = pPreferenceStore.getString("SunsetTime");
			Time time = new Time();
			String[] times = sunset.split(":");
			time.hour = Integer.parseInt(times[0]);
			time.minute = Integer.parseInt(times[1]);
			if (time.hour != sunsetTime.hour || time.minute != sunsetTime.minute) {
				sunsetTime = time;
				updateDayNight(false);
			}
		}
	}

	/**
	 * Moves the icicles already in the scene to freshly drawn random positions instead of creating
	 * new sprites, so textures and counts stay the same.
	 */
	@Override
	public final void onRearrange() {
		if (showUpperIcicles) {
			ArrayList<DepthItem> icicles = new ArrayList<>();
			List<b> regions = Arrays.asList(upperIcicleRegions);
			for (int i = 0; i < upperScene.m(); i++) {
				// Only items whose d() result is one of the upper icicle regions are moved.
				if (regions.contains(upperScene.getDepthItem(i).d())) {
					icicles.add(upperScene.getDepthItem(i));
				}
			}
			float heightRatio = wallpaper.getWallpaperDesiredMinimumHeight() / (float) WALLPAPER_DEFAULT_HEIGHT;
			float leftPos = 0 * heightRatio;
			float rightPos = WALLPAPER_DEFAULT_WIDTH * heightRatio;
			float rangeWidth = rightPos - leftPos;

			float topPos = 0 * heightRatio;
			float bottomPos = 90 * heightRatio;
			float rangeHeight = bottomPos - topPos;

			float topPosInner = 50 * heightRatio;
			float bottomPosInner = 370 * heightRatio;
			float rangeHeightInner = bottomPosInner - topPosInner;

			// One point per configured icicle is drawn in the unit square, and point i moves
			// icicle i. The number of icicles found must therefore not exceed
			// upperDensity.getCount().
			ArrayList<PointF> positions = WallpaperContext.randomPoints(upperDensity.getCount(), upperDensity.getMinDistance());
			for (int i = 0; i < icicles.size(); i++) {
				float topOffset;
				float rangeHeightFinal;
				// Scaled by rangeWidth (4096*heightRatio), the bounds become 480, 1760, about 2610
				// and 3680 times heightRatio. Points in the side bands 480–1760 and 2610–3680 get
				// y in 0..90; all others get y in 50..370.
				if (positions.get(i).x >= 0.1171875f && positions.get(i).x <= 0.8984375
						&& (positions.get(i).x <= 0.4296875f || positions.get(i).x >= 0.63720703f)) {
					// between the outer sides and the middle band
					topOffset = topPos;
					rangeHeightFinal = rangeHeight;
				} else {
					// at the outer sides or in the middle band
					topOffset = topPosInner;
					rangeHeightFinal = rangeHeightInner;
				}
				DepthItem icicleSprite = icicles.get(i);
				// Example with heightRatio 1 and point (0.5, 0.5): 0.5 lies in neither side band,
				// so the icicle goes to x = 2048 and y = 50 + 0.5*320 = 210.
				icicleSprite.a(leftPos + positions.get(i).x * rangeWidth, topOffset + positions.get(i).y * rangeHeightFinal);
				icicleSprite.setDepth(UPPER_ICICLES_DEPTH);
			}
		}

		if (showLowerIcicles) {
			updateLowerIcicles();
		}
	}


	/**
	 * Returns a2 minus a1 wrapped into -180..180 degrees, the signed shorter turn. From 350 to 10
	 * the raw -340 becomes 20, and from 10 to 350 the raw 340 becomes -20. Exactly ±180 is
	 * returned unchanged.
	 */
	public static float angleDifference(float a1, float a2) {
		float difference = a2 - a1;
		while (difference < -180) difference += 360;
		while (difference > 180) difference -= 360;
		return difference;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public final void loadTextures() {
		// Textures load in separate try groups: backgrounds, each icicle row and dark corners. An
		// exception ends only its own group, so the textures after it in that group are not added
		// to textures and their regions keep whatever they held before.
		try {
			a_2 bg1a = new Bg1aTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			// Every texture goes through the same steps: construct it, call g(), build a full-size
			// region, then add it to textures so rebuildScene can later call h() on it.
			bg1a.g();
			bg1aRegion = createTextureRegion(bg1a);
			textures.add(bg1a);

			a_2 bg1b = new Bg1bTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			bg1b.g();
			bg1bRegion = createTextureRegion(bg1b);
			textures.add(bg1b);

			// bg2 and the dark-corners texture use RGB_565, which has no alpha channel; the other
			// layers use RGBA_8888.
			a_2 bg2a = new Bg2aTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGB_565, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			bg2a.g();
			bg2aRegion = createTextureRegion(bg2a);
			textures.add(bg2a);

			a_2 bg2b = new Bg2bTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGB_565, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			bg2b.g();
			bg2bRegion = createTextureRegion(bg2b);
			textures.add(bg2b);

			a_2 bg3a = new Bg3aTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			bg3a.g();
			bg3aRegion = createTextureRegion(bg3a);
			textures.add(bg3a);

			a_2 bg3b = new Bg3bTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			bg3b.g();
			bg3bRegion = createTextureRegion(bg3b);
			textures.add(bg3b);

			a_2 bg4a = new Bg4aTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			bg4a.g();
			bg4aRegion = createTextureRegion(bg4a);
			textures.add(bg4a);

			a_2 bg4b = new Bg4bTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			bg4b.g();
			bg4bRegion = createTextureRegion(bg4b);
			textures.add(bg4b);

			a_2 bg5a = new Bg5aTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			bg5a.g();
			bg5aRegion = createTextureRegion(bg5a);
			textures.add(bg5a);

			a_2 bg5b = new Bg5bTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			bg5b.g();
			bg5bRegion = createTextureRegion(bg5b);
			textures.add(bg5b);
		} catch (final IllegalArgumentException iae) {
			iae.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Icicle textures load only for shown rows, so turning a row on later needs rebuildScene,
		// which calls this method again.
		if (showUpperIcicles) {
			try {
				a_2 upperIcicle1 = new UpperIcicle1Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				upperIcicle1.g();
				upperIcicle1Region = createTextureRegion(upperIcicle1);
				textures.add(upperIcicle1);

				a_2 upperIcicle2 = new UpperIcicle2Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				upperIcicle2.g();
				upperIcicle2Region = createTextureRegion(upperIcicle2);
				textures.add(upperIcicle2);

				a_2 upperIcicle3 = new UpperIcicle3Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				upperIcicle3.g();
				upperIcicle3Region = createTextureRegion(upperIcicle3);
				textures.add(upperIcicle3);

				a_2 upperIcicle4 = new UpperIcicle4Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				upperIcicle4.g();
				upperIcicle4Region = createTextureRegion(upperIcicle4);
				textures.add(upperIcicle4);

				a_2 upperIcicle5 = new UpperIcicle5Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				upperIcicle5.g();
				upperIcicle5Region = createTextureRegion(upperIcicle5);
				textures.add(upperIcicle5);

				a_2 upperIcicle6 = new UpperIcicle6Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				upperIcicle6.g();
				upperIcicle6Region = createTextureRegion(upperIcicle6);
				textures.add(upperIcicle6);

				a_2 upperIcicle7 = new UpperIcicle7Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				upperIcicle7.g();
				upperIcicle7Region = createTextureRegion(upperIcicle7);
				textures.add(upperIcicle7);
			} catch (final IllegalArgumentException iae) {
				iae.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The array is built after the try from whatever the seven fields hold at that point.
			upperIcicleRegions = new b[]{upperIcicle1Region, upperIcicle2Region, upperIcicle3Region,
					upperIcicle4Region, upperIcicle5Region, upperIcicle6Region, upperIcicle7Region};
		}

		if (showLowerIcicles) {
			try {
				a_2 lowerIcicle1 = new LowerIcicle1Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				lowerIcicle1.g();
				lowerIcicle1Region = createTextureRegion(lowerIcicle1);
				textures.add(lowerIcicle1);

				a_2 lowerIcicle2 = new LowerIcicle2Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				lowerIcicle2.g();
				lowerIcicle2Region = createTextureRegion(lowerIcicle2);
				textures.add(lowerIcicle2);

				a_2 lowerIcicle3 = new LowerIcicle3Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				lowerIcicle3.g();
				lowerIcicle3Region = createTextureRegion(lowerIcicle3);
				textures.add(lowerIcicle3);

				a_2 lowerIcicle4 = new LowerIcicle4Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				lowerIcicle4.g();
				lowerIcicle4Region = createTextureRegion(lowerIcicle4);
				textures.add(lowerIcicle4);

				a_2 lowerIcicle5 = new LowerIcicle5Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				lowerIcicle5.g();
				lowerIcicle5Region = createTextureRegion(lowerIcicle5);
				textures.add(lowerIcicle5);

				a_2 lowerIcicle6 = new LowerIcicle6Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				lowerIcicle6.g();
				lowerIcicle6Region = createTextureRegion(lowerIcicle6);
				textures.add(lowerIcicle6);

				a_2 lowerIcicle7 = new LowerIcicle7Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				lowerIcicle7.g();
				lowerIcicle7Region = createTextureRegion(lowerIcicle7);
				textures.add(lowerIcicle7);

				a_2 lowerIcicle8 = new LowerIcicle8Texture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGBA_8888, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
				lowerIcicle8.g();
				lowerIcicle8Region = createTextureRegion(lowerIcicle8);
				textures.add(lowerIcicle8);
			} catch (final IllegalArgumentException iae) {
				iae.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			lowerIcicleRegions = new b[]{
					lowerIcicle1Region,
					lowerIcicle2Region,
					lowerIcicle3Region,
					lowerIcicle4Region,
					lowerIcicle5Region,
					lowerIcicle6Region,
					lowerIcicle7Region,
					lowerIcicle8Region
			};
		}

		try {
			darkCornersTexture = new DarkCornersTexture(this, wallpaper.p(), PVRTexture.PVRTextureFormat.RGB_565, new org.andengine.opengl.texture.compressed.pvr.a.a(), org.andengine.opengl.texture.d.a);
			darkCornersTexture.g();
			darkCornersRegion = createTextureRegion(darkCornersTexture);
			textures.add(darkCornersTexture);
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Wind textures come last and are skipped entirely when wind is off.
		createWindTextures();
	}

	/**
	 * All four wind images go into one atlas, each with its own last argument (0, 256, 512, 768).
	 * The atlas is passed to wallpaper.l().g().a and kept in windAtlas and textures so rebuildWind
	 * can release it. When wind is off, windAtlas is left untouched.
	 */
	private void createWindTextures() {
		if (!showWind) return;

		windAtlas = new a(wallpaper.p(), org.andengine.opengl.texture.d.a);
		windRegion1 = TextureRegionFactory.fromAsset(windAtlas, wallpaper, "gfx/wind1.jpg", 0);
		windRegion2 = TextureRegionFactory.fromAsset(windAtlas, wallpaper, "gfx/wind2.jpg", 256);
		windRegion3 = TextureRegionFactory.fromAsset(windAtlas, wallpaper, "gfx/wind3.jpg", 512);
		windRegion4 = TextureRegionFactory.fromAsset(windAtlas, wallpaper, "gfx/wind4.jpg", 768);
		wallpaper.l().g().a(windAtlas);

		textures.add(windAtlas);
	}

	/**
	 * Must follow loadTextures, since every sprite here uses a region that loadTextures set. The
	 * scene and controller are stored for later rebuilds.
	 */
	public final void attachScene(final org.andengine.entity.b.c pScene, TiltParallaxController pCamera) {
		scene = pScene;
		tiltController = pCamera;
		wallpaper.p().a();

		// With a desired minimum height of 768, heightRatio is 0.5: each b half starts at x =
		// 2048*0.5 = 1024, and bg1 sits at y = 1227*0.5 = 613.5.
		float heightRatio = wallpaper.getWallpaperDesiredMinimumHeight() / (float) WALLPAPER_DEFAULT_HEIGHT;

		// Each background layer is split into an a half at x 0 and a b half at x 2048*heightRatio.
		// Depths are 0.92 for bg1, 0.51 for bg2 and 0.45 for bg3, then 0.67 for bg4 and 0.95 for
		// bg5 further down.
		final RepeatingSprite bg1aParallaxSprite = new RepeatingSprite(0, 1227 * heightRatio, 0.92f, bg1aRegion, wallpaper.o());
		final RepeatingSprite bg1bParallaxSprite = new RepeatingSprite(2 * 1024 * heightRatio, 1227 * heightRatio, 0.92f, bg1bRegion, wallpaper.o());
		final RepeatingSprite bg2aParallaxSprite = new RepeatingSprite(0, 851 * heightRatio, 0.51f, bg2aRegion, wallpaper.o());
		final RepeatingSprite bg2bParallaxSprite = new RepeatingSprite(2 * 1024 * heightRatio, 851 * heightRatio, 0.51f, bg2bRegion, wallpaper.o());
		final RepeatingSprite bg3aParallaxSprite = new RepeatingSprite(0, 519 * heightRatio, 0.45f, bg3aRegion, wallpaper.o());
		final RepeatingSprite bg3bParallaxSprite = new RepeatingSprite(2 * 1024 * heightRatio, 519 * heightRatio, 0.45f, bg3bRegion, wallpaper.o());
		bg1aParallaxSprite.j(0);
		bg1bParallaxSprite.j(0);
		bg2aParallaxSprite.j(0);
		bg2bParallaxSprite.j(0);
		bg3aParallaxSprite.j(0);
		bg3bParallaxSprite.j(0);
		bg1aParallaxSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);
		bg1bParallaxSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);
		bg2aParallaxSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);
		bg2bParallaxSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);
		bg3aParallaxSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);
		bg3bParallaxSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);

		// Items are handed to scene in this sequence: bg2, bg3, bg1, then bg4, the lower depth
		// scene, bg5 and the upper depth scene. Lower icicles and wind therefore fall between bg4
		// and bg5.
		scene.a(bg2aParallaxSprite);
		scene.a(bg2bParallaxSprite);
		scene.a(bg3aParallaxSprite);
		scene.a(bg3bParallaxSprite);
		scene.a(bg1aParallaxSprite);
		scene.a(bg1bParallaxSprite);

		heightRatio = wallpaper.getWallpaperDesiredMinimumHeight() / (float) WALLPAPER_DEFAULT_HEIGHT;
		final RepeatingSprite bg4aParallaxSprite = new RepeatingSprite(0, 139 * heightRatio, 0.67f, bg4aRegion, wallpaper.o());
		final RepeatingSprite bg4bParallaxSprite = new RepeatingSprite(2 * 1024 * heightRatio, 139 * heightRatio, 0.67f, bg4bRegion, wallpaper.o());
		bg4aParallaxSprite.j(0);
		bg4bParallaxSprite.j(0);
		bg4aParallaxSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);
		bg4bParallaxSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);
		scene.a(bg4aParallaxSprite);
		scene.a(bg4bParallaxSprite);

		// A new depth scene replaces the one from any earlier attach. It must exist before
		// createLowerIcicles and createWindLayers fill it.
		lowerScene = new DepthScene();
		if (showLowerIcicles) {
			createLowerIcicles();
		}

		scene.a(lowerScene);

		heightRatio = wallpaper.getWallpaperDesiredMinimumHeight() / (float) WALLPAPER_DEFAULT_HEIGHT;
		final RepeatingSprite bg5aParallaxSprite = new RepeatingSprite(0, 0 * heightRatio, 0.95f, bg5aRegion, wallpaper.o());
		final RepeatingSprite bg5bParallaxSprite = new RepeatingSprite(2 * 1024 * heightRatio, 0 * heightRatio, 0.95f, bg5bRegion, wallpaper.o());
		bg5aParallaxSprite.j(0);
		bg5bParallaxSprite.j(0);
		bg5aParallaxSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);
		bg5bParallaxSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);
		scene.a(bg5aParallaxSprite);
		scene.a(bg5bParallaxSprite);

		upperScene = new DepthScene();
		if (showUpperIcicles) {
			createUpperIcicles();
		}

		scene.a(upperScene);

		// The dark-corners sprite goes into a separate hud given to the controller rather than
		// into scene.
		final org.andengine.engine.a.a.a hud = new org.andengine.engine.a.a.a();

		darkCornersSprite = new org.andengine.entity.sprite.a_2(tiltController.e(), tiltController.f(), darkCornersRegion, wallpaper.o(), (byte) 0);
		// Under standard GL blending this yields source times destination plus destination times
		// (1 - source alpha), so the overlay darkens what lies beneath it. With a source alpha of
		// 1 it reduces to a plain multiply.
		darkCornersSprite.a(GLES20.GL_DST_COLOR, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// First point at which the sprite exists, so the isDay value set earlier by updateDayNight
		// takes effect here.
		applyTint();

		hud.a(darkCornersSprite);
		tiltController.a(hud);

		// Wind needs lowerScene and tiltController, both set above.
		createWindLayers();
	}

	private void createWindLayers() {
		if (!showWind) return;

		float heightRatio = wallpaper.getWallpaperDesiredMinimumHeight() / (float) WALLPAPER_DEFAULT_HEIGHT;
		// With a shiftLimit of 100, moveRange is 60; the same value goes to all four sprites and
		// to the composite layer.
		float moveRange = tiltController.shiftLimit * 0.6f;

		ParallaxSprite wind1 = new ParallaxSprite(moveRange, windRegion1, wallpaper.o());
		ParallaxSprite wind2 = new ParallaxSprite(moveRange, windRegion2, wallpaper.o());
		ParallaxSprite wind3 = new ParallaxSprite(moveRange, windRegion3, wallpaper.o());
		ParallaxSprite wind4 = new ParallaxSprite(moveRange, windRegion4, wallpaper.o());
		setBlendFunction(wind1);
		setBlendFunction(wind2);
		setBlendFunction(wind3);
		setBlendFunction(wind4);
		CompositeLayer windLayer = new CompositeLayer(moveRange, wind1, wind2, wind3, wind4);
		windLayer.setWidthKeepingAspect(WIND_PLANE_WIDTH * heightRatio * BACKGROUND_PARALLAX_FACTOR);
		windLayer.setX(WIND_PLANE_X * heightRatio * BACKGROUND_PARALLAX_FACTOR);
		windLayer.setY(WIND_PLANE_Y * heightRatio * BACKGROUND_PARALLAX_FACTOR);
		windLayer.startCycle();
		// The layer is added to lowerScene and windLayers together; rebuildWind relies on the list
		// to find what to detach.
		lowerScene.a(windLayer);
		windLayers.add(windLayer);
	}

	/**
	 * Each lower icicle gets a random region and a spread-out point mapped into x
	 * 0..4096*heightRatio and y 188..460*heightRatio, plus its own random height factor.
	 */
	private void createLowerIcicles() {
		float heightRatio = wallpaper.getWallpaperDesiredMinimumHeight() / (float) WALLPAPER_DEFAULT_HEIGHT;
		float leftPos = 0 * heightRatio;
		float rightPos = WALLPAPER_DEFAULT_WIDTH * heightRatio;

		float xRange = rightPos - leftPos;
		float topPos = 188 * heightRatio;
		float bottomPos = 460 * heightRatio;
		float yRange = bottomPos - topPos;

		final int nPositions = lowerDensity.getCount();
		ArrayList<PointF> positions = WallpaperContext.randomPoints(nPositions, lowerDensity.getMinDistance());
		for (int i = 0; i < nPositions; i++) {
			final b lowerIcicleTextureRegion = pickRandom(lowerIcicleRegions);
			float x = leftPos + positions.get(i).x * xRange;
			float y = topPos + positions.get(i).y * yRange;
			Random rand = new Random();
			float scalingRandomSpread = ICICLE_DEFAULT_HEIGHT_VARIATION * 0.5f;
			final RepeatingSprite icicleSprite = new RepeatingSprite(x, y, LOWER_ICICLES_DEPTH, lowerIcicleTextureRegion, wallpaper.o());

			// Example: a random draw of 0.5 gives a factor of exactly 1. With b() of 290 and
			// wallpaper.h().d() of 1000, moveToHeight is 1*1*0.28*1000 = 280, so scale is 280/290.
			float moveToHeight = (1 + (rand.nextFloat() * ICICLE_DEFAULT_HEIGHT_VARIATION - scalingRandomSpread)) * (icicleSprite.b() / 290) * ICICLE_LOWER_DEFAULT_HEIGHT_SCALE * wallpaper.h().d();
			float scale = moveToHeight / icicleSprite.b();
			icicleSprite.j(icicleSprite.k());
			icicleSprite.a(scale * icicleSprite.a());
			icicleSprite.a_(moveToHeight);

			// e receives a random value from -2 up to 2 and a receives a random boolean, so
			// icicles differ beyond their position and height.
			icicleSprite.e(rand.nextFloat() * 4 - 2);
			icicleSprite.a(rand.nextBoolean());

			icicleSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);

			lowerScene.a(icicleSprite);
		}
	}

	/**
	 * Mirrors createLowerIcicles, but uses the two-band y choice from onRearrange, a divisor of
	 * 270 and a scale of 0.33.
	 */
	private void createUpperIcicles() {
		float heightRatio = wallpaper.getWallpaperDesiredMinimumHeight() / (float) WALLPAPER_DEFAULT_HEIGHT;
		float leftPos = 0 * heightRatio;
		float rightPos = WALLPAPER_DEFAULT_WIDTH * heightRatio;

		float xRange = rightPos - leftPos;

		float topPos = 0 * heightRatio;
		float bottomPos = 90 * heightRatio;
		float yRange = bottomPos - topPos;

		float topPosInner = 50 * heightRatio;
		float bottomPosInner = 370 * heightRatio;
		float yRangeInner = bottomPosInner - topPosInner;

		final int nPositions = upperDensity.getCount();
		ArrayList<PointF> positions = WallpaperContext.randomPoints(nPositions, upperDensity.getMinDistance());
		for (int i = 0; i < nPositions; i++) {
			float topOffset;
			float yRangeFinal;
			if (positions.get(i).x >= 0.1171875f && positions.get(i).x <= 0.8984375
					&& (positions.get(i).x <= 0.4296875f || positions.get(i).x >= 0.63720703f)) {
				// between the outer sides and the middle band
				topOffset = topPos;
				yRangeFinal = yRange;
			} else {
				// at the outer sides or in the middle band
				topOffset = topPosInner;
				yRangeFinal = yRangeInner;
			}

			final b upperIcicleTextureRegion = pickRandom(upperIcicleRegions);
			float x = leftPos + positions.get(i).x * xRange;
			float y = topOffset + positions.get(i).y * yRangeFinal;
			Random rand = new Random();
			float scalingRandomSpread = ICICLE_DEFAULT_HEIGHT_VARIATION * 0.5f;
			final RepeatingSprite icicleSprite = new RepeatingSprite(x, y, UPPER_ICICLES_DEPTH, upperIcicleTextureRegion, wallpaper.o());

			float moveToHeight = (1 + (rand.nextFloat() * ICICLE_DEFAULT_HEIGHT_VARIATION - scalingRandomSpread)) * (icicleSprite.b() / 270) * ICICLE_DEFAULT_HEIGHT_SCALE * wallpaper.h().d();
			float scale = moveToHeight / icicleSprite.b();
			icicleSprite.j(icicleSprite.k());
			icicleSprite.a(scale * icicleSprite.a());
			icicleSprite.a_(moveToHeight);

			icicleSprite.e(rand.nextFloat() * 4 - 2);
			icicleSprite.a(rand.nextBoolean());

			icicleSprite.i(heightRatio * BACKGROUND_PARALLAX_FACTOR);
			upperScene.a(icicleSprite);
		}
	}


	/**
	 * Adds b() of every element, walking from the last; an empty array gives 0.
	 */
	public static float sumOfValues(org.andengine.util.d.d<?>[] array) {
		float result = 0;
		for (int i = array.length - 1; i >= 0; i--) {
			result += array[i].b();
		}
		return result;
	}

	/**
	 * Requires an earlier attachScene, because scene and tiltController are reused. The steps are:
	 * scene.n(), h() on each tracked texture, clear the list, wallpaper.p().c(), reload, then
	 * reattach.
	 */
	private void rebuildScene() {
		scene.n();

		for (a_2 texture : textures) {
			texture.h();
		}
		// Clearing before loadTextures matters because loadTextures appends; stale entries would
		// otherwise get h() again on the next rebuild.
		textures.clear();
		wallpaper.p().c();
		loadTextures();

		if (scene == null || tiltController == null) throw new IllegalArgumentException("Scene or camera are null");
		attachScene(scene, tiltController);
	}

	/**
	 * Tears down only the wind: each recorded layer goes to lowerScene.c, the atlas gets h() and
	 * leaves textures, then both create methods run. They return at once when showWind is false,
	 * so switching wind off leaves no wind behind.
	 */
	private void rebuildWind() {
		if (windLayers.size() > 0) {
			for (DepthItem layer : windLayers) {
				lowerScene.c(layer);
			}

			windAtlas.h();
			textures.remove(windAtlas);

			windLayers.clear();
			windAtlas = null;
		}
		createWindTextures();
		createWindLayers();
	}

	private static org.andengine.opengl.texture.a.d createTextureRegion(a_2 pTexture) {
		// The region starts at (0, 0) and takes the texture's b() and c() as its remaining
		// arguments.
		return new org.andengine.opengl.texture.a.d(pTexture, 0, 0, pTexture.b(), pTexture.c());
	}

	private static void setBlendFunction(org.andengine.entity.b.b sprite) {
		// GL_ONE with GL_ONE_MINUS_SRC_COLOR gives source + destination*(1 - source), a
		// screen-style blend. Black areas of a wind image leave the background unchanged, and
		// brighter pixels lighten it.
		sprite.a(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
	}

	/**
	 * Repeats the onRearrange relocation for the lower row with a single y band. Example at ratio
	 * 1: point (0.25, 0.5) moves to x 1024 and y 188 + 0.5*272 = 324.
	 */
	private void updateLowerIcicles() {
		ArrayList<DepthItem> icicles = new ArrayList<>();
		List<b> regions = Arrays.asList(lowerIcicleRegions);
		for (int i = 0; i < lowerScene.m(); i++) {
			if (regions.contains(lowerScene.getDepthItem(i).d())) {
				icicles.add(lowerScene.getDepthItem(i));
			}
		}
		final float heightRatio = wallpaper.getWallpaperDesiredMinimumHeight() / (float) WALLPAPER_DEFAULT_HEIGHT;
		float leftPos = 0 * heightRatio;
		float rightPos = WALLPAPER_DEFAULT_WIDTH * heightRatio;
		float rangeWidth = rightPos - leftPos;
		float topPos = 188 * heightRatio;
		float bottomPos = 460 * heightRatio;
		float rangeHeight = bottomPos - topPos;

		ArrayList<PointF> positions = WallpaperContext.randomPoints(lowerDensity.getCount(), lowerDensity.getMinDistance());
		for (int i = 0; i < icicles.size(); i++) {
			DepthItem icicleSprite = icicles.get(i);
			float x = leftPos + positions.get(i).x * rangeWidth;
			float y = topPos + positions.get(i).y * rangeHeight;
			icicleSprite.a(x, y);
			icicleSprite.setDepth(LOWER_ICICLES_DEPTH);
		}
	}

	/**
	 * Uniform pick from a fresh Random; an empty array makes nextInt throw
	 * IllegalArgumentException.
	 */
	private static <T> T pickRandom(T... array) {
		Random random = new Random();
		int index = random.nextInt(array.length);
		return array[index];
	}

	/**
	 * Rejection sampling in the unit square: a candidate is kept only if it lies at least
	 * minDistance from every accepted point. The first candidate always passes, because the
	 * distance to an empty list is Float.MAX_VALUE. The loop ends only after n acceptances, so n
	 * and minDistance must leave room for that many points; n of 0 or less returns an empty list.
	 */
	private static ArrayList<PointF> randomPoints(int n, float minDistance) {
		ArrayList<PointF> positions = new ArrayList<>();
		Random r = new Random();
		while (n > 0) {
			PointF p = new PointF(r.nextFloat(), r.nextFloat());
			if (WallpaperContext.minDistance(p, positions) >= minDistance) {
				positions.add(p);
				n--;
			}
		}
		return positions;
	}

	/**
	 * Returns the Euclidean distance to the nearest point, or Float.MAX_VALUE when the list is
	 * empty.
	 */
	private static float minDistance(PointF p, ArrayList<PointF> positions) {
		float minDist = Float.MAX_VALUE;
		for (PointF point : positions) {
			float dx = p.x - point.x;
			float dy = p.y - point.y;
			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			minDist = Math.min(minDist, distance);
		}
		return minDist;
	}

	public static byte[] readBytes(InputStream inputStream, int limit) throws IOException {
		// A limit of -1 reads to end of stream with an 8192-byte starting buffer; otherwise the
		// buffer starts at limit bytes and at most limit bytes are copied.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(limit == -1 ? 8192 : limit);
		WallpaperContext.copyStream(inputStream, bos, limit);
		return bos.toByteArray();
	}

	/**
	 * Loops because read may return fewer bytes than asked. Example with pBytes 10: reads of 4 and
	 * then 6 leave 6, reach the else branch and stop with bytesRead 10. An early end of stream
	 * breaks the loop, and the size check then throws with both counts.
	 */
	public static void readFully(final InputStream is, final int pBytes, final byte[] pData) throws IOException {
		if (pBytes > pData.length) {
			throw new IOException("pData is not big enough.");
		}
		int bytesToReadLeft = pBytes;
		int bytesRead = 0;
		while (true) {
			final int bytesReadIteration = is.read(pData, bytesRead, bytesToReadLeft);
			if (bytesReadIteration == -1) {
				break;
			} else {
				bytesRead += bytesReadIteration;
				if (bytesToReadLeft > bytesReadIteration) {
					bytesToReadLeft -= bytesReadIteration;
				} else {
					break;
				}
			}
		}
		if (bytesRead != pBytes) {
			throw new IOException("ReadLimit: '" + pBytes + "', Read: '" + bytesRead + "'.");
		}
	}

	/**
	 * Example with readLimit 10000 and full reads: the first read of 8192 leaves 1808, then the
	 * next read writes only 1808 and stops, for 10000 in total. If the stream ends sooner, fewer
	 * bytes are written with no error. Both modes flush at the end.
	 */
	private static void copyStream(final InputStream inputStream, final OutputStream outputStream, final int readLimit) throws IOException {
		int bytesToReadLeft = readLimit;
		final byte[] transportData = new byte[8192];
		if (readLimit == -1) {
			int bytesReadIteration;
			while ((bytesReadIteration = inputStream.read(transportData)) != -1) {
				outputStream.write(transportData, 0, bytesReadIteration);
			}
		} else {
			int bytesReadIteration;
			while ((bytesReadIteration = inputStream.read(transportData, 0, Math.min(readLimit, 8192))) != -1) {
				if (bytesToReadLeft > bytesReadIteration) {
					bytesToReadLeft -= bytesReadIteration;
					outputStream.write(transportData, 0, bytesReadIteration);
				} else {
					outputStream.write(transportData, 0, bytesToReadLeft);
					break;
				}
			}
		}
		outputStream.flush();
	}

	// compares pLength bytes of pData starting at pOffset with the start of pPattern
	public static boolean equalsAt(final byte[] pData, int pOffset, final byte[] pPattern, final int pLength) {
		// Example: pData of length 8, offset 6 and length 4 give end 10, which throws before any
		// comparison. A pLength of 0 returns true.
		final int end = pOffset + pLength;
		if (end > pData.length) {
			throw new ArrayIndexOutOfBoundsException(pData.length);
		}
		if (pLength > pPattern.length) {
			throw new ArrayIndexOutOfBoundsException(pPattern.length);
		}
		for (int patternIndex = 0; pOffset < end; pOffset++, patternIndex++) {
			if (pData[pOffset] != pPattern[patternIndex]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A null argument is ignored, and an IOException from close is printed rather than thrown.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * With force, the tint is applied even when isDay is unchanged; without force, applyTint runs
	 * only on a flip. In time mode it is day only when now is strictly after today's sunshine time
	 * and strictly before today's sunset time; otherwise it is night.
	 */
	private void updateDayNight(boolean force) {
		if (dayNightMode == CavePreferences.DayAndNightMode.always_day && (force || !isDay)) {
			isDay = true;
			applyTint();
		} else if (dayNightMode == CavePreferences.DayAndNightMode.always_night && (force || isDay)) {
			isDay = false;
			applyTint();
		} else if (dayNightMode == CavePreferences.DayAndNightMode.depends_on_the_time) {
			Time startTime = new Time();
			// setToNow gives today's date and the current seconds; only hour and minute are then
			// overwritten.
			startTime.setToNow();
			startTime.hour = sunshineTime.hour;
			startTime.minute = sunshineTime.minute;
			Time endTime = new Time();
			endTime.setToNow();
			endTime.hour = sunsetTime.hour;
			endTime.minute = sunsetTime.minute;
			Time currentTime = new Time();
			currentTime.setToNow();
			if (currentTime.after(startTime) && currentTime.before(endTime)) {
				if (force || !isDay) {
					isDay = true;
					applyTint();
				}
			} else if (force || isDay) {
				isDay = false;
				applyTint();
			}
		}
	}

	/**
	 * Does nothing until attachScene creates the sprite. Day passes 0.7 for all four values; night
	 * passes 0.5 for the first three and 1 for the last.
	 */
	private void applyTint() {
		if (darkCornersSprite != null) {
			if (isDay) {
				darkCornersSprite.a(0.7f, 0.7f, 0.7f, 0.7f);
			} else {
				darkCornersSprite.a(0.5f, 0.5f, 0.5f, 1f);
			}
		}
	}
}
