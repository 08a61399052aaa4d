/*
 * Defines each wallpaper option as an enum whose constants carry the numbers that option stands
 * for. Icicle densities pair a position count with a minimum spacing, the speed options carry a
 * multiplier or a distance, and the show/hide options reduce to a boolean through isEnabled. The
 * store itself reads the default shared preferences of the given context.
 */
package com.teltevan.cavelwp;

import android.content.Context;
import android.preference.PreferenceManager;

import com.teltevan.cavelwp.libraries.settings.PreferenceStore;

/**
 * The wallpaper's settings, as the settings screen (res/xml/settings.xml) stores them in the
 * default shared preferences. Its defaults are stored before the first read.
 */
public final class CavePreferences extends PreferenceStore {

	public enum ShowUpperIcicles {
		show, hide;

		/**
		 * Only show yields true; hide and any other value give false.
		 */
		public boolean isEnabled() {
			return this == show;
		}
	}

	public enum ShowLowerIcicles {
		show, hide;

		public boolean isEnabled() {
			return this == show;
		}
	}

	public enum ShowWind {
		show, hide;

		public boolean isEnabled() {
			return this == show;
		}
	}

	/**
	 * The minimum distance is between icicle positions in the unit square.
	 */
	public enum UpperIciclesDensity {
		/**
		 * Example: medium places 10 upper icicles, no two closer than 0.1; raising the count while
		 * keeping the distance makes positions harder to fit.
		 */
		low(6, 0.15f), medium(10, 0.1f), high(16, 0.07f);

		private final int count;
		private final float minDistance;

		UpperIciclesDensity(final int pCount, final float pMinDistance) {
			count = pCount;
			minDistance = pMinDistance;
		}

		public int getCount() {
			return count;
		}

		public float getMinDistance() {
			return minDistance;
		}
	}

	/**
	 * Lower rows use fewer positions than the upper ones at every level, e.g. high gives 12 here
	 * against 16 above.
	 */
	public enum LowerIciclesDensity {
		low(5, 0.15f), medium(8, 0.12f), high(12, 0.08f);

		private final int count;
		private final float minDistance;

		LowerIciclesDensity(final int pCount, final float pMinDistance) {
			count = pCount;
			minDistance = pMinDistance;
		}

		public int getCount() {
			return count;
		}

		public float getMinDistance() {
			return minDistance;
		}
	}

	/**
	 * Multiplies the change of each orientation reading.
	 */
	public enum SensorMovementSpeed {
		/**
		 * Example: with slow, a reading that changes by 4 counts as 2; with fast it counts as 8.
		 */
		slow(0.5f), normal(1), fast(2);

		private final float value;

		SensorMovementSpeed(final float pValue) {
			value = pValue;
		}

		public float getValue() {
			return value;
		}
	}

	/**
	 * How far the camera moves for each home screen.
	 */
	public enum TransitionSpeed {
		/**
		 * slow is half and fast twice the normal distance per home screen.
		 */
		slow(50), normal(100), fast(200);

		private final float value;

		TransitionSpeed(final float pValue) {
			value = pValue;
		}

		public float getValue() {
			return value;
		}
	}

	public enum DayAndNightMode {
		always_day, always_night, depends_on_the_time
	}

	public CavePreferences(final Context pContext) {
		// With readAgain false, defaults are written only on first use, so values the user already
		// saved are kept.
		PreferenceManager.setDefaultValues(pContext, R.xml.settings, false);
		super(PreferenceManager.getDefaultSharedPreferences(pContext));
	}
}
