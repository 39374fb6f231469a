/*
 * Filters log calls by numeric level (3 debug, 4 info, 5 warn, 6 error) and forwards them to one
 * sink that every instance shares. Each public level method calls logInternal. It drops the call
 * when no sink is set or the level is below the static threshold, applies String.format only when
 * arguments are given, and appends a stack trace. It then resolves the tag and passes everything
 * to dispatch. A Logger created with a null or empty tag takes its tag from a class found on the
 * current stack.
 */
package app.codec.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Logger {
    private String tag;
    /**
     * Static, so setSink changes the destination for every Logger at once, and null silences them
     * all.
     */
    private static LogSink sink;

    private static final Pattern classNamePattern =
            Pattern.compile("");

    /**
     * With 3, debug and every higher level pass isLoggable.
     */
    private static int minLevel = 3; // minimum level that gets logged

    public Logger(String tag){
        this.tag = tag;
    }

    /**
     * Returns the stack trace of the throwable as a String, or an empty String
     * if it is null or caused by an UnknownHostException.
     *
     * @param t
     */
    private String stackTraceToString(Throwable t) {
        if (t == null) {
            return "";
        }
        Throwable tHold = t;
        //Ignore UnknownHostException anywhere in the cause chain
        while (tHold != null) {
            if (tHold instanceof UnknownHostException) {
                return "";
            }
            tHold = tHold.getCause();
        }

        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();

        return String.valueOf(sw);
    }

    private String resolveTag() {
        String tagHold = tag;
        if (tagHold == null || tagHold.length() <= 0) {
            // A new Throwable captures the current stack. The element at index 5 names the class
            // used for the tag, so the number of calls between user code and here decides which
            // class that is.
            final Throwable throwable = new Throwable();
            final StackTraceElement[] elements = throwable.getStackTrace();
            // Get caller
            if (elements.length > 5) {
                final String fullyQualifiedCallerClass = elements[5].getClassName();
                final Matcher m = classNamePattern.matcher(fullyQualifiedCallerClass);

                if (m.find()) {
                    tagHold = m.replaceAll("");
                } else {
                    tagHold = fullyQualifiedCallerClass;
                }

                // Keeps only the simple name, so app.codec.CipherUtil becomes CipherUtil.
                int dotIndex = tagHold.lastIndexOf('.');
                if (dotIndex > -1) {
                    tagHold = tagHold.substring(dotIndex + 1);
                }
            } else {
                // Stacks of five or fewer frames give an empty tag.
                tagHold = "";
            }
        }
        return tagHold;
    }

    private boolean isLoggable(int level) {
        return level >= minLevel;
    }

    public static Logger forTag(String tagName) {
        return new Logger(tagName);
    }

    private void logInternal(int level, Throwable t, String message, Object... args) {
        try {
            // Checked first, so disabled levels do no formatting or stack walking.
            if (sink == null || !isLoggable(level)) {
                return;
            }

            // An empty message counts as absent, so a throwable alone is logged as its stack
            // trace.
            if (message != null && message.length() == 0) {
                message = null;
            }

            if (message == null) {
                if (t == null) {
                    return; //nothing to be logged
                }

                //Only throwable
                message = stackTraceToString(t);
            } else {
                //message provided, optionally with a throwable
                if (args.length > 0) {
                    // Formatting only when arguments exist means a message containing % with no
                    // arguments is logged as written.
                    message = String.format(message, args);
                }
                if (t != null) {
                    // The throwable is also passed to dispatch, and ConsoleLogSink prints its
                    // stack trace on its own.
                    message += "\n" + stackTraceToString(t);
                }
            }

            dispatch(level, resolveTag(), message, t);
        } catch (Exception e) {
            // Errors from formatting or from the sink are caught here, so a log call never throws
            // to its caller.
            e.printStackTrace();
        }
    }

    public static LogSink getSink(){
        return sink;
    };

    /**
     * Set the sink to be used for logging
     * @param sink
     */
    public static void setSink(LogSink sink){
        Logger.sink = sink;
    }

    public void debug(String message, Object... args) {
        logInternal(3, null, message, args);
    }

    public void error(String message, Object... args) {
        logInternal(6, null, message, args);
    }

    public void error(Throwable t, String message, Object... args) {
        logInternal(6, t, message, args);
    }

    public void info(String message, Object... args) {
        logInternal(4, null, message, args);
    }

    /**
     * Reads the same threshold as isLoggable, so the result matches whether debug calls are kept.
     */
    public boolean isDebugEnabled() {
        return minLevel <= 3;
    }
    public boolean isInfoEnabled() {
        return minLevel <= 4;
    }

    public void dispatch(int level, String tag, String message, Throwable t) {
        // The local copy keeps a concurrent setSink(null) from landing between the null check and
        // the call.
        LogSink sinkHold = sink;
        if (sinkHold != null) {
            sinkHold.log(level, tag, message, t);
        }
    }

    public void warn(String message, Object... args) {
        logInternal(5, null, message, args);
    }
}
