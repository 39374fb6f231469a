/*
 * Formats millisecond positions as clock text by delegating to TimeUtils; format and
 * formatDuration return the same string for the same input.
 */
package app.core;

import com.cv.media.lib.common_utils.time.TimeUtils;

/**
 * Play positions as clock text for the player's information panel.
 */
public class TimeFormatter {

    /** A position or duration in milliseconds as "HH:mm:ss", or "mm:ss" when under an hour. */
    public static String formatDuration(long durationMs) {
        return TimeUtils.formatDuration(durationMs);
    }

    /**
     * A second name for formatDuration, with the same result.
     */
    public static String format(long durationMs) {
        return formatDuration(durationMs);
    }
}
