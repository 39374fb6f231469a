/*
 * Converts a long, read as an unsigned 64-bit value, to an exact BigDecimal.
 */
package com.cv.media.m.player.util;

import java.math.BigDecimal;

public class UnsignedLongConverter {
    public static final BigDecimal toUnsignedBigDecimal(long num) {
        if (num >= 0) {
            return new BigDecimal(num);
        }

        // For a negative value, the sign bit is cleared and 2^63 is added back. For -1, that is
        // (2^63−1) + (2^63−1) + 1 = 2^64−1.
        return BigDecimal.valueOf(num & 0x7FFFFFFFFFFFFFFFL)
                .add(BigDecimal.valueOf(Long.MAX_VALUE))
                .add(BigDecimal.valueOf(1));

    }
}
