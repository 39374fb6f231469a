/*
 * Passes the runnable to ThreadUtils.execute unchanged; it owns no threads itself.
 */
package com.cv.media.lib.common_utils.thread;

/**
 * The shared background pool; see {@link ThreadUtils#execute}.
 */
public class ThreadPool {

    public static void execute(Runnable runnable) {
        ThreadUtils.execute(runnable);
    }
}
