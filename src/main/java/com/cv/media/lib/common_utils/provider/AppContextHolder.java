/*
 * Lazily finds the running Application through the framework's hidden
 * ActivityThread.currentApplication and caches it for process-wide use. getContext derives the
 * application context from it.
 */
package com.cv.media.lib.common_utils.provider;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Process-wide access to the Application. Nothing registers it: the running Application is looked
 * up from the framework's ActivityThread on first use and kept.
 */
public class AppContextHolder {

    /**
     * The lint warning is suppressed because the field holds the Application, which lives as long
     * as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Application application;

    public static Application getApplication() {
        if (application == null) {
            synchronized (AppContextHolder.class) {
                if (application == null) {
                    // A failed lookup stores null, so the next call tries again.
                    application = currentApplication();
                }
            }
        }
        return application;
    }

    public static Context getContext() {
        Application app = getApplication();
        // null when the lookup has failed.
        return app == null ? null : app.getApplicationContext();
    }

    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure (class or method missing, access denied) gives null instead
            // of throwing.
            return null;
        }
    }
}
