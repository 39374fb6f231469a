/*
 * Reports analytics events through Tracker, merging a process-wide set of global string parameters
 * into most events. init starts Tracker and seeds the globals, and addGlobalParams adds more
 * later. report and reportEvent merge the globals into the event map last, so a global overwrites
 * any event value with the same key, while reportRaw sends both maps untouched. Every reporting
 * method catches any Throwable and prints it instead of propagating.
 */
package app.metric.report;

import analytics.core.Tracker;

import java.util.HashMap;
import java.util.Map;

public class MetricReporter {
    public static HashMap<String, HashMap<String, Object>> eventParams = new HashMap<>();

    public static HashMap<String, String> globalParams = new HashMap<>();

    private static HashMap<String, String> getGlobalParams() {
        return globalParams;
    }

    public static void init(HashMap<String, String> globalParams, String accountId, String appVer, String channelKey) {
        Tracker.init(accountId, appVer, channelKey);
        if (globalParams != null && !globalParams.isEmpty())
            MetricReporter.globalParams.putAll(globalParams);
    }

    public static void report(String eventKey, HashMap<String, Object> params) {
        try {
            // Writes the globals into the caller's own map, so that map is changed after the call.
            params.putAll(getGlobalParams());
            Tracker.track(eventKey, null, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportRaw(String eventKey, Map<String, String> stringValues, Map<String, Object> objectValues) {
        try {
            Tracker.track(eventKey, stringValues, objectValues);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(String eventKey, String propKey, Object propValue) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            // The property is added only when both key and value are non-null; otherwise the event
            // carries just the globals.
            if (propKey != null && propValue != null)
                params.put(propKey, propValue);
            params.putAll(getGlobalParams());
            Tracker.track(eventKey, null, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void addGlobalParams(HashMap<String, String> globalParams) {
        if (globalParams != null && !globalParams.isEmpty())
            MetricReporter.globalParams.putAll(globalParams);
    }
}
