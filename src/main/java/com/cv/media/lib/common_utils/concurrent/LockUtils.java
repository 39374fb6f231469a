/*
 * Each method only passes its arguments to the matching ThreadUtils method, with the same flag and
 * task, so the locking and the choice of thread are decided there.
 */
package com.cv.media.lib.common_utils.concurrent;

import com.cv.media.lib.common_utils.function.ValueProvider;
import com.cv.media.lib.common_utils.thread.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work under a spin lock flag, and work on the shared background pool; see ThreadUtils.
 */
public class LockUtils {

    public static <T> T callLocked(AtomicBoolean lock, ValueProvider<T> provider) {
        return ThreadUtils.runLockedGet(lock, provider);
    }

    public static void runLocked(AtomicBoolean lock, Runnable runnable) {
        ThreadUtils.runLocked(lock, runnable);
    }

    public static void runAsync(Runnable runnable) {
        ThreadUtils.execute(runnable);
    }
}
