/*
 * Writes each record as one line to standard output in the form [time][level][tag] message.
 * Afterwards it prints the stack trace of any throwable to standard error.
 */
package common.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple implementation output logs to System.out.
 */
public class ConsoleLogger implements LogSink {

    @Override
    public void log(int level, String tag, String message, Throwable ex) {
        // A new formatter is built on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                ""
        );
        String levelStr;
        switch (level) {
            case Logger.VERBOSE: {
                levelStr = "";
                break;
            }
            case Logger.DEBUG: {
                levelStr = "";
                break;
            }
            case Logger.INFO: {
                levelStr = "";
                break;
            }
            case Logger.WARN: {
                levelStr = "";
                break;
            }
            case Logger.ERROR: {
                levelStr = "";
                break;
            }
            // Levels outside the five Logger constants land here.
            default: {
                levelStr = "";
            }
        }
        System.out.println(
                "[" + dateFormat.format(new Date()) + "]["
                        + levelStr + "][" + tag + "] " + message
        );
        // Logger.log already appends the trace text to the message when there is a throwable, so
        // such a record can show its trace twice.
        if (ex != null) {
            ex.printStackTrace();
        }
    }
}
