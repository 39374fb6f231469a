/*
 * Collects per-task timing, throughput and call-count statistics and periodically reports them to
 * a static ReportListener and to the debug log or log sink. Callers pair a start call (recordStart
 * or a wrapper) with an end call (finishTask or a wrapper) using the same task id and child id.
 * The end call turns the stored start time into a duration and folds it into a TaskStats entry
 * keyed by label or task id. A Timer thread calls publishStats, which builds a report of totals
 * and of the changes since the previous report, then resets the per-entry baselines. publishStats
 * and finishTask lock the same monitor, so a report never sees a half-applied update.
 */
package app.brt.engine;

import common.log.Logger;
import common.log.LoggerFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 性能统计辅助类
 */
public class PerformanceMonitor {
    // 统计结果回调
    private static ReportListener listener = null;
    // 日志输出回调
    private static LogListener logSink = null;

    /**
     * Checked together with enabled and logSink in recordStart and finishTask; a NORMAL call is
     * dropped when the monitor is disabled and no log sink is set.
     */
    enum Priority {
        // 正常的统计
        NORMAL,
        // 重要的统计, 不管是否开启, 都需要进行记录
        IMPORTANT
    }

    // 记录任务的启动时间 name ~ (childId ~ startTime)
    private final Map<String, Map<Long, Long>> startTimes = Collections.synchronizedMap(new HashMap());
    /**
     * One entry per report key, created and updated only in finishTask and read and rebased only
     * in publishStats, both of which hold this instance's lock.
     */
    private static class TaskStats implements Comparable<TaskStats> {
        // 标记本条记录
        String label;
        long runCount;      // 累积运行次数
        long totalRunTime;  // 累积运行时长
        /**
         * Negative durations (end time earlier than start time) go only into the three negative
         * fields and never into totalRunTime, minRunTime or maxRunTime.
         */
        long totalNegativeTime; // 累积负时长
        long negativeCount; // 负时长次数
        long minNegativeTime; // 负时长最小值
        long maxRunTime;      // 单次最大时长
        long minRunTime;      // 单次最小时长
        long lastRunAt;         // 上次运行时间
        long totalBytes;       // 累积的字节数
        /**
         * The three lastPrinted fields are baselines that publishStats moves up to the current
         * totals, so each report's runTime, runCnt and bytes cover only the interval since the
         * previous report.
         */
        long lastPrintedBytes; // 上次打印时的累计字节数
        // 上次打印时的累计的运行时间
        long lastPrintedRunTime;
        // 上次打印时的累计的运行次数
        long lastPrintedRunCount;

        @Override
        public int compareTo(TaskStats that) {
            // Compares that against this, so sorting gives descending label order, e.g. "b" before
            // "a".
            return that.label.compareTo(this.label);
        }
    }
    // 记录任务的状态标记
    private final Map<String, TaskStats> taskStats = Collections.synchronizedMap(new HashMap());

    private long startedAt = 0;
    /**
     * Latest end time of any task, set by finishTask; the report uses it for both the running time
     * and the "ago" figure.
     */
    private long lastTaskRunAt = 0;

    private String startedText;
    private boolean enabled = false;
    // 用来定时输出日志
    private Timer timer;

    private static Logger log = LoggerFactory.getLogger(PerformanceMonitor.class.getSimpleName());

    /**
     * Both maps are fresh, so the clear calls leave them empty; the timer is created only when
     * enabled, and stop cancels it.
     */
    PerformanceMonitor(boolean enable) {
        // The same timestamp seeds lastTaskRunAt, so a report before any task ends shows a running
        // time of 0 s.
        startedAt = lastTaskRunAt = System.currentTimeMillis();
        startedText = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(startedAt));
        startTimes.clear();
        taskStats.clear();

