package com.cv.media.lib.tracker;

/**
 * When a held-back event of a TrackerApi method is reported.
 */
public enum ReportStrategy {
    /** At the next start of the app (its interface is registered again). */
    WHEN_APP_START
}
