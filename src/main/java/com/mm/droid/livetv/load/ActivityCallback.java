/*
 * Contract for a callback that receives named events with string parameters, is told when
 * activities start and stop, and reports whether it is ready.
 */
package com.mm.droid.livetv.load;

import android.app.Activity;

import java.util.Map;

public interface ActivityCallback {

    void onEvent(final String name, final Map<String, String> params);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    boolean isReady();
}
