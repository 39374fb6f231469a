/*
 * Delegates to the convert NumberUtils.
 */
package com.cv.media.lib.common_utils.util;

/**
 * Lenient number parsing of values reported as text.
 */
public class NumberUtils {

    /** The text as an int; 0 when it is null or not a number. */
    public static int parseInt(String text) {
        // "42" gives 42, while "abc" and null give 0, so a real 0 and a bad value look the same to
        // callers.
        return com.cv.media.lib.common_utils.convert.NumberUtils.toInt(text);
    }
}
