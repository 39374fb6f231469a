/*
 * One shared instance holds a single offset. setServerTimeMs writes it, and every getter, Date and
 * Calendar here reads the device clock plus that offset. So all the alias methods return the same
 * instant when called at the same moment. Subclasses only rename it: their private constructors
 * leave INSTANCE as the only object in use.
 */
package com.cv.media.lib.common_utils.time;

import java.util.Calendar;
import java.util.Date;

/**
 * The user's clock as the servers see it. The login reports the server time
 * (setServerTimeMs); from then on every time read here is the device clock moved by the same
 * difference, so time stamps sent to the servers match their clock. Before that it is the device
 * clock. All times are epoch milliseconds.
 */
public class UserIdentity {

    /** Time stamp of one request, taken from the server clock. */
    public static class TimeInfo {
        private final long timestamp;

        TimeInfo(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * Made eagerly when the class loads. getTimeInfo and getInstance both use it, so an offset set
     * through getInstance() is seen by getTimeInfo.
     */
    private static final UserIdentity INSTANCE = new UserIdentity();

    public static UserIdentity getInstance() {
        return INSTANCE;
    }

    public static TimeInfo getTimeInfo() {
        // A new stamp is taken at each call, so two TimeInfo objects made apart differ by the
        // elapsed time.
        return new TimeInfo(INSTANCE.getServerTimeMs());
    }

    /** Server time minus device time. */
    private volatile long offsetMs;

    protected UserIdentity() {
    }

    /** Takes the server's current time, e.g. from the login answer. */
    public void setServerTimeMs(long serverTimeMs) {
        // The offset starts at 0, so reads match the device clock until this runs. Example: server
        // 1000500 and device 1000000 give an offset of 500; a later device reading of 1002000 then
        // reads as 1002500. Each call replaces the old offset. volatile makes the new value
        // visible to reads on other threads.
        offsetMs = serverTimeMs - System.currentTimeMillis();
    }

    public long getServerTimeMs() {
        // If the device clock is changed after the offset was taken, this result shifts by the
        // same amount until setServerTimeMs runs again.
        return System.currentTimeMillis() + offsetMs;
    }

    public long currentTimeMillis() {
        return getServerTimeMs();
    }

    public long getCurrentTimeMillis() {
        return getServerTimeMs();
    }

    public long currentTime() {
        return getServerTimeMs();
    }

    public long getCurrentTime() {
        return getServerTimeMs();
    }

    public long getTime() {
        return getServerTimeMs();
    }

    /** Time of a user action being reported. */
    public long getActionTime() {
        return getServerTimeMs();
    }

    public Date getCurrentDate() {
        return new Date(getServerTimeMs());
    }

    public Date currentDate() {
        return getCurrentDate();
    }

    public Calendar getCalendar() {
        // Calendar.getInstance uses the default time zone and locale; only the instant comes from
        // the server-adjusted clock.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getServerTimeMs());
        return calendar;
    }
}
