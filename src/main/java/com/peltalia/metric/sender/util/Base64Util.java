/*
 * One shared Encoder whose encodeToString wraps android.util.Base64, giving the same call shape as
 * java.util.Base64.getEncoder().encodeToString.
 */
package com.peltalia.metric.sender.util;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding, no line breaks), as java.util.Base64's basic
 * encoder gives, on Android versions that lack java.util.Base64.
 */
public class Base64Util {

    private static final Encoder ENCODER = new Encoder();

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static class Encoder {
        private Encoder() {
        }

        public String encodeToString(byte[] src) {
            // NO_WRAP drops the line breaks the DEFAULT flag adds every 76 characters.
            return Base64.encodeToString(src, Base64.NO_WRAP);
        }
    }
}
