/*
 * Callback that a PreferenceStore calls with itself and the changed key.
 */
package com.teltevan.cavelwp.libraries.settings;

/**
 * Told of every change to a {@link PreferenceStore} it is registered with.
 */
public interface SensorListener {
	void onPreferenceChanged(PreferenceStore pPreferenceStore, String pKey);
}
