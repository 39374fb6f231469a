package com.cv.media.m.netdisk.util2;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Waiting, resource lookup and formatting helpers of the net disk pages.
 */
public final class DelayUtils {

    private DelayUtils() {
    }

    /** Blocks the calling thread for the given milliseconds; an interrupt ends the wait early. */
    public static void delay(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Id of the app drawable with this name, 0 when there is none. */
    public static int getIconId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    /** The day of the date, as year-month-day. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
