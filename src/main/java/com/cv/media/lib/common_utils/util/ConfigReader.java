/*
 * Reads the process's default time zone and sets the system-wide one through AlarmManager.
 */
package com.cv.media.lib.common_utils.util;

import android.app.AlarmManager;
import android.content.Context;

import java.util.TimeZone;

/**
 * The box's time zone setting.
 */
public class ConfigReader {

    /** Id of the current default time zone, e.g. "Europe/Berlin". */
    public static String getTimeZone() {
        // Reflects the JVM default, which may differ from a system zone set in the meantime until
        // the default is refreshed.
        return TimeZone.getDefault().getID();
    }

    /**
     * Sets the system time zone. Needs the system's SET_TIME_ZONE permission; without it the
     * SecurityException reaches the caller.
     */
    public static void setTimeZone(Context context, String timeZoneId) {
        // The id must be a known zone id; AlarmManager rejects unknown ones.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setTimeZone(timeZoneId);
    }
}
