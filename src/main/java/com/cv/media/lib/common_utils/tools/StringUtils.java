/*
 * Thin wrapper over Apache Commons Lang padding.
 */
package com.cv.media.lib.common_utils.tools;

/**
 * String helpers.
 */
public class StringUtils {

    /** The text padded on the left with padChar to at least length characters. */
    public static String padLeft(String text, int length, char padChar) {
        // leftPad returns text already at least length long unchanged, and null for null text; "7"
        // padded to 3 with '0' gives "007".
        return org.apache.commons.lang3.StringUtils.leftPad(text, length, padChar);
    }
}
