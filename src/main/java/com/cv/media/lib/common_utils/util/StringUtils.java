/*
 * Null-tolerant checks plus password hashing.
 */
package com.cv.media.lib.common_utils.util;

import com.cv.media.lib.common_utils.crypto.Md5Utils;

/**
 * Small string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        // Accepts any CharSequence, so a StringBuilder works too; whitespace-only text is not
        // empty.
        return text == null || text.length() == 0;
    }

    /** The text, or null when it is null or empty. */
    public static String nullIfEmpty(String text) {
        return isEmpty(text) ? null : text;
    }

    /** A password as the account servers take it: its MD5 hex digest. */
    public static String encrypt(String password) {
        // Unsalted MD5 hex of the password, as the account code sends it.
        return Md5Utils.md5(password);
    }
}
