/*
 * Hands out the live-activity list of the one RunningApp through the core MrtConnection, the same
 * list every other holder returns.
 */
package com.cv.media.lib.common_utils.c;

import com.cv.media.lib.common_utils.core.ActivityList;
import com.cv.media.lib.common_utils.core.MrtConnection;

/**
 * The app's live activities; see {@link com.cv.media.lib.common_utils.core.RunningApp}.
 */
public enum AppRuntime {
    INSTANCE;

    public ActivityList getActivities() {
        return MrtConnection.INSTANCE.getApp().getActivities();
    }
}
