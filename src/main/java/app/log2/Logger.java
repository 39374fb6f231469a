/*
 * Formats log calls and passes them to one sink shared by all Logger instances. Each level method
 * hands a numeric priority to logAt, which drops the call when it is below minLevel or no sink is
 * set. Otherwise logAt formats the message, appends the throwable's stack trace, resolves a tag
 * and calls the sink. setSink or LoggerFactory must install a sink before anything is emitted.
 */
package app.log2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Logger {

    private String tag;
    private static LogSink sink;
    /**
     * With 5, debug (3) and info (4) calls are dropped while warn (5) and error (6) pass.
     */
    private static int minLevel = 5;

    private static final Pattern classNamePattern = Pattern.compile("");

    public Logger(String tag) {
        this.tag = tag;
    }

    public static LogSink getSink() {
        return sink;
    }

    private String stackTraceToString(Throwable throwable) {
        if (throwable == null) return "";
        // Walks the cause chain; if any cause is an UnknownHostException, no trace text is
        // produced.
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

    private String resolveTag() {
        if (this.tag == null || this.tag.length() <= 0) {
            // With no tag, the caller is found from a fresh stack trace. Index 5 depends on how
            // many frames lie between here and the logging code, so adding or removing a wrapper
            // call changes which class is named.
            Throwable throwable = new Throwable();
            StackTraceElement[] stackTrace = throwable.getStackTrace();

            if (stackTrace.length <= 5) {
                return "";
            }
            // use the simple name of the calling class
            String tag = stackTrace[5].getClassName();
            Matcher matcher = classNamePattern.matcher(tag);
            if (matcher.find()) {
                tag = matcher.replaceAll("");
            }

            // Keeps the part after the last dot, so a.b.Foo gives Foo; a name without a dot is
            // kept whole.
            return tag.substring(tag.lastIndexOf('.') + 1);
        }
        return this.tag;
    }

    private boolean isLoggable(int priority) {
        return priority >= minLevel;
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }

    private void logAt(int priority, Throwable throwable, String msg, Object... args) {
        try {
            if (sink != null && this.isLoggable(priority)) {
                // An empty message counts as null, so a call with neither a message nor a
                // throwable logs nothing.
                if (msg != null && msg.length() == 0) {
                    msg = null;
                }

                if (msg == null) {
                    if (throwable == null) {
                        return;
                    }

                    msg = this.stackTraceToString(throwable);
                } else {
                    if (args.length > 0) {
                        // Formatting runs only when arguments are given, so a message with a
                        // literal % and no arguments prints as written.
                        msg = String.format(msg, args);
                    }
                    if (throwable != null) {
                        // The sink also gets the throwable object itself along with this text.
                        msg = msg + "\n" + this.stackTraceToString(throwable);
                    }
                }

                String tag = this.resolveTag();
                this.println(priority, tag, msg, throwable);
                return;
            }

        } catch (Exception ex) {
            // Any failure while building the record, such as a format mismatch, is printed to
            // standard error instead of reaching the caller.
            ex.printStackTrace();
        }


    }


    public void println(int priority, String tag, String msg, Throwable throwable) {
        // Does nothing while no sink is set.
        if (Logger.sink != null) {
            Logger.sink.log(priority, tag, msg, throwable);
        }

    }

    public static void setSink(LogSink sink) {
        Logger.sink = sink;
    }

    public void debug(String msg, Object... args) {
        this.logAt(3, null, msg, args);
    }

    public void error(String msg, Object... args) {
        this.logAt(6, null, msg, args);
    }


    public void errorWithThrowable(Throwable throwable, String msg, Object... args) {
        this.logAt(6, throwable, msg, args);
    }

    public void info(String msg, Object... args) {
        this.logAt(4, null, msg, args);
    }

    /**
     * Returns true when info-level messages would be logged.
     */
    public boolean isInfoEnabled() {
        // Uses the same threshold as isLoggable, so this is false at the default minLevel of 5.
        return Logger.minLevel <= 4;
    }

    public void warn(String msg, Object... args) {
        this.logAt(5, null, msg, args);
    }
}
