package com.cv.media.lib.tracker;

/**
 * The event trackers under the name these callers use; see {@link Tracker}.
 */
public class TrackerRegistry extends Tracker {
}
