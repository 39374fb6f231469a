/*
 * Turns raw counts into short labels. Sizes step through binary units of 1024, speeds reuse the
 * size form with "/s", and durations are handed to TimeUtils.
 */
package app.media.hls;

import com.cv.media.lib.common_utils.time.TimeUtils;

import java.util.Locale;

/**
 * Text forms of sizes, speeds and durations for the catch-up player's debug panel and logs.
 */
public class MediaFormat {

    /** A byte count as B, KB, MB or GB with one decimal above bytes, e.g. "1.5MB". */
    public static String formatBytes(long bytes) {
        // Below 1024 the count is printed whole, so 1023 gives "1023B" with no decimal.
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024) {
            // Locale.ENGLISH fixes the decimal point, so 1536 gives "1.5KB" on any device.
            return String.format(Locale.ENGLISH, "%.1fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.1fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.ENGLISH, "%.1fGB", bytes / (1024.0 * 1024 * 1024));
    }

    /** A speed in bytes per second, e.g. "320.0KB/s". */
    public static String formatBytesPerSecond(long bytesPerSecond) {
        return formatBytes(bytesPerSecond) + "/s";
    }

    /** A duration in milliseconds as "HH:mm:ss", or "mm:ss" when under an hour. */
    public static String formatDuration(long durationMs) {
        return TimeUtils.formatDuration(durationMs);
    }
}
