/*
 * Maps each key to an Entry holding the value and an absolute deadline on the elapsed-realtime
 * clock, so wall-clock changes do not move expiry. put computes the deadline; get checks it on
 * read and evicts stale entries.
 */
package app.catchup.view;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Small cache of status values (buffer sizes, engine info text) that each expire after their own
 * time to live; an expired value reads as null.
 */
public class InfoCache {

    private static class Entry {
        final Object value;
        final long expireAt;

        Entry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }

    private final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();

    /**
     * Stores the value for ttlMillis milliseconds, replacing any earlier value of the key. A null
     * value removes the key.
     */
    public void put(String key, Object value, long ttlMillis) {
        if (value == null) {
            entries.remove(key);
            return;
        }
        // For example, a put at elapsed 10000 with ttl 500 expires at 10500, and a get at exactly
        // 10500 already returns null, since the test is >=.
        entries.put(key, new Entry(value, SystemClock.elapsedRealtime() + ttlMillis));
    }

    /**
     * The value stored for the key, or null when there is none or it has expired.
     */
    public Object get(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() >= entry.expireAt) {
            // The two-argument remove deletes only while the key still maps to this expired entry,
            // so a fresh value put by another thread in the meantime is kept.
            entries.remove(key, entry);
            return null;
        }
        return entry.value;
    }
}
