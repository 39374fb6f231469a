/*
 * Every public method maps to one android.util.Log priority and calls print, which formats the
 * message, appends any stack trace and hands the entry to the sink with the caller's tag. Methods
 * with no arguments pass an empty array, so log("100%") is not run through String.format and the
 * '%' is kept as written. Failures while formatting or logging are caught and printed to standard
 * error, never thrown to the caller.
 */
package logging;

import android.util.Log;

import app.log2.LogSink;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static log calls of the live-TV screens. Messages with arguments are String.format patterns; each
 * entry goes to the sink set with setSink, tagged with the simple name of the calling class.
 * Nothing is written while no sink is set.
 */
public class Logger {

    /**
     * volatile so a sink set on one thread is seen by log calls on others; null, the starting
     * value, turns logging off.
     */
    private static volatile LogSink sink;

    public static void setSink(LogSink logSink) {
        sink = logSink;
    }

    public static void verbose(String message, Object... args) {
        print(Log.VERBOSE, null, message, args);
    }

    public static void debug(String message, Object... args) {
        print(Log.DEBUG, null, message, args);
    }

    public static void d(String message, Object... args) {
        print(Log.DEBUG, null, message, args);
    }

    /**
     * Passes a null message, so the entry's text is the stack trace alone; error(Throwable) and
     * logException do the same.
     */
    public static void d(Throwable t) {
        print(Log.DEBUG, t, null);
    }

    public static void info(String message, Object... args) {
        print(Log.INFO, null, message, args);
    }

    public static void i(String message, Object... args) {
        print(Log.INFO, null, message, args);
    }

    public static void log(String message) {
        print(Log.INFO, null, message);
    }

    public static void logMessage(String message) {
        print(Log.INFO, null, message);
    }

    public static void warn(String message, Object... args) {
        print(Log.WARN, null, message, args);
    }

    public static void warn(Throwable t, String message, Object... args) {
        print(Log.WARN, t, message, args);
    }

    public static void w(String message, Object... args) {
        print(Log.WARN, null, message, args);
    }

    public static void error(String message, Object... args) {
        print(Log.ERROR, null, message, args);
    }

    public static void error(Throwable t) {
        print(Log.ERROR, t, null);
    }

    public static void error(Throwable t, String message, Object... args) {
        print(Log.ERROR, t, message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        print(Log.ERROR, t, message, args);
    }

    public static void exception(Throwable t, String message, Object... args) {
        print(Log.ERROR, t, message, args);
    }

    public static void logException(Throwable t) {
        print(Log.ERROR, t, null);
    }

    private static void print(int priority, Throwable t, String message, Object... args) {
        // Read into a local once, so a concurrent setSink(null) between the check and the call
        // cannot cause a null dereference.
        LogSink target = sink;
        if (target == null) return;
        try {
            // Example: warn("x=%d", 5) gives "x=5". A pattern that does not fit its arguments
            // throws here and is caught below, dropping the entry.
            if (message != null && args != null && args.length > 0) {
                message = String.format(message, args);
            }
            if (t != null) {
                StringWriter sw = new StringWriter();
                t.printStackTrace(new PrintWriter(sw));
                // With both a message and a throwable the text is the message, a newline and the
                // stack trace; the throwable is also passed to the sink.
                message = message == null ? sw.toString() : message + "\n" + sw;
            }
            // Only when both message and throwable were null; an entry with no text is not sent.
            if (message == null) return;
            target.log(priority, callerTag(), message, t);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Simple name of the first class on the stack outside this one. */
    private static String callerTag() {
        // The first frames are callerTag, print and the public method, all in Logger, so the first
        // other class is the logger's caller.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            if (!name.equals(Logger.class.getName())) {
                // Keeps the simple name and cuts any inner-class part: "a.b.Foo$Bar$1" gives
                // "Foo". A name beginning with '$' has inner 0 and is kept whole.
                name = name.substring(name.lastIndexOf('.') + 1);
                int inner = name.indexOf('$');
                return inner > 0 ? name.substring(0, inner) : name;
            }
        }
        // Reached only when every frame belongs to Logger.
        return "";
    }
}
