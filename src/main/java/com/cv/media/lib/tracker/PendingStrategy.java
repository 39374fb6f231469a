package com.cv.media.lib.tracker;

/**
 * When a held-back event of a Trackable method is reported.
 */
public enum PendingStrategy {
    /** At the next start of the app (its interface is registered again). */
    WHEN_APP_START
}
