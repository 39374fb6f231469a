/*
 * Turns a millisecond duration into zero-padded clock text, leaving out the hour field when it is
 * zero.
 */
package com.cv.media.lib.common_utils.time;

import java.util.Locale;

/**
 * Durations as clock text.
 */
public class TimeUtils {

    /** A duration in milliseconds as "HH:mm:ss", or "mm:ss" when under an hour. */
    public static String formatDuration(long durationMs) {
        // Division truncates to whole seconds, and negative input clamps to 0, so -5000 gives
        // "00:00". For example, 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, so
        // "01:02:05".
        long totalSeconds = Math.max(0, durationMs / 1000);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
