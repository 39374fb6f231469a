/*
 * Parses text as a decimal int and treats anything it cannot parse as 0.
 */
package com.cv.media.lib.common_utils.convert;

/**
 * Lenient number parsing of values reported as text.
 */
public class NumberUtils {

    /** The text as an int; 0 when it is null or not a number. */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // The text is trimmed first, so " 42 " gives 42. "4.2", or "3000000000" because it is
            // beyond int range, gives 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
