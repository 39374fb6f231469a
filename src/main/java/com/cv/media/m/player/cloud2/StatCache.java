/*
 * Thread-safe key/value store whose entries may carry a lifetime in milliseconds. putWithExpiry
 * stamps the current time and lifetime, and get evicts an entry lazily once that lifetime has
 * elapsed. Rewriting a key reuses its entry, so it keeps its first-insertion position in the
 * LinkedHashMap.
 */
package com.cv.media.m.player.cloud2;

import app.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatCache {
    final private static String TAG = "c";
    private Map<String, StatItem> entries = new LinkedHashMap<>();

    /**
     * Example: stored at t=1000 with lifetime 500, a get at 1499 returns it, and one at 1500
     * removes it and returns null. The cast is unchecked, so a wrong T fails at the caller's
     * assignment.
     */
    public synchronized <T> T get(String key) {
        StatItem entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        // An expiry of 0 means the entry never expires
        if (entry.expireAfter != 0 &&
                (System.currentTimeMillis() - entry.updateTime) >= entry.expireAfter) {
            entries.remove(key);
            Logger.infoFormat(TAG, "Stat item[%s] last update[%d] expired after [%d]ms and removed",
                    key, entry.updateTime, entry.expireAfter);
            return null;
        }

        return (T) entry.value;
    }

    /**
     * A stored null and an expired or absent entry all yield defaultValue.
     */
    public <T> T getOrDefault(String key, T defaultValue) {
        T value = get(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    public synchronized <T> void put(String key, T value) {
        putWithExpiry(key, value, 0);
    }

    /**
     * A rewrite resets the timer and replaces the lifetime; a negative lifetime expires on the
     * next get, since elapsed time is never below it.
     */
    public synchronized <T> void putWithExpiry(String key, T value, long milliSecond) {
        StatItem entry = entries.get(key);
        if (entry == null) {
            entry = new StatItem();
            entries.put(key, entry);
        }
        entry.key = key;
        entry.value = value;
        entry.expireAfter = milliSecond;
        entry.updateTime = System.currentTimeMillis();
    }

    private class StatItem {
        String key;
        Object value;
        long updateTime;
        long expireAfter = 0;

        public StatItem() {

        }
    }
}
