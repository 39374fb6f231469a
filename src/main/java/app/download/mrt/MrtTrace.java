/*
 * Records timing marks per session and per block and logs the gaps between them. getInstance
 * lazily creates one instance per session id in a static map. Each instance maps a block seq to an
 * insertion-ordered map from mark name to time. beginTrace must run for a seq before addMark
 * records anything there. printTrace adds a last mark and logs a two-row table of mark names and
 * millisecond gaps, and finishAll does this for every traced seq. Every recording method returns
 * at once while the static enabled flag is false, which is its starting value.
 */
package app.download.mrt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger;

public class MrtTrace {
    
    private static final String TAG = "o";

    /**
     * The synchronized wrapper guards single gets and puts on the outer map; the inner per-block
     * maps are plain LinkedHashMaps.
     */
    private Map<Integer, LinkedHashMap<String, Long>> traces = Collections.synchronizedMap(new LinkedHashMap<Integer, LinkedHashMap<String, Long>>());
    
    private long sessionId;

    /**
     * Static, so it switches tracing for all sessions at once.
     */
    private static boolean enabled = false;

    private MrtTrace(long sessionId) {
        this.sessionId = sessionId;
    }

    private static Map<Long, MrtTrace> instances;

    /**
     * Synchronized so that concurrent first calls create only one map; later calls keep the
     * existing map.
     */
    public static synchronized void init() {
        if (null != instances) {
            return;
        }
        instances = Collections.synchronizedMap(new LinkedHashMap<Long, MrtTrace>());
    }
    
    public static void reset() {
        // Drops every session's trace; the next getInstance starts a new map.
        instances = null;
    }

    public static MrtTrace getInstance(long sessionId) {
      
        if (null == instances) {
            init();
        }
        // Reads without a lock first, then checks again under the class lock so that two threads
        // cannot each create a trace for the same session.
        MrtTrace mrtTrace = instances.get(sessionId);
        if (null == mrtTrace) {
            synchronized (MrtTrace.class) {
                mrtTrace = instances.get(sessionId);
                if (null == mrtTrace) {
                    mrtTrace = new MrtTrace(sessionId);
                    instances.put(sessionId, mrtTrace);
                }
            }
        }
        return mrtTrace;
    }

    

    public void addMark(int seq, String mark) {
        if (!enabled) {
            return;
        }
        LinkedHashMap<String, Long> trace = traces.get(seq);
        // A mark for a seq that beginTrace never started is dropped.
        if (null != trace) {
            trace.put(mark, System.currentTimeMillis());
        }
    }
    
    public void beginTrace(int seq) {
        if (!enabled) {
            return;
        }
        LinkedHashMap<String, Long> trace = new LinkedHashMap<String, Long>();
        trace.put("BEGIN_DOWNLOAD", System.currentTimeMillis());
        // Replaces any earlier trace for this seq, so its timing restarts.
        this.traces.put(seq, trace);
    }

    public void printTrace(int seq, String mark) {
        if (!enabled) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            LinkedHashMap<String, Long> trace = traces.get(seq);
            if (null != trace) {
                trace.put(mark, now);
                StringBuilder text = new StringBuilder();
                // Keys and values are copied in the same insertion order, so index i pairs a mark
                // name with its time.
                List<String> keys = new ArrayList<String>(trace.keySet());
                List<Long> values = new ArrayList<Long>(trace.values());
                // 按照添加标记的顺序，打印每个标记距离上一个标记的时差
                int[] padLen = new int[keys.size()];
                text.append("BLOCK              ");
                int i = 0;
                for (String mk : keys) {
                    text.append(mk);
                    text.append("(ms)    ");
                    padLen[i++] = mk.length();
                }
                text.append("\n");
                String blockInfo = Long.toString(sessionId) + "." + Integer.toString(seq);
                text.append(blockInfo);
                text.append(":");
                // 续用标记计数作为起点
                for (; i < blockInfo.length() - 1; i++) {
                    text.append(" ");
                }
                long lastTime = 0;
                i = 0;
                for (Long time : values) {
                    // The first mark shows 0 and each later one shows the gap from the previous
                    // mark; times 1000, 1040 and 1100 print as 0, 40 and 60.
                    long diff = (0 < lastTime) ? (time - lastTime) : 0;
                    lastTime = time;
                    String diffText = Long.toString(diff);
                    // When the number is wider than its column name, spaceLen is negative and no
                    // padding is added.
                    int spaceLen = padLen[i++] - diffText.length();
                    for (int k = 0; k < spaceLen; k++) {
                        text.append(" ");
                    }
                    text.append(diffText);
                    text.append("        ");
                }
                text.append("\n\n");
                Logger.debug(TAG, text.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(TAG, "print mrt trace error");
        }
    }
    
    public void finishAll() {
        if (!enabled) {
            return;
        }
        // Iterates over a copy of the seq keys; the traces stay in the map after they are printed.
        List<Integer> blockIds = new ArrayList<Integer>(this.traces.keySet());
        for (Integer bid : blockIds) {
            printTrace(bid, "END_BY_Final");
        }
    }
}
