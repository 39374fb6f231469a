/*
 * Shares one last-click time across all callers, so clicks on different buttons also count against
 * each other.
 */
package com.cv.media.lib.common_utils.util;

import android.os.SystemClock;

/**
 * Ignores repeated clicks: a click soon after the previous one is reported as fast.
 */
public class ClickGuard {

    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    /** True when the previous click was less than half a second ago. */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime counts from boot and is not affected when the wall clock changes.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        // Updated even on a fast click, so a steady run of taps at 300 ms intervals stays fast on
        // every tap after the first.
        lastClickTime = now;
        return fast;
    }
}
