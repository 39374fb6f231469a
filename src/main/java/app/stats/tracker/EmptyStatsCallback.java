/*
 * A StatsCallback whose report hook ignores the stats it receives.
 */
package app.stats.tracker;

public class EmptyStatsCallback implements StatsCallback {
    @Override
    public void onReport(PlaybackStats stats) {
    }
}
