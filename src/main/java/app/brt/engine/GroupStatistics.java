/*
 * Collects timing and loss figures for FEC groups per session and turns them into a fixed-width
 * text report handed to a ReportSink. reportDrop writes a batch of tagged entries through addEntry
 * into the static groups map, keyed by ordering timestamps. Each entry's value is a running total,
 * so buildReport recovers each figure as the difference from the previous entry. buildReport cuts
 * a session's entries into reports whenever a tag repeats and lays each out as a header row and a
 * value row; pruneGroups then deletes whatever was not shown. Recording happens only while a sink
 * is set and only for the current sessionId.
 */
package app.brt.engine;

import app.fec.FecGroup;
import common.log.Logger;
import common.log.LoggerFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GroupStatistics {
    private static final Logger log = LoggerFactory.getLogger(GroupStatistics.class.getSimpleName());

    private static final Map<Integer, Integer> sessionIds = new HashMap<Integer, Integer>();
    /**
     * Maps session id to (ordering key to (value, tag)); the TreeMaps keep sessions and entries in
     * ascending key order, which buildReport relies on.
     */
    private static final TreeMap<Integer, TreeMap<Long, Pair<Long, String>>> groups = new TreeMap<Integer, TreeMap<Long, Pair<Long, String>>>();
    /**
     * Starts at a random value 0..9999 and changes only in registerSession.
     */
    private static int sessionId = (int) (Math.random() * 10000);
    private static String defaultEndMarker = "grpWE";
    private static String endMarker = defaultEndMarker;
    private static ReportSink sink = null;
    /**
     * Highest key written by the last reportDrop batch, so the next batch starts above it.
     */
    private static long lastKey = 0;

    /**
     * Each call advances the current session, so addEntry ignores entries for earlier sessions
     * from then on.
     */
    public static synchronized void registerSession(int session) {
        sessionId++;
        sessionIds.put(session, sessionId);
    }

    private static void appendSeparator(StringBuilder builder, int width) {
        // Each side of the title gets two '-', '=' up to mid-2, then '-' up to mid; e.g. width 100
        // gives mid 34, i.e. "--", 30 '=' and "--". A mid of 2 or less still yields "--", because
        // the first loop always runs.
        int mid = (width - 30 - 2) >> 1;
        StringBuilder sepa = new StringBuilder();
        int i = 0;

        while (i < 2) {
            sepa.append("-");
            i++;
        }

        while (i < mid - 2) {
            sepa.append("=");
            i++;
        }

        while (i < mid) {
            sepa.append("-");
            i++;
        }

        String sep = sepa.toString();

        builder.append(sep);
        builder.append("GROUP_STATISTICS");
        builder.append(sep);
        builder.append(System.lineSeparator());
    }

    /**
     * Copies under the class lock, so buildReport iterates a snapshot while addEntry keeps
     * writing.
     */
    private static synchronized TreeMap<Long, Pair<Long, String>> copyGroups(TreeMap<Long, Pair<Long, String>> source) {
        return new TreeMap<Long, Pair<Long, String>>(source);
    }

    /**
     * Each session's first report goes to grps and later ones to pends. Pending reports left from
     * an earlier session are moved to drops, so only the last session's pending reports survive.
     * Rows beyond the display limits also become drops for pruneGroups.
     */
    private static String buildReport() {
        List<Integer> ids = listGroupIds();
        List<Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>>> grps = new ArrayList<Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>>>();
        List<Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>>> pends = new ArrayList<Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>>>();
        List<Pair<Integer, List<Long>>> drops = new ArrayList<Pair<Integer, List<Long>>>();

        for (Integer session : ids) {
            TreeMap<Long, Pair<Long, String>> src = groups.get(session);

            if (src == null) {
                continue;
            }

            TreeMap<Long, Pair<Long, String>> records = copyGroups(src);
            List<Long> keys = new ArrayList<Long>(records.keySet());
            LinkedHashMap<String, Long> firstReport = new LinkedHashMap<String, Long>();
            List<Long> listRecords = new ArrayList<Long>();

            for (Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>> pende : pends) {
                drops.add(pende.right);
            }

            pends = new ArrayList<Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>>>();

            LinkedHashMap<String, Long> reports = firstReport;
            // start time for the end marker's delay, which is stored in the first report
            long endStart = 0;
            long prev = 0;

            for (Long i : keys) {
                // Keys are added before the close check, so the record that opens a new report is
                // listed with the report it closes; pruning that report also deletes the opener.
                listRecords.add(i);

                Pair<Long, String> record = records.get(i);

                if (record == null) {
                    continue;
                }

                // Once the first report has closed on a non-marker tag, the next endMarker record
                // overwrites the marker's value in firstReport with its value minus endStart.
                // firstReport is already referenced from grps, so the row shows it. That record is
                // left out of the current report.
                if (endStart > 0 && record.right.equals(endMarker)) {
                    firstReport.put(record.right, record.left - endStart);
                    endStart = 0;
                    continue;
                }

                // E.g. the grpS of a second reportDrop batch recurs and closes the first batch's
                // report.
                if (reports.containsKey(record.right)) {
                    if (reports == firstReport) {
                        if (!record.right.equals(endMarker)) {
                            endStart = record.left;
                        }
                        grps.add(new Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>>(reports, new Pair<Integer, List<Long>>(session, listRecords)));
                    } else {
                        pends.add(new Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>>(reports, new Pair<Integer, List<Long>>(session, listRecords)));
                    }

                    reports = new LinkedHashMap<String, Long>();
                    listRecords = new ArrayList<Long>();

                    prev = 0;
                }

                // The first entry of each report shows 0. Later entries show the difference from
                // the previous value, which turns reportDrop's running totals back into single
                // figures.
                reports.put(record.right, (prev == 0 ? 0 : record.left - prev));
                prev = record.left;
            }

            // The last, still open report is kept too.
            if (reports == firstReport) {
                grps.add(new Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>>(reports, new Pair<Integer, List<Long>>(session, listRecords)));
            } else {
                pends.add(new Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>>(reports, new Pair<Integer, List<Long>>(session, listRecords)));
            }
        }

        int i;
        // Only the last 10 completed reports are shown; earlier ones go to drops.
        int b = (grps.size() > 10 ? grps.size() - 10 : 0);
        StringBuilder builder = new StringBuilder();
        int maxw = 0;
        int rows = 0;
        Set<Integer> sessions = new HashSet<Integer>();
        String ky = "";
        Map<String, Integer> dict = new HashMap<String, Integer>();

        for (i = 0; i < grps.size(); i++) {
            Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>> record = grps.get(i);
            Pair<Integer, List<Long>> group = record.right;

            if (i < b) {
                drops.add(group);
                continue;
            }

            sessions.add(group.left);

            LinkedHashMap<String, Long> kvs = record.left;
            StringBuilder keys = new StringBuilder();
            StringBuilder vals = new StringBuilder();
            int sum = 0;
            int vv = 0;
            // Rebuilt per shown row, so after the loop dict holds the column positions of the last
            // shown row.
            dict = new HashMap<String, Integer>();

            for (Map.Entry<String, Long> entry : kvs.entrySet()) {
                String k = entry.getKey();
                long v = entry.getValue();

                // Hidden "#null" entries still count toward the sum.
                sum += v;

                if (k.startsWith("#null")) {
                    continue;
                }

                String val = Long.toString(v);

                int idx = keys.length();

                keys.append(k);
                keys.append("__");

                vals.append(val);

                // After padding, the value row runs vv characters past the header row. vv grows
                // when a value is much shorter than its key or has four or more digits, e.g. key
                // "grpSeqNo." with value "57": 2 < 9/3, so vv becomes 1.
                while (keys.length() + vv < vals.length()) {
                    keys.append("_");
                }

                while (vals.length() < keys.length() + vv) {
                    vals.append("_");
                }

                // Records where the key starts in the header, used to indent pending rows.
                dict.put(k, idx);

                if (val.length() < 4) {
                    if (val.length() < k.length() / 3) {
                        vv += 1;
                    }
                } else {
                    vv += k.length() / val.length();
                }
            }

            keys.append("All");
            vals.append(Integer.toString(sum));

            if (maxw < keys.length()) {
                maxw = keys.length();
            }

            String k = keys.toString();
            // A header is printed only when it differs from the previous one; rows counts every
            // printed line.
            if (!ky.equals(k)) {
                ky = k;
                builder.append(k);
                builder.append(System.lineSeparator());
                rows += 1;
            }

            builder.append(vals);
            builder.append(System.lineSeparator());
            rows += 1;
        }

        appendSeparator(builder, maxw);

        // Pending rows fill the space left under 30 lines, e.g. 12 lines of completed rows leave
        // room for the last 18 pending reports. If rows exceed 30, every pending report is
        // dropped.
        b = (pends.size() > 30 - rows ? pends.size() - (30 - rows) : 0);

        for (i = 0; i < pends.size(); i++) {
            Pair<LinkedHashMap<String, Long>, Pair<Integer, List<Long>>> record = pends.get(i);
            Pair<Integer, List<Long>> group = record.right;

            if (i < b) {
                drops.add(group);
                continue;
            }

            sessions.add(group.left);

            LinkedHashMap<String, Long> kvs = record.left;
            StringBuilder keys = new StringBuilder();
            StringBuilder vals = new StringBuilder();
            int sum = 0;
            boolean isFirstPending = true;
            int vv = 0;

            for (Map.Entry<String, Long> entry : kvs.entrySet()) {
                String k = entry.getKey();
                long v = entry.getValue();

                sum += v;

                if (k.startsWith("#null")) {
                    continue;
                }

                // The first visible key is indented to the column that key had in the last
                // completed row, or not at all when that row lacks it.
                if (isFirstPending) {
                    isFirstPending = false;
                    Integer nop_i = dict.get(k);
                    int nop = (nop_i == null ? 0 : nop_i.intValue());
                    for (int j = 0; j < nop; j++) {
                        keys.append("_");
                        vals.append("_");
                    }
                }

                String val = Long.toString(v);

                keys.append(k);
                keys.append("__");

                vals.append(val);

                while (keys.length() + vv < vals.length()) {
                    keys.append("_");
                }

                while (vals.length() < keys.length() + vv) {
                    vals.append("_");
                }

                if (val.length() < 4) {
                    if (val.length() < k.length() / 3) {
                        vv += 1;
                    }
                } else {
                    vv += k.length() / val.length();
                }
            }

            keys.append("All");
            vals.append(Integer.toString(sum));

            String k = keys.toString();

            if (!ky.equals(k)) {
                ky = k;
                builder.append(k);
                builder.append(System.lineSeparator());
            }

            builder.append(vals);
            builder.append(System.lineSeparator());
        }

        // Entries not shown are removed before returning, so the next report starts from what is
        // still displayed.
        pruneGroups(ids, sessions, drops);

        return builder.toString();
    }

    public static int getSessionId() {
        return sessionId;
    }

    /**
     * Key and value are both the current time, so this entry shows the time since the previous
     * entry.
     */
    public static synchronized void recordEvent(int session, String tag) {
        long tt = System.currentTimeMillis();

        addEntry(session, tag, tt, tt);
    }

    /**
     * A new session's map evicts the lowest session id once more than 20 exist, so at most 21 are
     * kept. t1 orders the entry and t2 is its value; an equal t1 replaces the earlier entry.
     */
    public static synchronized void addEntry(int session, String tag, long t1, long t2) {
        if (sink == null) {
            return;
        }

        if (session != sessionId) {
            return;
        }

        TreeMap<Integer, TreeMap<Long, Pair<Long, String>>> mgroup = groups;
        TreeMap<Long, Pair<Long, String>> group = mgroup.get(session);

        if (group == null) {
            if (mgroup.size() > 20) {
                mgroup.remove(mgroup.firstKey());
            }
            group = new TreeMap<Long, Pair<Long, String>>();
            mgroup.put(session, group);
        }

        Pair<Long, String> entry = new Pair<Long, String>();

        entry.left = t2;
        entry.right = tag;

        group.put(t1, entry);
    }

    public static void reportDrop(FecGroup group, ResendTracker resendTracker, BrtConnectEngine.SliceEvent event) {
        // Integer division, e.g. 3 of 20 slices missing gives 15.
        int missing = group.getGroupSize() - group.getCompletedSlices();
        group.setTotalResendRatio(missing * 100 / group.getGroupSize());
        group.setMissingCount(missing);

        resendTracker.recordPacket(group, event);

        // Captured once, so onReport is called on the same sink that passed the null check.
        ReportSink sink = GroupStatistics.sink;

        if (sink == null) {
            return;
        }

        // Taken from getExtraCount; addEntry records the batch only when it equals sessionId.
        int session = group.getExtraCount();
        String tag = null;
        long tt = System.currentTimeMillis();

        switch (event) {
            case DROP_TIMEOUT: {
                tag = "grpTimeout";
                break;
            }

            case DROP_OVERDUE: {
                tag = "grpOverdue";
                break;
            }

            case DROP_OVERCACHE: {
                tag = "grpOverCache";
                break;
            }

            default: {
                tag = null;
                break;
            }
        }

        synchronized (GroupStatistics.class) {
        // entry keys are consecutive timestamps so the entries keep their order
        tt = Math.max(tt, lastKey + 1);
        // Values are running totals, so buildReport's differences show grpS as 0 at the start of a
        // report, grpSeqNo. as the group id, lost1% as the initial resend ratio, lost1∑ as the
        // initial missing count and so on. "#null" entries reset the total and are hidden but
        // summed. Because the differences telescope, All equals the last value minus
        // getStartTime().
        addEntry(session, "grpS", tt++, group.getStartTime());
        addEntry(session, "grpSeqNo.", tt++, group.getStartTime() + group.getGroupId());
        addEntry(session, "#null", tt++, group.getStartTime());
        if (tag != null) {
            // The tag's shown value is tt + 1 minus getStartTime().
            long value = tt + 1;
            addEntry(session, tag, tt++, value);
            value += group.getInitialResendRatio();
            addEntry(session, "lost1%", tt++, value);
            value += group.getInitialMissing();
            addEntry(session, "lost1∑", tt++, value);
            value += group.getResendRatio();
            addEntry(session, "rsntRnds", tt++, value);
            value += group.getResendCount();
            addEntry(session, "rsntPkts", tt++, value);
            value += group.getTotalResendRatio();
            addEntry(session, "lost2%", tt++, value);
            value += group.getMissingCount();
            addEntry(session, "lost2∑", tt++, value);
            // RTT shows getNetType(); #null0 then brings the total back to tt.
            addEntry(session, "RTT", tt++, value + group.getNetType());
            addEntry(session, "#null0", tt, tt);
        } else {
            long base;
            // Decode entries appear only when both shard counts are positive; grpDS then shows
            // decode start minus start time and grpDE the decode duration.
            if (group.getDataShards() > 0 && group.getParityShards() > 0) {
                addEntry(session, "grpDS", tt++, group.getDecodeStart());
                addEntry(session, "grpDE", tt++, group.getDecodeEnd());
                base = group.getDecodeEnd();
            } else {
                base = group.getStartTime();
            }
            long value = base + group.getInitialResendRatio();
            addEntry(session, "lost1%", tt++, value);
            value += group.getInitialMissing();
            addEntry(session, "lost1∑", tt++, value);
            value += group.getResendRatio();
            addEntry(session, "rsntRnds", tt++, value);
            value += group.getResendCount();
            addEntry(session, "rsntPkts", tt++, value);
            value += group.getTotalResendRatio();
            addEntry(session, "lost2%", tt++, value);
            value += group.getMissingCount();
            addEntry(session, "lost2∑", tt++, value);
            // Resets the running total to base, so grpWS shows write start minus base and grpWE
            // the write duration.
            addEntry(session, "#null0", tt++, base);
            addEntry(session, "grpWS", tt++, group.getWriteStart());
            addEntry(session, "grpWE", tt++, group.getWriteEnd());
            addEntry(session, "RTT", tt++, group.getWriteEnd() + group.getNetType());
            addEntry(session, "#null1", tt, group.getWriteEnd());
        }
        // The next batch begins at lastKey + 1, so its keys stay after these even within the same
        // millisecond.
        lastKey = tt;
        }

        // The report is built and delivered outside the class lock.
        sink.onReport(buildReport());
    }

    private static synchronized void pruneGroups(List<Integer> ids, Set<Integer> sessions, List<Pair<Integer, List<Long>>> drops) {
        // Sessions with no shown row are deleted entirely; the remaining ones lose the keys of
        // dropped rows.
        for (Integer i : ids) {
            if (sessions.contains(i)) {
                continue;
            }

            groups.remove(i);
        }

        for (Pair<Integer, List<Long>> pair : drops) {
            TreeMap<Long, Pair<Long, String>> group = groups.get(pair.left);

            if (group == null) {
                continue;
            }

            for (Long r : pair.right) {
                group.remove(r);
            }
        }
    }

    private static synchronized List<Integer> listGroupIds() {
        return new ArrayList<Integer>(groups.keySet());
    }

    /**
     * Changes which tag buildReport measures from endStart; it takes effect on the next report.
     */
    public static void setEndMarker(String endMarker) {
        GroupStatistics.endMarker = endMarker;
    }

    /**
     * Setting null stops all recording, as addEntry returns early.
     */
    public static void setSink(ReportSink sink) {
        GroupStatistics.sink = sink;
    }

    public interface ReportSink {
        void onReport(String report);
    }
}
