/*
 * Scales the percentage of one step into a sub-range of an overall progress value.
 */
package com.cv.media.m.netdisk.util2;

/**
 * Maps the progress of one step onto the part [from, to] of an overall progress bar.
 */
public final class ProgressCalculator {

    private ProgressCalculator() {
    }

    /** The point percent per cent of the way from from to to. */
    public static int calculate(int from, int to, int percent) {
        // The math is integer and truncates. With from 20 and to 60, percent 33 gives 20 + 1320 /
        // 100 = 33; percent 0 gives from, and percent 100 gives to.
        return from + (to - from) * percent / 100;
    }
}
