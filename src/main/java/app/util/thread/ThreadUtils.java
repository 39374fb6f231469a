/*
 * Background work goes to the library ThreadUtils pool. Main-thread work goes through one Handler
 * on the main looper and is either run inline or queued.
 */
package app.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the shared background pool or on the main thread.
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable runnable) {
        com.cv.media.lib.common_utils.thread.ThreadUtils.execute(runnable);
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        // Comparing the loopers tells whether this is the main thread; when it runs inline there,
        // the runnable has finished by the time this returns, which post does not give.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Posts to the main thread, to run after the current work. */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
