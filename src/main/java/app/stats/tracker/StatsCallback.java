/*
 * Declares the hook that SessionTracker.finish calls with the accumulated PlaybackStats.
 */
package app.stats.tracker;

public interface StatsCallback {
    void onReport(PlaybackStats stats);
}
