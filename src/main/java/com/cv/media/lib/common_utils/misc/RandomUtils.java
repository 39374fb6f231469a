/*
 * Builds random strings of letters and digits from a shared SecureRandom.
 */
package com.cv.media.lib.common_utils.misc;

import java.security.SecureRandom;

/**
 * Random text.
 */
public class RandomUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * SecureRandom is thread-safe, so one instance serves all callers.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Letters and digits of the given length. */
    public static String randomString(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each of the 62 characters is equally likely; length 0 gives "", and a negative
            // length throws.
            text.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return text.toString();
    }
}
