/*
 * Holds the activities in a list guarded by the object's lock. Only code in the same package can
 * add or remove activities, and readers get copies. getActivities, getActivityList, current and
 * finishAll lead to the same three operations as the other methods.
 */
package com.cv.media.lib.common_utils.core;

import android.app.Activity;

import com.cv.media.lib.common_utils.lifecycle2.api.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in creation order; the last one is the top.
 */
public class ActivityList implements ActivityStack {

    private final List<Activity> activities = new ArrayList<>();

    synchronized void add(Activity activity) {
        // Removing first keeps each activity in the list only once and moves a re-added one to the
        // top, e.g. [A, B] plus A gives [B, A].
        activities.remove(activity);
        activities.add(activity);
    }

    synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** A copy, bottom first. */
    public synchronized List<Activity> toList() {
        // Callers walk the copy without holding the lock, so later adds and removes don't affect
        // them.
        return new ArrayList<>(activities);
    }

    @Override
    public List<Activity> getActivities() {
        return toList();
    }

    public List<Activity> getActivityList() {
        return toList();
    }

    /** The newest live activity; null when there is none. */
    public synchronized Activity getTop() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public Activity getTopActivity() {
        return getTop();
    }

    public Activity current() {
        return getTop();
    }

    /** Finishes every live activity. */
    @Override
    public void clearActivities() {
        // Walks a copy: a finished activity is later removed through onActivityDestroyed, and the
        // copy keeps that removal from changing the list being walked.
        for (Activity activity : toList()) {
            activity.finish();
        }
    }

    public void finishAll() {
        clearActivities();
    }
}
