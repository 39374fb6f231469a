package com.cv.media.lib.common_utils.j;

import android.app.Application;

/**
 * Registers the activity monitor so that methods annotated with {@link KeySequence}
 * are bound to key sequences in every activity of the application.
 */
public class ActivityCallbacks {

    /**
     * Only activities created after this call are tracked, because attachment happens in
     * onActivityCreated.
     */
    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(ActivityMonitor.getInstance());
    }
}
