/*
 * Returns the one RunningApp through the core MrtConnection, and reaches its activity list through
 * that same object, so both methods see the same state.
 */
package com.cv.media.lib.common_utils.app;

import com.cv.media.lib.common_utils.core.ActivityList;
import com.cv.media.lib.common_utils.core.MrtConnection;
import com.cv.media.lib.common_utils.core.RunningApp;

/**
 * The running app and its live activities; see {@link RunningApp}.
 */
public enum AppManager {
    INSTANCE;

    public RunningApp getApp() {
        return MrtConnection.INSTANCE.getApp();
    }

    public ActivityList getActivities() {
        return getApp().getActivities();
    }
}
