/*
 * Wraps one SharedPreferences: reads go straight to it, and the store registers itself at
 * construction so that every stored change is passed, with its key, to each listener in the order
 * they registered.
 */
package com.teltevan.cavelwp.libraries.settings;

import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Reads settings from shared preferences. An enum setting is stored under the simple name of its
 * type as the name of its constant; every change is handed to each registered listener.
 */
public abstract class PreferenceStore implements SharedPreferences.OnSharedPreferenceChangeListener {
	private final SharedPreferences preferences;
	private final ArrayList<SensorListener> listeners = new ArrayList<>();

	protected PreferenceStore(final SharedPreferences pPreferences) {
		preferences = pPreferences;
		// Shared preferences hold their listeners weakly, so this store must be kept referenced.
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Returns null when nothing is stored for the type.
	 */
	public final <T extends Enum<T>> T get(final Class<T> pType) {
		// A value stored under the key that is not a string makes getString throw
		// ClassCastException; a string naming no constant makes Enum.valueOf throw
		// IllegalArgumentException.
		final String value = preferences.getString(pType.getSimpleName(), null);
		return value == null ? null : Enum.valueOf(pType, value);
	}

	public final String getString(final String pKey) {
		return preferences.getString(pKey, null);
	}

	public final void registerListener(final SensorListener pListener) {
		// Duplicates are kept, so a listener added twice is told twice.
		listeners.add(pListener);
	}

	@Override
	public final void onSharedPreferenceChanged(final SharedPreferences pPreferences, final String pKey) {
		for (final SensorListener listener : listeners) {
			listener.onPreferenceChanged(this, pKey);
		}
	}
}
