/*
 * Forwards getApp to the core MrtConnection, so both names return the same RunningApp instance; no
 * separate state is kept here.
 */
package com.cv.media.lib.common_utils.app;

import com.cv.media.lib.common_utils.core.RunningApp;

/**
 * The running app's state under the name these callers import; see
 * {@link com.cv.media.lib.common_utils.core.MrtConnection}.
 */
public enum MrtConnection {
    INSTANCE;

    public RunningApp getApp() {
        return com.cv.media.lib.common_utils.core.MrtConnection.INSTANCE.getApp();
    }
}
