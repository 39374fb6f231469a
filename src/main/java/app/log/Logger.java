/*
 * Static logging front end over android.util.Log. Debug and verbose messages reach Logcat only
 * when debugEnabled is set, while info, warn and error always do and are also written to LogSink,
 * whose failures are swallowed so a sink problem never surfaces to the caller. The *Format
 * variants run the message through String.format first and fall back to the raw text when
 * formatting fails. getLogFiles lists whatever files sit in the "log" folder under the app's
 * external files directory.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import logging.sink.LogSink;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class Logger {
    /**
     * When true every level passes isLoggable; when false only INFO and above do.
     */
    private static boolean debugEnabled;

    public static void debug(String tag, String msg) {
        if(isLoggable(Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void debugFormat(String tag, String msg, Object... args){
        msg = format(msg, args);
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg);
        }
        // Runs whatever isLoggable decides, so the sink sees every error message.
        reportToSink(msg, Log.ERROR);
    }

    public static void errorFormat(String tag, String msg, Object... args) {
        msg = format(msg, args);
        error(tag, msg);
    }

    /**
     * Returns null rather than an empty list when the folder is missing, listing fails, or any
     * exception occurs, for example when external storage is unavailable and getExternalFilesDir
     * yields null.
     */
    public static List<File> getLogFiles(Context ctx) {
        try {
            File dir = new File(ctx.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "log");
            if (!dir.exists()) return null;
            File[] fileArr = dir.listFiles();
            if (fileArr == null) return null;
            // The list is fixed-size and keeps the order listFiles returned.
            return Arrays.asList(fileArr);
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(String str, Object... args) {
        // if the final format() call throws (invalid format/args) return the same string passed in
        try {
            // skip the format call if there are no args
            if (args != null && args.length != 0) {
                return String.format(str, args);
            }
        } catch (Exception ignored) {
        }
        return str;
    }

    public static void info(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, msg);
        }
        reportToSink(msg, Log.INFO);
    }

    public static void infoFormat(String tag, String msg, Object... args) {
        msg = format(msg, args);
        info(tag, msg);
    }

    /**
     * Only info, warn and error reach here; debug and verbose messages never go to the sink.
     */
    private static void reportToSink(String msg, int loglevel) {
        try {
            LogSink.write(msg, loglevel);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Example: Log.DEBUG is 3 and Log.INFO is 4, so with debugEnabled false a debug call returns
     * false and writes nothing.
     */
    private static boolean isLoggable(int logLevel) {
        if (debugEnabled) {
            return true;
        } else return logLevel >= Log.INFO;
    }

    public static void verbose(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg);
        }
        reportToSink(msg, Log.WARN);
    }

    public static void warnFormat(String tag, String msg, Object... args) {
        msg = format(msg, args);
        warn(tag, msg);
    }
}
