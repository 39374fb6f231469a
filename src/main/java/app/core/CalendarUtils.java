/*
 * Each call returns a new Calendar at the current instant, so a caller can change it without
 * affecting any other.
 */
package app.core;

import java.util.Calendar;

/**
 * Calendars for the live-TV date arithmetic, in the box's time zone and locale.
 */
public class CalendarUtils {

    /** A calendar set to now; callers set the time they work on. */
    public static Calendar newCalendar() {
        return Calendar.getInstance();
    }
}
