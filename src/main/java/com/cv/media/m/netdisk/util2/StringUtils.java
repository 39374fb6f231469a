/*
 * One concatenation helper that accepts null parts.
 */
package com.cv.media.m.netdisk.util2;

/**
 * String helpers of the net disk pages.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The two strings one after the other; a null part counts as empty. */
    public static String concat(String first, String second) {
        // concat(null, "b") gives "b", and concat(null, null) gives the empty string rather than
        // the text "null".
        return (first == null ? "" : first) + (second == null ? "" : second);
    }
}
