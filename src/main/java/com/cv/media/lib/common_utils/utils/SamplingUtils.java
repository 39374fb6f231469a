/*
 * Wraps ThreadLocalRandom, so calls from different threads do not contend on one generator.
 */
package com.cv.media.lib.common_utils.utils;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers for sampling reports.
 */
public class SamplingUtils {

    /** A random non-negative int, new on each call. */
    public static int sampleSeed() {
        // The range is 0 to Integer.MAX_VALUE - 1, since the bound is exclusive.
        return ThreadLocalRandom.current().nextInt(Integer.MAX_VALUE);
    }
}
