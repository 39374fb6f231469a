/*
 * Gives app-wide actions through one App object held by the INSTANCE. exitApp gets the system
 * ActivityManager from the stored application context and finishes every task the app has.
 */
package com.cv.media.lib.common_utils.app;

import android.app.ActivityManager;
import android.content.Context;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

/**
 * Access to app-wide actions of the running app.
 */
public enum AppHolder {
    INSTANCE;

    /** Actions on the whole app. */
    public static class App {
        /** Closes every task of the app, which ends all its screens. */
        public void exitApp() {
            Context context = AppContextHolder.getContext();
            // Before a context is stored there is nothing to close, so the call returns without
            // doing anything.
            if (context == null) {
                return;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
    }

    private final App app = new App();

    public App getApp() {
        return app;
    }
}
