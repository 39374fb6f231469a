/*
 * Declares callbacks for a received slice and for a group that completes, is cancelled, retries or
 * fails with an error text.
 */
package app.stats.listener;

import app.config3.GroupTask;
import app.live.slice.Slice;

public interface StatsListener {
    void onReceived(Slice slice);
    void onComplete(GroupTask group);
    void onCancel(GroupTask group);
    void onRetry(GroupTask group);
    void onError(GroupTask group, String err);
}
