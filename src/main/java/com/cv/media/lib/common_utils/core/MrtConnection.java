/*
 * Both methods go through RunningApp.get, and attach ignores repeats, so calling init again adds
 * no second registration.
 */
package com.cv.media.lib.common_utils.core;

import android.app.Application;

/**
 * Entry to the running app's state; init() at application start makes it follow every activity.
 */
public enum MrtConnection {
    INSTANCE;

    public void init(Application application) {
        RunningApp.get().attach(application);
    }

    public RunningApp getApp() {
        return RunningApp.get();
    }
}
