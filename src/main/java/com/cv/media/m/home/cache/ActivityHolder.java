/*
 * Passes an activity to a stored callback, printing and swallowing any exception the call throws.
 */
package com.cv.media.m.home.cache;

import android.app.Activity;

import com.cv.media.lib.common_utils.callback.Callback;

public class ActivityHolder {
    private Callback<Activity> cache;

    public void recordActivity(Activity activity) {
        try {
            cache.call(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
