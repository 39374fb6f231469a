/*
 * Supplies a fallback for a null string; an empty string is kept as it is.
 */
package com.mm.droid.livetv.util;

/**
 * Default values for missing device info.
 */
public class DefaultValueUtils {

    private DefaultValueUtils() {
    }

    public static String orDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }
}
