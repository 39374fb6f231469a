/*
 * String key-value storage used by NsManager to persist its cache.
 */
package com.mm.droid.livetv.nsstore;

public interface KeyValueStore {
	public String getString(String key, String def);
	public void putString(String key, String value);
}
