/*
 * Times one SLA measurement from a start event to an end event and collects the network requests
 * that overlap it. trackEvent records step times under a lock. As a network listener, it marks
 * requests whose path belongs to a configured API group as pending, and stores each one's
 * description when it finishes. The report is sent asynchronously once the end event has been seen
 * and no pending requests remain; the tracker then unregisters itself and frees its registry slot.
 */
package app.analytics;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.cv.media.lib.common_utils.concurrent.LockUtils;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.utils.JsonUtils;
import com.cv.media.lib.common_utils.utils.SamplingUtils;

import app.base.filter.RequestInfo;
import app.base.filter.NetworkListener;
import app.base.filter.NetworkServiceFactory;
import app.metric.params.MetricParams;
import app.metric.sender.MetricTracker;
import app.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

class SlaTracker implements NetworkListener {
    public String tag;
    private Class clazz;
    /**
     * Flag passed to LockUtils so that eventTimes, endReason and ended are accessed one caller at
     * a time, both from track calls and from network callbacks.
     */
    private AtomicBoolean lock = new AtomicBoolean(false);
    // events for ttc
    private final LinkedHashMap<String, String> eventTimes = new LinkedHashMap<>();
    private String endReason;
    // from eventName to api costs for a specific event
    private final HashMap<String, List<String>> apiCosts = new HashMap<>();
    // used to create mapping from networkEvent to slaEvent
    private final HashMap<String, String> apiPathToEvent = new HashMap<>();
    // tags of requests still in flight, mapped to their event name
    private final ConcurrentHashMap<Integer, String> pendingTags = new ConcurrentHashMap<>();
    /**
     * Set only when the end event arrives while requests are still pending. It then stops new
     * requests from being counted and lets the last finishing request trigger the report.
     */
    private boolean ended = false;

    public SlaTracker(Class clazz, String tag, List<ApiGroup> apiGroups) {
        this.clazz = clazz;
        this.tag = tag;
        this.initApiGroups(apiGroups);
        // Requests are watched from construction on, even before the start event is tracked.
        NetworkServiceFactory.addListener(this);
    }