        enabled = enable;
        if (enable) {
            // 开启定时任务
            timer = new Timer();
            // Timer.schedule with a period runs publishStats first after 10 seconds and then again
            // EngineConfig.perfStatDur milliseconds after each previous run, all on the timer's
            // own thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    publishStats();
                }
            }, 10 * 1000, EngineConfig.perfStatDur);
        } else {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }
    }

    // 汇总统计结果, 回调并输出日志
    private void publishStats() {
        // Same monitor as the synchronized finishTask, so stats cannot change while the report is
        // built and the baselines are reset.
        synchronized (this) {
            // Skips the work when nothing has been recorded or when no consumer would read the
            // result: debug logging off, no listener and no log sink.
            if (taskStats.isEmpty() || (!log.isDebugEnabled() && listener == null && logSink == null)) {
                return;
            }

            // 按标签排序
            final List<TaskStats> sorted = new ArrayList<TaskStats>(taskStats.values());
            Collections.sort(sorted);

            long runTime = 0;
            long runCnt = 0;
            long bytesOut = 0;
            double averageCntSpeed = -1;
            double currentCntSpeed = -1;
            long averageByteSpeed = -1;
            long currentByteSpeed = -1;

            final LinkedHashMap<String, Map<String, String>> data =
                    new LinkedHashMap<String, Map<String, String>>();
            // The LinkedHashMap keeps insertion order, so the "Runtime" entry comes first and task
            // entries follow in the sorted label order; logReport relies on that key to skip it.
            Map<String, String> sub = new HashMap<String, String>();
            sub.put("beginAt", Long.toString(startedAt));
            sub.put("lastTaskRunAt", Long.toString(lastTaskRunAt));
            sub.put("server", server);
            sub.put("mediaCode", mediaCode);
            data.put("Runtime", sub);

            Map<String, String> copy;
            for (final TaskStats t : sorted) {
                copy = new HashMap<String, String>();
                copy.put("totalRunCnt", Long.toString(t.runCount));
                copy.put("totalRunTime", Long.toString(t.totalRunTime));
                copy.put("totalNegativeTime", Long.toString(t.totalNegativeTime));
                copy.put("negativeCnt", Long.toString(t.negativeCount));
                copy.put("minNegativeTime", Long.toString(t.minNegativeTime));
                copy.put("maxRunTime", Long.toString(t.maxRunTime));
                copy.put("minRunTime", Long.toString(t.minRunTime));
                copy.put("lastTaskRunAt", Long.toString(t.lastRunAt));
                copy.put("totalBytes", Long.toString(t.totalBytes));
                copy.put("lastPrintTotalBytes", Long.toString(t.lastPrintedBytes));
                copy.put("lastTotalRunTime", Long.toString(t.lastPrintedRunTime));
                copy.put("lastPrintTotalRunCnt", Long.toString(t.lastPrintedRunCount));

                // 计算距上次打印累计的运行时间
                runTime = t.totalRunTime - t.lastPrintedRunTime;
                // 计算平均运行次数速度, 近期运行次数速度, 以及平均吞吐率, 近期吞吐率
                averageCntSpeed = t.totalRunTime > 0 ?
                        ((double) t.runCount * 1000) / (double) t.totalRunTime : -1;
                // Interval figures: e.g. totals of 50 runs in 4000 ms against baselines of 30 runs
                // in 2000 ms give runCnt 20 and runTime 2000, hence currentRunCntSpeed 20 * 1000 /
                // 2000 = 10.00 runs per second.
                runCnt = t.runCount - t.lastPrintedRunCount;
                // 计算距离上次打印累计的运行次数速度
                currentCntSpeed = runTime > 0 ?
                        ((double) runCnt * 1000) / (double) runTime : -1;
                // Bytes divided by milliseconds is thousands of bytes per second, matching the
                // KB/S headers in logReport; e.g. 5000 bytes over 2000 ms gives 2, with integer
                // division truncating. -1 marks a zero time.
                averageByteSpeed = t.totalRunTime > 0 ?
                        t.totalBytes / t.totalRunTime : -1;
                bytesOut = t.totalBytes - t.lastPrintedBytes;
                currentByteSpeed = runTime > 0 ?
                        bytesOut / runTime : -1;

                // 更新打印记录
                t.lastPrintedRunTime = t.totalRunTime;
                // Rebased after the deltas are computed and the old baselines have been copied
                // into the map, so the next report starts its interval from these totals.
                t.lastPrintedRunCount = t.runCount;
                t.lastPrintedBytes = t.totalBytes;

                copy.put("runTime", Long.toString(runTime));
                copy.put("runCnt", Long.toString(runCnt));
                // runCount is set to 1 when an entry is created and only grows, so the avgRunTime
                // division below never divides by zero.
                copy.put("bytes", Long.toString(bytesOut));
                // 平均每次运行用的时间
                copy.put("avgRunTime", Long.toString(t.totalRunTime / t.runCount));
                // 总的平均运行次数速度
                copy.put("avgRunCntSpeed", String.format(Locale.ENGLISH, "%.2f", averageCntSpeed));
                // 距离上次打印累计的时间内的运行次数速度
                copy.put("currentRunCntSpeed", String.format(Locale.ENGLISH, "%.2f", currentCntSpeed));
                // 总的平均字节速度
                copy.put("avgByteSpeed", Long.toString(averageByteSpeed));
                // 距离上次打印累计的字节数速度
                copy.put("currentByteSpeed", Long.toString(currentByteSpeed));
                data.put(t.label, copy);
            }

            // The listener runs on the calling thread (the timer thread, or the caller of stop)
            // while this instance's lock is held, so finishTask calls on other threads wait until
            // it returns.
            if (listener != null) {
                listener.onReport(data);
            }

            if (log.isDebugEnabled() || logSink != null) {
                logReport(data);
            }
        }
    }

    /**
     * Static, so one listener receives the reports of every PerformanceMonitor instance; a later
     * call replaces the earlier listener.
     */
    public static void setListener(final ReportListener setter) {
        listener = setter;
    }

    /**
     * 开始任务的时候记录开始时间
     *
     * @param taskId 任务id
     */
    public void startTask(final String taskId) {
        // Child id 0 and NORMAL priority; it pairs with endTask, endTaskNamed and the other
        // wrappers that also pass child id 0.
        recordStart(taskId, 0, Priority.NORMAL);
    }
    public void recordStart(
            final String taskId, final long childId, final Priority priority) {
        // Same gate as finishTask, so a start that is not recorded is matched by an end that is
        // also ignored.
        if (enabled || priority == Priority.IMPORTANT || logSink != null) {
            Map<Long, Long> v = startTimes.get(taskId);
            if (v == null) {
                // The second lookup inside the lock stops two threads from each installing a map
                // for the same task id.
                synchronized (startTimes) {
                    // check again to make sure map was not
                    // instantiated yet
                    if (startTimes.get(taskId) == null) {
                        v = Collections.synchronizedMap(new HashMap<Long, Long>());
                        v.put(childId, System.currentTimeMillis());
                        startTimes.put(taskId, v);
                    }
                }
            } else {
                // Distinct child ids let overlapping runs of one task id be timed separately;
                // reusing a child id before its end overwrites the earlier start time.
                v.put(childId, System.currentTimeMillis());
            }
        }
    }

    public void recordStartWithPriority(
            final String taskId, final Priority priority) {
        recordStart(taskId, 0, priority);
    }

    // 任务结束
    public void endTask(final String taskId) {
        endTaskKeyed(taskId, 0);
    }
    public void endTaskKeyed(final String taskId, final long childId) {
        finishTask(taskId, childId, Priority.NORMAL, null, 0);
    }
    public void endTaskLabeled(
            final String taskId,
            final long childId,
            final Priority priority,
            final String label) {
        finishTask(taskId, childId, priority, label, 0);
    }

    /**
     * Central end call: it looks up and removes the matching start time, computes the duration and
     * updates the TaskStats entry for the label, or for the task id when the label is blank.
     * byteNum is added to the throughput total.
     */
    public synchronized void finishTask(
            final String taskId,
            final long childId,
            final Priority priority,
            final String label,
            final long byteNum) {
        if (enabled || priority == Priority.IMPORTANT || logSink != null) {
            long endAt = System.currentTimeMillis();

            Map<Long, Long> v = startTimes.get(taskId);
            if (v == null) {
                // 可能是从中间开始的, 这个没开始过直接跳过
                return;
            }
            // Removing the start means each start is consumed by at most one end; a second end for
            // the same pair finds nothing and returns without counting.
            Long st = v.remove(childId);
            if (st == null) {
                // 可能是从中间开始的, 这个没开始过直接跳过
                return;
            }

            // Can be negative if the wall clock moved back between start and end, e.g. start 1000
            // and end 990 give -10.
            long duration = endAt - st;

            String key = taskId;
            // A non-blank label becomes the report key, so different task ids ending with the same
            // label are combined into one entry.
            if (label != null && !label.trim().equals("")) {
                key = label;
            }

            // The first end for a key creates the entry with runCount 1; a negative first duration
            // leaves all positive-time fields at 0.
            TaskStats td = taskStats.get(key);
            if (td == null) {
                td = new TaskStats();
                // 记录运行时长
                // 如果是正时长
                if (duration >= 0) {
                    // 第一次执行的情况
                    td.maxRunTime = duration;
                    td.minRunTime = duration;
                    td.totalRunTime = duration;

                    // 负时长统计
                    td.negativeCount = 0;
                    td.totalNegativeTime = 0;
                    td.minNegativeTime = 0;
                } else {
                    // 第一次执行的情况
                    td.maxRunTime = 0;
                    td.minRunTime = 0;
                    td.totalRunTime = 0;

                    // 负时长统计
                    td.negativeCount = 1;
                    td.totalNegativeTime = duration;
                    td.minNegativeTime = duration;
                }
                // 运行次数统计
                td.label = key;
                td.runCount = 1;

                taskStats.put(key, td);
            } else {
                // An end before the previous one updates neither the time stats nor
                // runCount, yet bytes and lastRunAt below are still updated.
                if (endAt >= td.lastRunAt) {
                    // Only positive or zero durations update min, max and total run time; a
                    // negative one increments negativeCount and lowers minNegativeTime, which
                    // starts at 0 when the first duration was positive.
                    if (duration >= 0) {
                        // 最小运行时间
                        if (td.minRunTime > duration) {
                            td.minRunTime = duration;
                        }
                        // 最大运行时间
                        if (td.maxRunTime < duration) {
                            td.maxRunTime = duration;
                        }
                        // 累积运行时间
                        td.totalRunTime += duration;
                    } else {
                        // 负时长统计
                        ++td.negativeCount;

                        // 最小负运行时间
                        if (td.minNegativeTime > duration) {
                            td.minNegativeTime = duration;
                        }
                        td.totalNegativeTime += duration;
                    }
                    td.runCount += 1;
                }
            }
            // 统计吞吐量
            td.totalBytes += byteNum;
            // 记录上次运行时间
            td.lastRunAt = endAt;
            // Global latest end, used by logReport for the running time and the "ago" figure,
            // independent of which key was updated.
            lastTaskRunAt = endAt;
        }
    }

    // 结束任务的时候
    public void endTaskWithLabel(
            final String taskId, final long childId, final String label) {
        // This and the remaining end wrappers only fill defaults for finishTask: child id 0 unless
        // given, NORMAL unless given, and zero bytes unless given.
        finishTask(taskId, childId, Priority.NORMAL, label, 0);
    }

    public void endTaskLabeledPriority(
            final String taskId, final Priority priority, final String label) {
        endTaskLabeled(taskId, 0, priority, label);
    }

    public void endTaskBytes(
            final String taskId,
            final Priority priority,
            final String label,
            final long byteNum) {
        finishTask(taskId, 0, priority, label, byteNum);
    }

    public void endTaskNamed(final String taskId, final String label) {
        endTaskWithLabel(taskId, 0, label);
    }

    public void endTaskNamedBytes(
            final String taskId, final String label, final long byteNum) {
        finishTask(taskId, 0, Priority.NORMAL, label, byteNum);
    }

    /**
     * Formats a report map from publishStats as a fixed-width table and sends it to the debug log
     * and to the log sink when either is active.
     */
    public void logReport(LinkedHashMap<String, Map<String, String>> report) {
        // 打印
        final StringBuilder sb = new StringBuilder();
        sb.append("\nPerformance| ===== Begin ======================================================================\n");

        // Both figures are whole seconds, e.g. startedAt 0, lastTaskRunAt 125000 and now 130000
        // give RunningTime 125s and LastTaskRunAt 5s ago.
        sb.append(
                String.format("Performance| BeginAt:%s RunningTime: %ds "
                                + "LastTaskRunAt:%ds ago\n",
                        startedText,
                        (lastTaskRunAt - startedAt) / 1000,
                        (System.currentTimeMillis() - lastTaskRunAt) / 1000));

        sb.append("Performance| ");
        sb.append("AvgRunTime    ");
        sb.append("AvgRunCntSpeed(CNT/S)  ");
        sb.append("RunCntSpeed(CNT/S)  ");
        sb.append("RunCnt        ");
        sb.append("TotalRunTime  ");
        sb.append("AvgSpeed(KB/S)  ");
        sb.append("MinRunTime    ");
        sb.append("MaxRunTime    ");
        sb.append("-Cnt    ");
        sb.append("-TotalTime  ");
        sb.append("-minTime  ");
        sb.append("Speed(KB/S)   ");
        sb.append("Task\n");

        Map<String, String> m;
        for (Map.Entry<String, Map<String, String>> e : report.entrySet()) {
            // The "Runtime" entry holds global fields rather than task stats, so it is left out of
            // the table rows.
            if (e.getKey().equals("Runtime")) {
                continue;
            }

            m = e.getValue();
            // Column order matches the header above; AvgSpeed(KB/S) is avgByteSpeed and the final
            // Speed(KB/S) is currentByteSpeed, both in bytes per millisecond, with the report key
            // last.
            sb.append(String.format("Performance| %8s      "
                            + "%16s         "
                            + "%12s          "
                            + "%8s      "
                            + "%8s      "
                            + "%8s        "
                            + "%8s      "
                            + "%8s      "
                            + "%4s    "
                            + "%8s    "
                            + "%6s    "
                            + "%8s      "
                            + "%s\n",
                    m.get("avgRunTime"),
                    m.get("avgRunCntSpeed"),
                    m.get("currentRunCntSpeed"),
                    m.get("totalRunCnt"),
                    m.get("totalRunTime"),
                    m.get("avgByteSpeed"),
                    m.get("minRunTime"),
                    m.get("maxRunTime"),
                    m.get("negativeCnt"),
                    m.get("totalNegativeTime"),
                    m.get("minNegativeTime"),
                    m.get("currentByteSpeed"),
                    e.getKey()));
        }

        sb.append("Performance| ===== End ========================================================================\n");
        String strToPrint = sb.toString();

        if (log.isDebugEnabled()) {
            log.debug(strToPrint);
        }
        if (logSink != null) {
            logSink.receive(strToPrint);
        }
    }

    /**
     * Both values are copied into the "Runtime" entry of each report as given, which can be null.
     */
    private String mediaCode;
    private String server;
    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    /**
     * Receives the whole report map, with the "Runtime" entry first and then one entry per report
     * key, each mapping field names to string values.
     */
    public interface ReportListener {
        // 性能指标统计回调接口
        void onReport(final LinkedHashMap<String, Map<String, String>> data);
    }

    /**
     * Publishes once more before disabling, so figures gathered since the last timer run are still
     * reported; after this, NORMAL calls are only recorded when a log sink is set.
     */
    void stop() {
        // 停止前先做一次最后的数据上报
        publishStats();

        // Set before the timer is cancelled; an IMPORTANT call is still recorded after this point.
        enabled = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
