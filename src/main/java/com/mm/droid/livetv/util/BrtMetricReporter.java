/*
 * Turns a map of per-task runtime counters into one metric event per task and hands each event to
 * MetricSender under the "live_brt_perf" name. The "Runtime" entry supplies the values shared by
 * every event (start time, server, media code) and is not reported itself. Each task's string
 * counters are parsed into longs or doubles, and a failure on one task is logged without stopping
 * the others.
 */
package com.mm.droid.livetv.util;

import com.mm.droid.livetv.LiveConfig;
import com.peltalia.metric.sender.service.MetricSender;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import timber.log.Timber;


public class BrtMetricReporter {


    /**
     * Iteration follows the LinkedHashMap's insertion order, so events are put in the order the
     * tasks were added.
     */
    public static void reportBrtMetrics(LinkedHashMap<String, Map<String, String>> brtMetrics) {
        Map<String, String> runtime = brtMetrics.get("Runtime");
        for (Map.Entry<String, Map<String, String>> entry : brtMetrics.entrySet()) {
            // The skip compares references, not keys, so any entry whose value is the very same
            // map object as the "Runtime" entry is skipped too.
            if (entry.getValue() == runtime) {
                continue;
            }
            // If "Runtime" is absent, runtime is null and the first runtime.get throws; the catch
            // below logs it, so no task is reported in that case.
            try {
                Map<String, String> values = entry.getValue();

                Map<String, Object> metrics = new HashMap<>();
                metrics.put("mac", StringUtils.trimOrDefault(LiveConfig.channelGroup));
                metrics.put("ver", StringUtils.trimOrDefault(LiveConfig.installDir));
                metrics.put("begin_at", runtime.get("beginAt"));
                metrics.put("task", entry.getKey());
                metrics.put("server", runtime.get("server"));
                metrics.put("media_code", runtime.get("mediaCode"));
                // Every counter key must be present and numeric: Long.parseLong on null or on
                // non-numeric text throws NumberFormatException, which drops this task's whole
                // event.
                metrics.put("run_cnt", Long.parseLong(values.get("runCnt")));
                metrics.put("run_time", Long.parseLong(values.get("runTime")));
                metrics.put("total_run_cnt", Long.parseLong(values.get("totalRunCnt")));
                metrics.put("total_run_time", Long.parseLong(values.get("totalRunTime")));
                metrics.put("total_negative_time", Long.parseLong(values.get("totalNegativeTime")));
                metrics.put("negative_cnt", Long.parseLong(values.get("negativeCnt")));
                metrics.put("min_negative_time", Long.parseLong(values.get("minNegativeTime")));
                metrics.put("max_run_time", Long.parseLong(values.get("maxRunTime")));
                metrics.put("min_run_time", Long.parseLong(values.get("minRunTime")));
                metrics.put("last_run_at", Long.parseLong(values.get("lastTaskRunAt")));
                metrics.put("bytes", Long.parseLong(values.get("bytes")));
                metrics.put("total_bytes", Long.parseLong(values.get("totalBytes")));
                metrics.put("avg_run_time", Long.parseLong(values.get("avgRunTime")));
                metrics.put("avg_run_cnt_speed", Double.parseDouble(values.get("avgRunCntSpeed")));
                metrics.put("current_run_cnt_speed", Double.parseDouble(values.get("currentRunCntSpeed")));
                metrics.put("avg_byte_speed", Double.parseDouble(values.get("avgByteSpeed")));
                metrics.put("current_byte_speed", Double.parseDouble(values.get("currentByteSpeed")));
                MetricSender.put("metric_key_m2", "live_brt_perf", metrics);
            } catch (Exception ex) {
                Timber.e(ex, "post brt metric failed");
            }
        }
    }
}
