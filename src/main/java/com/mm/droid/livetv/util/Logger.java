/*
 * Writes debug, info and error messages to the Android log under one fixed tag. Each message is
 * prefixed with the calling thread and source location, found by walking the current stack. One
 * eagerly created instance is shared through getInstance. The static enabled flag is true by
 * default; when it is false, every output method returns without logging.
 */
package com.mm.droid.livetv.util;

import android.util.Log;

public class Logger {

    private static boolean enabled = true;

    private static Logger instance = new Logger();

    private String tag = "iLive";

    private Logger() {
    }

    private String decorate(String message) {
        String callerInfo = callerInfo();
        if (callerInfo != null) {
            message = callerInfo + " - " + message;
        }
        return message;
    }

    /**
     * Returns a prefix such as [main(1): Foo.java:42] for the first stack frame that is not native
     * and belongs to neither Thread nor Logger, which is the code that called the public log
     * method. Returns null when no such frame exists.
     */
    private String callerInfo() {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks == null) {
            return null;
        }
        for (StackTraceElement stack : stacks) {
            String className = stack.getClassName();
            // Skipping these frames keeps the reported location from pointing at getStackTrace or
            // at Logger itself.
            if (stack.isNativeMethod() || className.equals(Thread.class.getName()) || className.equals(Logger.class.getName())) {
                continue;
            }
            return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + "): "
                    + stack.getFileName() + ":" + stack.getLineNumber() + "]";
        }

        return null;
    }

    public static Logger getInstance() {
        return instance;
    }

    public void debug(String msg) {
        if (!enabled) return;
        String message = decorate(msg);
        Log.d(tag, message);
    }

    public void error(String msg) {
        if (!enabled) return;
        String message = decorate(msg);
        Log.e(tag, message);
    }

    /**
     * Builds one error entry from the exception text plus one file:line entry per frame, separated
     * by CRLF, and skips null frames.
     */
    public void printStackTrace(Exception e) {
        if (!enabled) return;
        StringBuffer sb = new StringBuffer();
        String callerInfo = callerInfo();
        StackTraceElement[] traces = e.getStackTrace();
        if (callerInfo != null) {
            sb.append(callerInfo + " - " + e + "\r\n");
        } else {
            sb.append(e + "\r\n");
        }
        if (traces != null && traces.length > 0) {
            for (StackTraceElement trace : traces) {
                if (trace == null) {
                    continue;
                }
                sb.append("[ " + trace.getFileName() + ":" + trace.getLineNumber() + " ]\r\n");
            }
        }
        Log.e(tag, sb.toString());
    }

    public void info(String msg) {
        if (!enabled) return;
        String message = decorate(msg);
        Log.i(tag, message);
    }
}
