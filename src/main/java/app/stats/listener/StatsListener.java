package app.stats.listener;

import app.config3.GroupTask;
import app.live.slice.Slice;

/**
 * Receives lifecycle events for a group task and reports for individual slices.
 */
public interface StatsListener {
    void onStart(GroupTask group);
    void onEnd(GroupTask group);
    void onReport(Slice slice);
    void onCancel(GroupTask group);
    void onError(GroupTask group, String err);
}
