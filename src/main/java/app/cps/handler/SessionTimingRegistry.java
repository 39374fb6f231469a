/*
 * Hands out one timing recorder per session id from a lazily created static map, and records per
 * block number when named steps happened. getInstance creates the map on first use and an instance
 * on the first request for an id, checking again under the class lock so concurrent callers share
 * one instance. reset drops every instance, and the next getInstance starts a fresh map.
 */
package app.cps.handler;

import common.log.Logger;
import common.log.LoggerFactory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SessionTimingRegistry {
    private static final Logger logger = LoggerFactory.getLogger(SessionTimingRegistry.class);
    private long sessionId;
    private static Map<Long, SessionTimingRegistry> instances = null;
    /**
     * Per block number, step name to the currentTimeMillis when it was recorded.
     */
    private Map<Integer, LinkedHashMap<String, Long>> timings = Collections.synchronizedMap(new LinkedHashMap<Integer, LinkedHashMap<String, Long>>());

    private static boolean enabled = false;

    private SessionTimingRegistry(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Synchronized so two first callers create a single map; an existing map is kept.
     */
    public synchronized static void initRegistry() {
        if (instances != null) {
            return;
        }
        instances = Collections.synchronizedMap(new LinkedHashMap<Long, SessionTimingRegistry>());
    }

    public static void reset() {
        instances = null;
    }

    public static SessionTimingRegistry getInstance(long sessionId) {
        if (instances == null) initRegistry();
        SessionTimingRegistry instance = instances.get(sessionId);
        if (instance == null) {
            synchronized (SessionTimingRegistry.class) {
                instance = instances.get(sessionId);
                if (instance == null) {
                    instance = new SessionTimingRegistry(sessionId);
                    instances.put(sessionId, instance);
                }
            }
        }
        return instance;
    }

    public void recordTime(int blockSeq, String time) {
        // Records only when enabled is true and timings already holds a map for blockSeq;
        // otherwise the call does nothing.
        if (!enabled) return;
        LinkedHashMap<String, Long> block = timings.get(blockSeq);
        if (block != null) {
            block.put(time, System.currentTimeMillis());
        }
    }

}
