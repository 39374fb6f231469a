/*
 * Static helpers for the player screen. The byte counters read this app's uid totals from
 * TrafficStats. isFastClick keeps one timestamp shared by every caller. mergeOptions concatenates
 * option strings without removing duplicates.
 */
package com.mm.droid.livetv.util;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Helpers of the live player screen: traffic counters, click guard and option merging.
 */
public class CommonUtils {

    private static long lastClickTime;

    private CommonUtils() {
    }

    /**
     * Bytes this app has received; 0 when the counter is unsupported.
     */
    public static long getRxBytes() {
        long bytes = TrafficStats.getUidRxBytes(Process.myUid());
        // UNSUPPORTED is mapped to 0 so callers can subtract two readings without special cases.
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    /**
     * Bytes this app has sent; 0 when the counter is unsupported.
     */
    public static long getTxBytes() {
        long bytes = TrafficStats.getUidTxBytes(Process.myUid());
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    /**
     * True when the previous click came less than intervalMs ago; otherwise the click is recorded.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // With intervalMs 500, clicks at 10000 and 10300 give false then true. A rejected click
        // leaves the stored time alone, so a third click at 10600 gives false.
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Joins two comma-separated option lists; either may be empty.
     */
    public static String mergeOptions(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            // A null or empty first list yields the second as is, or "" when the second is null.
            return second == null ? "" : second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + "," + second;
    }
}
