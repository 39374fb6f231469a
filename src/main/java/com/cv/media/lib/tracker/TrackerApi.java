package com.cv.media.lib.tracker;

/**
 * Marks an interface whose methods report events (see TrackEvent, TrackParam, TrackExtra); get an
 * implementation from Tracker.get.
 */
public interface TrackerApi {
}
