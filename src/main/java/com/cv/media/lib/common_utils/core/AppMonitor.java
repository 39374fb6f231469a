/*
 * Reads the live activities and the activity event stream from the one RunningApp, which gets
 * attached first if needed.
 */
package com.cv.media.lib.common_utils.core;

import io.reactivex.Observable;

/**
 * The app's live activities and its activity events; see {@link RunningApp}.
 */
public enum AppMonitor {
    INSTANCE;

    public ActivityList getActivities() {
        return RunningApp.get().getActivities();
    }

    public Observable<Object> getEvents() {
        return RunningApp.get().getEvents();
    }
}
