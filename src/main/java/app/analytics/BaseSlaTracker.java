/*
 * Base for SLA measurements. Each subclass supplies its name and its API groups, and the
 * constructor passes both to a new SlaTracker, to which track forwards every event.
 */
package app.analytics;

import java.util.List;

abstract public class BaseSlaTracker {
    private SlaTracker mHelper;

    public static final String EVENT_START = "event_start";
    public static final String EVENT_END = "event_end";
    static final String EVENT_END_REASON = "event_end_reason";

    abstract String slaName();
    abstract List<ApiGroup> relatedApiGroup();

    public BaseSlaTracker() {
        mHelper = new SlaTracker(this.getClass(), this.slaName(), this.relatedApiGroup());
    }

    void track(String event, Long time, String reason) {
        mHelper.trackEvent(event, time, reason);
    }
}
