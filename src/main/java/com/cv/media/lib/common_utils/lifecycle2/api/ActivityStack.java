/*
 * Contract for tracking open activities: list them, get the top one, clear them, and hear when the
 * top component changes.
 */
package com.cv.media.lib.common_utils.lifecycle2.api;

import android.app.Activity;
import android.content.ComponentName;

import java.util.List;

public interface ActivityStack
{
    List<Activity> getActivities();

    Activity getTopActivity();

    void clearActivities();

    interface TaskChangeListener
    {
        void onTaskChanged(ComponentName oldTop, ComponentName newTop);
    }
}
