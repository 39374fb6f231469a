/*
 * Every level method calls print, which checks the static enabled switch, formats only when
 * arguments are given and writes one logcat line. Each Format variant behaves exactly like its
 * plain counterpart. f is the only path that also writes to LogSink, and only while enabled is
 * true.
 */
package com.cv.media.lib.log;

import android.util.Log;

import logging.sink.LogSink;

/**
 * Static tag-first log calls of the app modules, written to logcat. Messages with arguments are
 * String.format patterns; a pattern that does not fit its arguments is logged as given.
 * With enabled false nothing is written.
 */
public class Logger {

    /**
     * Read on every call; setting it false silences both logcat output and the file write in f.
     */
    public static boolean enabled = true;

    public static void log(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, msg, args);
    }

    public static void logFormat(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, msg, args);
    }

    public static void debugFormat(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        print(Log.INFO, tag, msg, args);
    }

    public static void infoFormat(String tag, String msg, Object... args) {
        print(Log.INFO, tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        print(Log.WARN, tag, msg, args);
    }

    public static void warnFormat(String tag, String msg, Object... args) {
        print(Log.WARN, tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, msg, args);
    }

    public static void errorf(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, msg, args);
    }

    /** Logs at info level and also appends the line to the log file. */
    public static void f(String tag, String msg) {
        print(Log.INFO, tag, msg);
        if (!enabled) return;
        try {
            // Sink errors are swallowed, so a log call never throws to its caller.
            LogSink.write(tag + ": " + msg, Log.INFO);
        } catch (Exception ignored) {
        }
    }

    private static void print(int priority, String tag, String msg, Object... args) {
        if (!enabled) return;
        // Without arguments the text is not formatted, so a literal % is logged as written. With
        // arguments, a mismatch such as "%d" given a string throws inside format, and the raw
        // pattern is logged instead.
        if (msg != null && args != null && args.length > 0) {
            try {
                msg = String.format(msg, args);
            } catch (Exception ignored) {
            }
        }
        // String.valueOf turns a null message into the text "null".
        Log.println(priority, tag, String.valueOf(msg));
    }
}
