/*
 * Holds the live module's fixed defaults; the recharge-reminder lead time works out to 72 ×
 * 3,600,000 = 259,200,000 ms.
 */
package com.mm.droid.livetv;

/**
 * Constants of the live module.
 */
public final class AppConstants {

    /**
     * How long before expiry the recharge reminder starts, unless "expire_show_ms" is configured:
     * 72 hours.
     */
    public static final long DEFAULT_EXPIRE_SHOW_MS = 72L * 60 * 60 * 1000;

    private AppConstants() {
    }
}
