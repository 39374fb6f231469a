/*
 * Static helpers: now reads wall time, and recordDelay updates the last delay, the largest delay
 * and the count under the class lock. The getters read the volatile fields without that lock.
 */
package app.config3;

/**
 * The engine's wall clock and its record of how late slice groups start arriving: the delay from
 * a group's request end to its first slice.
 */
final class Clock {
    private static volatile long lastDelay;
    private static volatile long maxDelay;
    private static volatile long delayCount;

    private Clock() {
    }

    /** The current time in milliseconds. */
    static long now() {
        return System.currentTimeMillis();
    }

    /** Records one group's first-slice delay in milliseconds. */
    static synchronized void recordDelay(long delay) {
        lastDelay = delay;
        // The maximum starts at zero, so negative delays never raise it; e.g. delays 120, 300, 80
        // leave last 80, max 300, count 3.
        if (delay > maxDelay) {
            maxDelay = delay;
        }
        delayCount++;
    }

    static long getLastDelay() {
        return lastDelay;
    }

    static long getMaxDelay() {
        return maxDelay;
    }

    static long getDelayCount() {
        return delayCount;
    }
}
