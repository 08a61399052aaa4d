/*
 * Builds the settings screen from the same XML resource CavePreferences uses for its defaults, so
 * the shown options and their defaults come from one place.
 */
package com.teltevan.cavelwp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen; what it saves reaches the wallpaper through {@link CavePreferences}.
 */
public final class CaveSettings extends PreferenceActivity {
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
