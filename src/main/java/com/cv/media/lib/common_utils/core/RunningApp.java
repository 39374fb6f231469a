/*
 * One instance registers itself for the Application's activity callbacks. Each callback updates
 * the activity list, updates the started count that drives the visibility subject, and pushes the
 * activity to the event stream. get calls attach every time, and attach ignores all but the first
 * non-null Application, so registration happens once. startedCount is changed only from those
 * callbacks.
 */
package com.cv.media.lib.common_utils.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cv.media.lib.common_utils.core.status.AppStatus;
import com.cv.media.lib.common_utils.provider.AppContextHolder;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * What the app knows about itself while it runs: its live activities, whether it is visible, and
 * a stream of its activity events. Follows the activities from attach() on (done at application
 * start; a first use before that attaches to the running Application).
 */
public class RunningApp implements Application.ActivityLifecycleCallbacks {

    private static final RunningApp INSTANCE = new RunningApp();

    static RunningApp get() {
        // If no Application is available yet, this attaches nothing and the next get tries again.
        INSTANCE.attach(AppContextHolder.getApplication());
        return INSTANCE;
    }

    private final ActivityList activities = new ActivityList();

    /**
     * Starts as Background so that a subscriber gets a value at once, before any activity starts.
     */
    private final BehaviorSubject<AppStatus.Visibility> visibility =
            BehaviorSubject.createDefault(AppStatus.Visibility.Background);

    /**
     * Serialized so that onNext calls from different threads reach subscribers one at a time; a
     * PublishSubject gives each subscriber only the events that come after it subscribes.
     */
    private final Subject<Object> events = PublishSubject.create().toSerialized();

    private Application application;

    /**
     * Number of activities started and not yet stopped; a change from 0 to 1 means Foreground, and
     * from 1 to 0 means Background.
     */
    private int startedCount;

    private RunningApp() {
    }

    synchronized void attach(Application app) {
        if (application != null || app == null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public ActivityList getActivities() {
        return activities;
    }

    /** True while any activity of the app is started. */
    public boolean isForeground() {
        return visibility.getValue() == AppStatus.Visibility.Foreground;
    }

    /** The current visibility, then each change. */
    public Observable<AppStatus.Visibility> observeVisibility() {
        return visibility.distinctUntilChanged();
    }

    /** Every activity lifecycle change, as the activity it happened to. */
    public Observable<Object> getEvents() {
        return events;
    }

    /** The live activities, bottom first, for a crash report. */
    public String getCrashExtraData() {
        StringBuilder data = new StringBuilder("activities:");
        for (Activity activity : activities.toList()) {
            data.append(' ').append(activity.getClass().getName());
        }
        return data.toString();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        events.onNext(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the first start changes visibility, so moving from one screen to the next stays
        // Foreground, because the second screen starts before the first one stops.
        if (startedCount == 1) {
            visibility.onNext(AppStatus.Visibility.Foreground);
        }
        events.onNext(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Adding again on resume moves the activity to the top of the list.
        activities.add(activity);
        events.onNext(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        events.onNext(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at 0 so that a stop without a counted start, e.g. for an activity started before
        // attach, cannot drive the count negative.
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) {
            visibility.onNext(AppStatus.Visibility.Background);
        }
        events.onNext(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        events.onNext(activity);
    }
}
