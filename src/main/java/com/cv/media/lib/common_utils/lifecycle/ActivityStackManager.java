/*
 * Enum singleton that gives the live activity list kept by MrtConnection's app.
 */
package com.cv.media.lib.common_utils.lifecycle;

import com.cv.media.lib.common_utils.core.ActivityList;
import com.cv.media.lib.common_utils.core.MrtConnection;

/**
 * The app's live activities; see {@link com.cv.media.lib.common_utils.core.RunningApp}.
 */
public enum ActivityStackManager {
    /**
     * The one enum constant, created once by the JVM.
     */
    INSTANCE;

    public ActivityList getActivities() {
        return MrtConnection.INSTANCE.getApp().getActivities();
    }
}
