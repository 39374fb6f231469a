/*
 * Sends a Runnable to the background pool behind ThreadUtils.execute.
 */
package com.cv.media.lib.common_utils.thread;

/**
 * Runs work on the shared background pool; see {@link ThreadUtils#execute}.
 */
public class BackgroundExecutor {

    public static void execute(Runnable runnable) {
        ThreadUtils.execute(runnable);
    }
}
