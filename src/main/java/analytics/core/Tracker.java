/*
 * Builds one parameter map per analytics event and passes it to the shared MetricTracker. init
 * stores three process-wide values in static fields. track copies each non-null one into a fresh
 * map, then adds the caller's entries, so init must run first for events to carry them.
 */
package analytics.core;

import app.metric.sender.MetricTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Event tracker the metric reporter sends through. Each event carries the account, app version and
 * channel given at init, and goes out through the app's MetricTracker.
 */
public final class Tracker {

    private static String accountId;
    private static String appVer;
    private static String channelKey;

    private Tracker() {
    }

    public static void init(String accountId, String appVer, String channelKey) {
        Tracker.accountId = accountId;
        Tracker.appVer = appVer;
        Tracker.channelKey = channelKey;
    }

    /**
     * Both maps may be null. Throws when MetricTracker was never initialised.
     */
    public static void track(String eventKey, Map<String, String> stringValues, Map<String, Object> objectValues) {
        Map<String, Object> params = new HashMap<>();
        if (accountId != null) params.put("accountId", accountId);
        if (appVer != null) params.put("appVer", appVer);
        if (channelKey != null) params.put("channel", channelKey);
        // Caller entries are added after the standard ones, so a caller key named "accountId",
        // "appVer" or "channel" replaces the init value; objectValues go last and win over
        // stringValues on a shared key.
        if (stringValues != null) params.putAll(stringValues);
        if (objectValues != null) params.putAll(objectValues);
        MetricTracker.getInstance().trackWithMap(eventKey, params);
    }
}
