package app.mp4.box;

import java.util.Date;

public class TimeUtil {

    // seconds between 1904-01-01 00:00:00 and 1970-01-01 00:00:00
    static long mp4TimeToUnixTime = 2082844800;

    /**
     * Converts a iso 14496-12 Mac-Time to a Java Data Object
     *
     * @param mactime iso14496 creation-time since 1904-01-01 00:00:00
     * @return a {@link Date} Object representing the mac time
     */
    public static Date fromMacTime(long mactime) {
        // Seconds since 1904 are shifted to the Unix epoch and scaled to milliseconds, e.g.
        // 2082844800 gives the Date at 1970-01-01.
        return new Date((mactime - mp4TimeToUnixTime) * 1000);
    }
}
