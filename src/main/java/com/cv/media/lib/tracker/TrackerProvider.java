/*
 * Adds getTracker, another name for get, to the entry points inherited from Tracker.
 */
package com.cv.media.lib.tracker;

/**
 * The event trackers under the name these callers use; see {@link Tracker}.
 */
public class TrackerProvider extends Tracker {

    public static <T> T getTracker(Class<T> api) {
        return get(api);
    }
}
