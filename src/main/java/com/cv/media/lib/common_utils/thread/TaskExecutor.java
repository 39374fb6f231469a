/*
 * Passes the runnable to ThreadUtils.execute unchanged, with no queueing or checks of its own.
 */
package com.cv.media.lib.common_utils.thread;

/**
 * Runs work on the shared background pool; see {@link ThreadUtils#execute}.
 */
public class TaskExecutor {

    public static void execute(Runnable runnable) {
        ThreadUtils.execute(runnable);
    }
}