    /**
     * Adds every step time as a string and the end reason. Each API group gets one value: its
     * request descriptions URI-encoded, written as a JSON array, then deflated and Base64-encoded.
     * A description "a b" becomes "a%20b" first. A group with no requests still gets its encoded
     * empty array.
     */
    private void fillReport(MetricParams.Builder param) {
        param.putAll(Collections.unmodifiableMap(this.eventTimes));
        param.put(BaseSlaTracker.EVENT_END_REASON, endReason);
        for (Map.Entry<String, List<String>> entry : this.apiCosts.entrySet()) {
            List<String> encodedUri = new ArrayList<>();
            for (String v: entry.getValue()) {
                try {
                    String encoded = Uri.encode(v);
                    encodedUri.add(encoded);
                } catch (Exception e) {
                        e.printStackTrace();
                }
            }
            try {
                String jsonString = JsonUtils.getInstance().toJson(encodedUri);
                param.put(entry.getKey(), PayloadEncoder.compressAndEncode(jsonString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * sla reporting
     */
    private void reportSla() {
        // Freeing the registry slot first lets a later start event create a new tracker.
        SlaTrackerRegistry.getInstance().release(this.clazz);
        NetworkServiceFactory.removeListener(this);
        MetricParams.Builder param = new MetricParams.Builder();
        LockUtils.runLocked(lock, () -> {
            fillReport(param);
        });

        // Skips sending when the sampling seed's remainder mod 1000 is below 31: seed 2030 leaves
        // 30 and is dropped, while 2031 leaves 31 and is sent.
        if (SamplingUtils.sampleSeed() % 1000 < 31) {
            return;
        }

        // isDebug is fixed to false, so only the metric branch runs. The debug branch would show
        // END minus START; for example, 7250 minus 5000 gives 2250 ms.
        if(isDebug()) {
            long total = Long.parseLong(eventTimes.get(BaseSlaTracker.EVENT_END)) - Long.parseLong(eventTimes.get(BaseSlaTracker.EVENT_START));
            Log.v(tag, "total cost:" + total);
            ToastUtils.showText(AppContextHolder.getContext(), tag + " result: " + total +" ms");
        } else {
            MetricTracker.getInstance().track(MetricTracker.Category.SLA, tag, param.build());
        }
    }

    private Boolean shouldTrack(String eventName ) {
        return !ended && eventName != null;
    }

    private Boolean isReadyToReport() {
        return ended && pendingTags.isEmpty();
    }

    private Boolean applyEvent(String event, Exception[] errorHolder, Long time, String reason) {
        // Any event other than the start that arrives before a start sets an error and returns
        // true, and trackEvent then throws that error instead of reporting.
        if(!event.equals(BaseSlaTracker.EVENT_START) && !eventTimes.containsKey(BaseSlaTracker.EVENT_START) ) {
            errorHolder[0] = new Exception(tag + " track操作: " + event + " 因无起始点" );
            return true;
        }

        if (isDebug()) {
            Log.v(tag, event);
        }
        // A supplied time is stored as given, otherwise the current elapsedRealtime in
        // milliseconds; both are stored as strings.
        eventTimes.put(event, time == null ? String.valueOf(this.now()) :time.toString());

        if (event.equals(BaseSlaTracker.EVENT_END)) {
            this.endReason = reason;
            // With nothing pending, the report is due at once. Otherwise ended is set, and the
            // onRequestEnd that empties the pending set triggers the report.
            if (pendingTags.isEmpty()) {
                return true;
            }
            ended = true;
        }
        return false;
    }

    private void initApiGroups(List<ApiGroup> apiGroups) {
        for(ApiGroup group: apiGroups) {
            this.apiCosts.put(group.eventName, Collections.synchronizedList(new ArrayList<>()));
            for(String path : group.apiPaths) {
                this.apiPathToEvent.put(path, group.eventName);
            }
        }
    }

    /**
     * Only requests registered in onRequestStart are counted. The apiCosts entry exists because
     * pending events always come from apiPathToEvent.
     */
    @Override
    public synchronized void onRequestEnd(RequestInfo networkEvent) {
        // Only tags recorded in onRequestStart count; other finished requests are ignored.
        String event = pendingTags.get(networkEvent.getTag());
        if ( event != null) {
            if (isDebug()) {
                Log.v(tag, "apiEvent: " + networkEvent.getPath() + " cost:" + networkEvent.getTotalCost());
            }

            apiCosts.get(event).add(networkEvent.getDescription());
            pendingTags.remove(networkEvent.getTag());
            Boolean should_report = (Boolean) LockUtils.callLocked(lock, () -> isReadyToReport());
            if (should_report) {
                scheduleReport();
            }
        }
    }

    @Override
    public void onRequestStart(RequestInfo networkEvent) {
        // Paths outside the configured groups map to null and are not tracked. Once ended is set,
        // no new request is added.
        String event = apiPathToEvent.get(networkEvent.getPath());
        Boolean should_track = (Boolean) LockUtils.callLocked(lock, () -> shouldTrack(event));
        if(should_track) {
            pendingTags.put(networkEvent.getTag(), event);
        }
    }

    /**
     * Monotonic milliseconds since boot, so step times stay comparable even if the wall clock
     * changes.
     */
    final long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * report
     */
    void scheduleReport() {
        LockUtils.runAsync(this::reportSla);
    }

    /**
     * Lets the checked Exception from an event tracked before the start propagate without a throws
     * clause.
     */
    @SneakyThrows
    void trackEvent(String event, Long time, String reason) {
        Exception[] errorHolder = new Exception[1];
        Boolean should_report = (Boolean) LockUtils.callLocked(lock, () -> applyEvent(event, errorHolder, time, reason));
        if (should_report) {
            if (errorHolder[0] != null) {
                throw errorHolder[0];
            }
            scheduleReport();
        }
    }

    private boolean isDebug() {
        return false;
    }
}
