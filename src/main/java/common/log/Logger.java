/*
 * Filters, formats and forwards log records to one sink shared by every Logger instance. Each
 * public level method calls the private log method. That method drops the record when no sink is
 * set or the level is below the shared threshold. Otherwise it builds the text from the format
 * string, the arguments and any stack trace, picks a tag and passes everything to emit. Nothing is
 * written until setSink has been called, either directly or through LoggerFactory.
 */
package common.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Logger {

    /**
     * When this is null or empty, callerTag works out the tag from the calling class instead.
     */
    private String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    private static final Pattern CLASS_NAME_PATTERN = Pattern.compile("");

    public static final int
            VERBOSE = 2,
            DEBUG = 3,
            INFO = 4,
            WARN = 5,
            ERROR = 6
    ;

    private String stackTraceToString(Throwable throwable) {
        if (throwable == null)
            return "";

        // Walks the whole cause chain; if any link is an UnknownHostException, no trace text is
        // produced at all.
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return "";
            }
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Static, so one sink serves all instances; log and emit both read it.
     */
    private static LogSink sink;

    public static LogSink getSink() {
        return sink;
    }

    private String callerTag() {

        if (tag != null && tag.length() > 0) {
            return tag;
        }

        String res = "";
        Throwable throwable = new Throwable();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();

        // Frame 3 is the code that called the public logging method.
        if (stackTraceElements.length > 3) {
            StackTraceElement caller = stackTraceElements[3];
            res = caller.getClassName();
            Matcher m = CLASS_NAME_PATTERN.matcher(res);
            if (m.find()) {
                res = m.replaceAll("");
            }
            // Keeps only the text after the last dot, so "a.b.Player" becomes "Player". A name
            // without dots is kept whole, because lastIndexOf returns -1.
            res = res.substring(res.lastIndexOf('.') + 1);
        }

        return res;

    }

    /**
     * Shared threshold for all instances, WARN by default; at this value debug, info and trace
     * records are dropped.
     */
    private static int level = WARN;

    private boolean isLoggable(int logLevel) {
        return logLevel >= level;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    private void log(final int logLevel,
                     final Throwable throwable,
                     String logText,
                     Object... args
                     ) {

        try {

            if (sink == null)
                return;

            if (!isLoggable(logLevel))
                return;

            // Empty text counts as no text. A record with neither text nor throwable is dropped,
            // and one with only a throwable uses its trace as the text.
            if (logText != null && logText.length() == 0)
                logText = null;

            if (logText == null) {
                if (throwable == null)
                    return;
                logText = stackTraceToString(throwable);
            } else {
                // The text goes through String.format only when arguments are given, so a lone "%"
                // in a plain message is kept as it is.
                if (args.length > 0) {
                    logText = String.format(logText, args);
                }
                if (throwable != null) {
                    logText = logText + "\n" + stackTraceToString(throwable);
                }
            }

            // Called inside log so that the stack depth callerTag expects is the same for every
            // public method.
            String tag = callerTag();
            emit(logLevel, tag, logText, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSink(LogSink impl) {
        sink = impl;
    }

    public void debug(String logText, Object... args) {
        log(DEBUG, null, logText, args);
    }

    public void error(String msg, Object... args) {
        log(ERROR, null, msg, args);
    }

    public void error(Throwable ex, String msg, Object... args) {
        log(ERROR, ex, msg, args);
    }

    public void info(String logText, Object... args) {
        log(INFO, null, logText, args);
    }

    public boolean isDebugEnabled() {
        return level <= DEBUG;
    }

    public boolean isInfoEnabled() {
        return level <= INFO;
    }

    public void emit(int logLevel,String tag,String message, Throwable throwable) {
        // Reads the static field once, so a setSink(null) on another thread between the check and
        // the call cannot cause a NullPointerException.
        LogSink impl = sink;
        if (impl != null) {
            impl.log(logLevel, tag, message, throwable);
        }
    }

    public void warn(String msg, Object... args) {
        log(WARN, null, msg, args);
    }

    public void warnException(Throwable ex, String msg, Object... args) {
        log(WARN, ex, msg, args);
    }

    public void trace(String logText, Object... args) {
        log(VERBOSE, null, logText, args);
    }

    public void notice(String logText, Object... args) {
        log(INFO, null, logText, args);
    }

    public void log(String logText, Object... args) {
        log(INFO, null, logText, args);
    }

    /**
     * True when a sink is set and info messages (log, notice) would be written.
     */
    public boolean isEnabled() {
        return sink != null && isLoggable(INFO);
    }

    public void exception(Throwable ex, String msg, Object... args) {
        log(ERROR, ex, msg, args);
    }

    public void logException(Throwable ex, String msg, Object... args) {
        log(ERROR, ex, msg, args);
    }

    public void errorWithCause(Throwable ex, String msg, Object... args) {
        log(ERROR, ex, msg, args);
    }

    public void errorException(String msg, Throwable ex) {
        log(ERROR, ex, msg);
    }
}
