package com.cv.media.m.netdisk.util;

/**
 * Calls compile and run, but nothing is written anywhere.
 */
public class NetdiskLogger {
    // Logging is disabled: messages are discarded.
    public static void log(String tag, String message) {
    }
}
