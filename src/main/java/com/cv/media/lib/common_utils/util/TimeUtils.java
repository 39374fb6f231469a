/*
 * Builds the date from the local calendar at the moment of the call.
 */
package com.cv.media.lib.common_utils.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Durations as dates whose clock fields (hours, minutes, seconds) read as the duration.
 */
public class TimeUtils {

    /** Today's local midnight plus the duration in seconds. */
    public static Date toDate(long durationSeconds) {
        Calendar calendar = Calendar.getInstance();
        // The clock fields are cleared to local midnight first, so the added seconds land on the
        // clock face: 3725 gives today at 01:02:05.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The long is cast to int, and a duration of a day or more rolls into a later date, e.g.
        // 90000 s is tomorrow at 01:00:00.
        calendar.add(Calendar.SECOND, (int) durationSeconds);
        return calendar.getTime();
    }
}
