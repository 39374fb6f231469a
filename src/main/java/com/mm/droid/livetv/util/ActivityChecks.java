/*
 * Static checks used before touching ui. isAlive rejects a null activity and one that is finishing
 * or already destroyed. isForeground compares the top activity of the most recent running task
 * with a class name.
 */
package com.mm.droid.livetv.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Checks whether an activity can still show ui.
 */
public class ActivityChecks {

    private ActivityChecks() {
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isAlive(activity);
    }

    /**
     * True when the top activity of the app's task is the named one.
     */
    @SuppressWarnings("deprecation")
    public static boolean isForeground(Context context, String className) {
        // Missing input, a missing ActivityManager or an empty task list all answer false rather
        // than throw.
        if (context == null || className == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the single most recent task is examined.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Compared against the ComponentName's class name, so the argument must be the full class
        // name.
        return top != null && className.equals(top.getClassName());
    }
}
