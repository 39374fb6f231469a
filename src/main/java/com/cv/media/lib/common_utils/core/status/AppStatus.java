/*
 * Groups the types for app-wide state; RunningApp publishes the Visibility values.
 */
package com.cv.media.lib.common_utils.core.status;

/**
 * States of the running app as a whole.
 */
public class AppStatus {

    /** Whether any screen of the app is started (visible). */
    public enum Visibility {
        Foreground, Background
    }
}
