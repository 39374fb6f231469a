package com.cv.media.lib.common_utils.thread;

/**
 * Posts work to the main thread.
 */
public class MainThreadExecutor {

    /**
     * One shared instance, reached through getInstance; the constructor is private.
     */
    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    private MainThreadExecutor() {
    }

    /**
     * The runnable always runs later, after the current main-thread message, even when posted from
     * the main thread.
     */
    public void post(Runnable runnable) {
        MainThread.handler().post(runnable);
    }
}
