/*
 * Marker interface that the Tracker proxy is built for. Valued lets an argument choose the object
 * stored in the event.
 */
package com.cv.media.lib.tracker;

/**
 * Marks an interface whose methods report events (see TrackAction, TrackField, FixedParam); get an
 * implementation from Tracker.get.
 */
public interface Trackable {

    /** An argument reported by its value rather than by its text. */
    interface Valued {
        /**
         * Tracker's reportValue stores this result in the event instead of the argument object.
         */
        Object getValue();
    }
}
