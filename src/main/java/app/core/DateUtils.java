/*
 * Date helpers that convert between timestamps, day-start boundaries, date strings and localized
 * weekday names. Every parse and day-start calculation uses a SimpleDateFormat built by
 * DateFormats from the ResourceIds2.ddMMyyyy string resource, so the date text format comes from
 * app resources rather than from this class. Wherever the current day matters, the time comes from
 * ServerClock instead of the device clock. Parse failures are printed and replaced by a fallback
 * value, either 0 or an unchanged calendar, instead of being thrown. Callers must therefore treat
 * 0 as a possible failure.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.DateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * get day date of week from string date
     */
    public static String getWeekdayFromDate(String strDate) {
        Context context = AppContext.getContext();
        SimpleDateFormat format = DateFormats.createDateFormat(AppContext.getContext().getString(ResourceIds2.ddMMyyyy));
        // Index 0 is Sunday so the array lines up with Calendar.DAY_OF_WEEK minus one, where
        // SUNDAY is 1 and SATURDAY is 7.
        String[] weekDays = new String[]{
                context.getResources().getString(ResourceIds2.sun),
                context.getString(ResourceIds2.mon),
                context.getString(ResourceIds2.tue),
                context.getString(ResourceIds2.wed),
                context.getString(ResourceIds2.the),
                context.getString(ResourceIds2.fri),
                context.getString(ResourceIds2.sat)
        };
        Calendar calendar = CalendarUtils.newCalendar();
        try {
            // If parsing fails, the exception is only printed and the calendar keeps whatever time
            // newCalendar gave it, so a weekday name is still returned.
            Date date = format.parse(strDate);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: a Wednesday has DAY_OF_WEEK 4, which gives index 3 and the wed string.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Clamps to index 0 (sun) so the array is never indexed with a negative value.
        dayOfWeek = dayOfWeek < 0 ? 0 : dayOfWeek;
        return weekDays[dayOfWeek];
    }

    /**
     * Count days between timestamps, rounded up; 0 if the end is not after the start
     *
     * @return days
     */
    public static int daysBetween(long fromMillisecond, long toMillisecond) {
        long extra = toMillisecond - fromMillisecond;
        if (extra <= 0) {
            return 0;
        }

        // The division is done in double and then passed to ceil, so any partial day counts as a
        // whole one: 1 ms gives 1, exactly 86,400,000 ms gives 1, and 86,400,001 ms gives 2.
        double result = 1.0 * extra / TimeUnit.DAYS.toMillis(1);
        return (int) Math.ceil(result);
    }

    /**
     * Get the current time using {@link ServerClock#getMillisTime()}
     *
     * @return the timestamp in milliseconds
     */
    public static long getServerTime() {
        return ServerClock.getInstance().getMillisTime();
    }

    /**
     * Add days to start of day (00:00:00) then return calendar.
     *
     * @param fromMillisecond timestamp in milliseconds
     * @param daysToAdd       number of days to add
     * @return calendar set to start of day
     */
    public static Calendar addDaysMidnightCalendar(long fromMillisecond, int daysToAdd) {
        Calendar calendar = CalendarUtils.newCalendar();
        calendar.setTimeInMillis(fromMillisecond);
        // Adding to DATE inside set relies on the calendar normalising an out-of-range day, so
        // with a lenient calendar January 31 plus 1 becomes February 1. Hour, minute and second
        // are zeroed in the calendar's own time zone.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + daysToAdd, 0, 0, 0);
        return calendar;
    }

    /**
     * Add days to start of day (00:00:00) then return milliseconds
     *
     * @param fromMillisecond milliseconds
     * @param daysToAdd       number of days to add
     * @return timestamp in milliseconds
     */
    public static long addDaysMidnightMillis(long fromMillisecond, int daysToAdd) {
        Calendar calendar = CalendarUtils.newCalendar();
        calendar.setTimeInMillis(fromMillisecond);
        // Same computation as addDaysMidnightCalendar, returned as epoch milliseconds.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + daysToAdd, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Add days to milliseconds, keep time part
     *
     * @param fromMillisecond milliseconds
     * @param daysToAdd       number of days to add
     * @return timestamp in milliseconds
     */
    public static long addDaysKeepTime(long fromMillisecond, int daysToAdd) {
        Calendar calendar = CalendarUtils.newCalendar();
        calendar.setTimeInMillis(fromMillisecond);
        // The three-argument set changes only year, month and day, so the input's hour, minute and
        // second carry over. Day overflow rolls into the next month the same way as in the
        // midnight variants.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + daysToAdd);
        return calendar.getTimeInMillis();
    }

    /**
     * Get the timestamp at the beginning of the current day
     *
     * @return the timestamp in milliseconds
     */
    public static long getTodayStartMillis() {
        // Takes now from ServerClock, so today follows server time even when the device clock is
        // wrong; the day boundary is then found in the format's default zone.
        return getDayStartMillis(ServerClock.getInstance().getMillisTime());
    }

    /**
     * Get the timestamp at the beginning of the current day
     *
     * @param zoneID time zone id
     * @return the timestamp in milliseconds
     */


    public static long getTodayStartInZone(String zoneID) {
        long currentTime = ServerClock.getInstance().getMillisTime();
        SimpleDateFormat format = DateFormats.createDateFormat(AppContext.getContext().getString(ResourceIds2.ddMMyyyy));
        // Both format and parse use this zone, so the round trip gives the start of the current
        // date as seen in that zone. An unknown id makes TimeZone.getTimeZone fall back to GMT.
        format.setTimeZone(TimeZone.getTimeZone(zoneID));
        String currentDate = format.format(new Date(currentTime));
        try {
            Date date = format.parse(currentDate);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when the re-parse fails; 0 marks the failure.
        return 0;
    }

    public static long getDayStartMillis(long unixTime) {
        SimpleDateFormat format = DateFormats.createDateFormat(AppContext.getContext().getString(ResourceIds2.ddMMyyyy));
        // Formatting and then re-parsing keeps only the fields the pattern prints. With a
        // date-only pattern, the time of day is dropped and the result is the start of that date
        // in the format's default zone.
        String currentDate = format.format(new Date(unixTime));
        try {
            Date date = format.parse(currentDate);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Count hours between timestamps, rounded up; 0 if the end is not after the start
     *
     * @return hours
     */
    public static int hoursBetween(long fromMillisecond, long toMillisecond) {
        long extra = toMillisecond - fromMillisecond;
        if (extra <= 0) {
            return 0;
        }

        // Rounds up per hour in the same way as daysBetween: 60 minutes gives 1 and 90 minutes
        // gives 2.
        double result = 1.0 * extra / TimeUnit.HOURS.toMillis(1);
        return (int) Math.ceil(result);
    }

    /**
     * Formats the time in milliseconds given a pattern.
     *
     * @param aMillisecond time in milliseconds
     * @param aPattern     the pattern to be used for formatting
     * @return a String with the formatted time
     */
    public static String formatTime(long aMillisecond, String aPattern) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between callers.
        SimpleDateFormat dateFormat = DateFormats.createDateFormat(aPattern);
        return dateFormat.format(new Date(aMillisecond));
    }

    public static long parseDateMillis(String strDate) {
        SimpleDateFormat format = DateFormats.createDateFormat(AppContext.getContext().getString(ResourceIds2.ddMMyyyy));
        // Stays 0 when parsing fails, which cannot be told apart from a date at the epoch itself.
        long millis = 0;
        try {
            millis = format.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Get the name of a day of the week from its 1-based number
     */
    public static String getWeekdayName(int val) {
        Context context = AppContext.getContext();
        String[] weekDays = new String[]{
                context.getResources().getString(ResourceIds2.sun),
                context.getString(ResourceIds2.mon),
                context.getString(ResourceIds2.tue),
                context.getString(ResourceIds2.wed),
                context.getString(ResourceIds2.the),
                context.getString(ResourceIds2.fri),
                context.getString(ResourceIds2.sat)
        };
        // The index is 1-based like Calendar.DAY_OF_WEEK, so 1 gives sun and 7 gives sat. 0 or
        // less clamps to sun, and values above 7 throw ArrayIndexOutOfBoundsException.
        val -= 1;
        return weekDays[val >= 0 ? val : 0];
    }
}
