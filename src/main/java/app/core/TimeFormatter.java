package app.core;

import java.util.Locale;

/**
 * Play positions as clock text for the player's information panel.
 */
public class TimeFormatter {

    /** A position or duration in milliseconds as "HH:mm:ss", or "mm:ss" when under an hour. */
    public static String formatDuration(long durationMs) {
        long totalSeconds = Math.max(0, durationMs / 1000);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String format(long durationMs) {
        return formatDuration(durationMs);
    }
}
