/*
 * Starts MrtConnection with the Application and installs a process-wide uncaught-exception
 * handler. The handler publishes each crash to getCrashObservable subscribers before passing it to
 * the handler it replaced. init may be called again, but the handler is installed only once.
 */
package com.cv.media.lib.common_utils.lifecycle;

import android.app.Application;

import com.cv.media.lib.common_utils.core.MrtConnection;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Set up at application start with the app's entry screens: follows the activities (see
 * MrtConnection) and reports uncaught exceptions before the previous handler takes them.
 */
public class AppLifecycleManager {

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Serialized, so crashes on several threads at once still deliver in order. A publish subject
     * keeps nothing, so only subscribers present at crash time get the error.
     */
    private final Subject<Throwable> crashes = PublishSubject.<Throwable>create().toSerialized();

    private Class<?> splashClass;
    private Class<?> homeClass;
    private boolean initialized;

    private AppLifecycleManager() {
    }

    /**
     * @param splashClass the launch screen
     * @param homeClass   the home screen; null when no home module is present
     */
    public synchronized void init(Application application, Class<?> splashClass, Class<?> homeClass) {
        // The screens and MrtConnection are set up again on every call; only the handler
        // installation below is guarded.
        this.splashClass = splashClass;
        this.homeClass = homeClass;
        MrtConnection.INSTANCE.init(application);
        // Without this guard, a second init would wrap our own handler and report each crash
        // twice.
        if (initialized) {
            return;
        }
        initialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            // Subscribers run first, because the previous handler usually ends the process.
            crashes.onNext(error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    /** Each uncaught exception, on the thread that threw it, before the app goes down. */
    public Observable<Throwable> getCrashObservable() {
        return crashes;
    }
}
