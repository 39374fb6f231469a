/*
 * Keeps one process-wide stack of weakly held activities: push adds on top, getTopActivity reads
 * the newest and clearAll empties it. Weak references let activities be garbage-collected while
 * still listed.
 */
package com.cv.media.m.player.cloud2;

import android.app.Activity;

import app.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {
    final private static String TAG = "b";

    private static Stack<WeakReference<Activity>> activities = new Stack<>();
    private static final ActivityStack instance = new ActivityStack();

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void clearAll() {
        Logger.warn(TAG, "clear activity");
        activities.clear();
    }

    public Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        // Yields null when the newest activity was already collected; older entries are never
        // searched.
        return activities.lastElement().get();
    }

    public void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}
