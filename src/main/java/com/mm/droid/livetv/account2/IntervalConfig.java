/*
 * Holds millisecond defaults for the two player-stats upload intervals, each 5 × 60 × 1000 =
 * 300,000 ms; the class has no instances.
 */
package com.mm.droid.livetv.account2;

/**
 * Default upload intervals of the player metrics, used until the config sets others.
 */
public final class IntervalConfig {

    /**
     * BRT engine stats upload interval: 5 minutes.
     */
    public static final long DEFAULT_BRT_POST_INTERVAL = 5 * 60 * 1000L;

    /**
     * PRT engine stats upload interval: 5 minutes.
     */
    public static final long DEFAULT_PRT_POST_INTERVAL = 5 * 60 * 1000L;

    private IntervalConfig() {
    }
}
