/*
 * KeyValueStore backed by Android SharedPreferences.
 */
package com.mm.droid.livetv.nsstore;

import android.content.SharedPreferences;

public class SharedPrefsStore implements KeyValueStore {
	private SharedPreferences prefs;

	public SharedPrefsStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	@Override
	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	@Override
	public void putString(String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background, so
		// write failures are not reported.
		prefs.edit().putString(key, value).apply();
	}
}
