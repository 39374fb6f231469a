/*
 * Two callbacks: one receives the ResendStats object, the other a raw Map of servers.
 */
package app.stats;

import java.util.Map;

/**
 * 接收统计信息的回调
 */
public interface StatsListener {
    void onStatsUpdated(ResendStats stats);

    void onServersUsed(Map servers);
}
