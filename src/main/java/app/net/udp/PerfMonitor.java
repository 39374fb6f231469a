/*
 * Times named tasks. beginId records a start time per task name and id. endAtLevelBytes removes
 * that start time and folds the elapsed time and byte count into a TaskStats entry keyed by tag or
 * task name. flush runs from a timer or from stop and builds a report of totals, averages and
 * per-period deltas, which goes to the listener and the log. While disabled, only Level.IMPORTANT
 * calls are recorded. Negative elapsed times are counted apart from normal run time.
 */
package app.net.udp;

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

public class PerfMonitor {
	/**
	 * Holds totals since the first run plus a snapshot taken at the last flush, so flush can
	 * report per-period deltas.
	 */
	private static class TaskStats implements Comparable<TaskStats> {
		String name;
		long totalRunCnt;
		long totalRunTime;
		long totalNegativeTime; // 负值时间的总和
		long negativeCnt; // 负值时间个数
		long minNegativeTime; // 最小的负值
		long maxRunTime;
		long minRunTime;
		/**
		 * End time of the last counted run. An end at the same or an earlier millisecond does not
		 * add time or count.
		 */
		long lastTaskRunAt;
		long totalBytes;
		// 下面的数据为上次输出时的值，用于计算当前周期的增量
		long lastPrintTotalBytes;
		long lastTotalRunTime;
		long lastPrintTotalRunCnt;

		@Override
		public int compareTo(TaskStats o) {
			// Compares the other name to this one, so sorting orders entries by name in descending
			// order.
			return o.name.compareTo(this.name);
		}
	}

	public enum Level {
		NORMAL, IMPORTANT
	}

	private static Logger logger = LoggerFactory.getLogger(PerfMonitor.class
			.getSimpleName());

	private String server;
	private String mediaCode;

	/**
	 * Maps task name to an inner map from id to start millis. Each end removes its entry, so one
	 * begin pairs with at most one end.
	 */
	private final Map<String, Map<Long, Long>> startTimes = Collections
			.synchronizedMap(new HashMap<String, Map<Long, Long>>());
	/**
	 * Keyed by the tag when one is given, otherwise by the task name.
	 */
	private final Map<String, TaskStats> tasks = Collections
			.synchronizedMap(new HashMap<String, TaskStats>());
	private long beginAt = 0;
	private long lastTaskRunAt = 0;
	private boolean enabled = false;

	private Timer timer;
	private String beginTimeText;

	PerfMonitor(boolean enabled) {
		lastTaskRunAt = beginAt = System.currentTimeMillis();
		this.beginTimeText = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
				.format(new Date(beginAt));
		this.startTimes.clear();
		this.tasks.clear();
		this.enabled = enabled;
		if (enabled) {
			this.timer = new Timer();
			// The first report runs 10 seconds after construction, then repeats every
			// PerfConfig.printPeriodMs.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					flush();
				}
			}, 10000, PerfConfig.printPeriodMs);
		} else {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer.purge();
				this.timer = null;
			}
		}
	}

	private void flush() {
		synchronized (this) {
			if (tasks.isEmpty()) {
				return;
			}
			// Skips building the report when neither the log nor a listener would consume it.
			if (!logger.isInfoEnabled() && reportListener == null) {
				return;
			}
			List<TaskStats> statsList = new ArrayList<TaskStats>(
					tasks.values());
			// Sorting before inserting into the LinkedHashMap fixes the report order: "Runtime"
			// first, then tasks by descending name.
			Collections.sort(statsList);
			LinkedHashMap<String, Map<String, String>> reportData = new LinkedHashMap<String, Map<String, String>>();
			Map<String, String> runtime = new HashMap<String, String>();
			runtime.put("beginAt", Long.toString(beginAt));
			runtime.put("lastTaskRunAt", Long.toString(lastTaskRunAt));
			runtime.put("server", server);
			runtime.put("mediaCode", mediaCode);
			reportData.put("Runtime", runtime);
			for (TaskStats bean : statsList) {
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("totalRunCnt", Long.toString(bean.totalRunCnt));
				fields.put("totalRunTime", Long.toString(bean.totalRunTime));
				fields.put("totalNegativeTime",
						Long.toString(bean.totalNegativeTime));
				fields.put("negativeCnt", Long.toString(bean.negativeCnt));
				fields.put("minNegativeTime",
						Long.toString(bean.minNegativeTime));
				fields.put("maxRunTime", Long.toString(bean.maxRunTime));
				fields.put("minRunTime", Long.toString(bean.minRunTime));
				fields.put("lastTaskRunAt", Long.toString(bean.lastTaskRunAt));
				fields.put("totalBytes", Long.toString(bean.totalBytes));
				fields.put("lastPrintTotalBytes",
						Long.toString(bean.lastPrintTotalBytes));
				fields.put("lastTotalRunTime",
						Long.toString(bean.lastTotalRunTime));
				fields.put("lastPrintTotalRunCnt",
						Long.toString(bean.lastPrintTotalRunCnt));
				// 计算近一个周期器的之间运行次数，时间，字节数
				long requiredRunTime = bean.totalRunTime - bean.lastTotalRunTime;
				// Each entry is created with totalRunCnt 1, so this never divides by zero.
				// Negative runs add to the count but not to the time.
				long avgRunTime = bean.totalRunTime / bean.totalRunCnt;
				// Runs per second over all positive run time: for example, 50 runs in 2000 ms
				// gives 25.00. The value is -1 when no positive time has been recorded.
				double avgRunCntSpeed = bean.totalRunTime > 0 ? (double) bean.totalRunCnt
						* 1000 / bean.totalRunTime
						: -1;
				long currRunCnt = bean.totalRunCnt - bean.lastPrintTotalRunCnt;
				// Same rate for the current period only: 10 new runs over 400 new ms gives 25.00,
				// and -1 when no new positive time was added.
				double currRunCntSpeed = requiredRunTime > 0 ? (double) currRunCnt
						* 1000 / requiredRunTime
						: -1;

				// 平均字节速度（字节/毫秒）
				long avgByteSpeed = bean.totalRunTime > 0 ? bean.totalBytes
						/ bean.totalRunTime : -1;
				long receivedByteCnt = bean.totalBytes
						- bean.lastPrintTotalBytes;
				// 当前周期的字节速度（字节/毫秒）
				long currByteSpeed = requiredRunTime > 0 ? receivedByteCnt
						/ requiredRunTime : -1;
				// 将此次计算出来的值回写到对象中
				bean.lastTotalRunTime = bean.totalRunTime;
				bean.lastPrintTotalRunCnt = bean.totalRunCnt;
				bean.lastPrintTotalBytes = bean.totalBytes;
				// runTime, runCnt and bytes are deltas since the previous flush, not totals.
				fields.put("runTime", Long.toString(requiredRunTime));
				fields.put("runCnt", Long.toString(currRunCnt));
				fields.put("bytes", Long.toString(receivedByteCnt));

				fields.put("avgRunTime", Long.toString(avgRunTime));

				fields.put("avgRunCntSpeed", String.format(Locale.ENGLISH,
						"%.2f", avgRunCntSpeed));
				fields.put("currentRunCntSpeed", String.format(Locale.ENGLISH,
						"%.2f", currRunCntSpeed));
				fields.put("avgByteSpeed", Long.toString(avgByteSpeed));
				fields.put("currentByteSpeed", Long.toString(currByteSpeed));

				reportData.put(bean.name, fields);
			}
			if (reportListener != null) {
				reportListener.onReport(reportData);
			}
			if (logger.isInfoEnabled()) {
				printReport(reportData);
			}
		}
	}

	public void begin(String taskName) {
		// Uses id 0, so overlapping begins of the same task name overwrite each other's start
		// time.
		beginId(taskName, 0, Level.NORMAL);
	}

	public void beginId(String taskName, long id, Level level) {
		if (!enabled && level != Level.IMPORTANT) {
			return;
		}
		Map<Long, Long> sts = this.startTimes.get(taskName);
		if (sts == null) {
			// Double-checked under the startTimes lock, so two threads starting a new task name
			// cannot create two inner maps and lose a start time.
			synchronized (startTimes) {
				sts = this.startTimes.get(taskName);
				if (sts == null) {
					sts = Collections.synchronizedMap(new HashMap<Long, Long>());
					sts.put(id, System.currentTimeMillis());
					this.startTimes.put(taskName, sts);
				}
			}
		} else {
			sts.put(id, System.currentTimeMillis());
		}
	}

	public void beginLevel(String taskName, Level level) {
		beginId(taskName, 0, level);
	}

	public void end(String taskName) {
		endAt(taskName, 0);
	}

	public void endAt(String taskName, long id) {
		endAtLevelBytes(taskName, id, Level.NORMAL, null, 0);
	}

	/**
	 * @param bytes
	 *            使用的字节数
	 */
	public void endWithBytes(String taskName, long id, long bytes) {
		endAtLevelBytes(taskName, id, Level.NORMAL, null, bytes);
	}

	public void endAtLevel(String taskName, long id, Level level, String tag) {
		endAtLevelBytes(taskName, id, level, tag, 0);
	}

	/**
	 * Records one run. Run time is the current millis minus the stored start. Both negative and
	 * forward runs are counted, but only when the end time moves past the entry's last end.
	 */
	public void endAtLevelBytes(String taskName, long id, Level level,
			String tag, long bytes) {
		long endAt = System.currentTimeMillis();
		Map<Long, Long> sts = this.startTimes.get(taskName);
		if (sts == null) {
			return;
		}
		// The start entry is removed before the enabled check, so starts recorded while enabled do
		// not linger after the monitor is disabled.
		Long at = sts.remove(id);
		if (at == null) {
			return;
		}
		if (!enabled && level != Level.IMPORTANT) {
			return;
		}
		long runTime = endAt - at;
		// A null or blank tag falls back to the task name. A shared tag lets several task names
		// add up under one key.
		String key = (tag == null || tag.trim().equals("") ? taskName : tag);
		TaskStats task = this.tasks.get(key);
		if (task == null) {
			task = new TaskStats();
			// A first run with a negative time starts the entry with zero run time and one
			// negative sample.
			if (runTime >= 0) {
				task.maxRunTime = runTime;
				task.minRunTime = runTime;
				task.totalRunTime = runTime;
				task.negativeCnt = 0;
				task.totalNegativeTime = 0;
				task.minNegativeTime = 0;
			} else {
				task.maxRunTime = 0;
				task.minRunTime = 0;
				task.totalRunTime = 0;
				task.negativeCnt = 1;
				task.totalNegativeTime = runTime;
				task.minNegativeTime = runTime;
			}
			task.name = key;
			task.totalRunCnt = 1;
			this.tasks.put(key, task);
		} else {
			// Example: two ends in the same millisecond for one key — the second adds no time and
			// no count, but its bytes are still added below.
			if (endAt > task.lastTaskRunAt) {
				if (runTime >= 0) {
					if (task.minRunTime > runTime) {
						task.minRunTime = runTime;
					}
					if (task.maxRunTime < runTime) {
						task.maxRunTime = runTime;
					}
					task.totalRunTime += runTime;
				} else {
					task.negativeCnt++;
					if (task.minNegativeTime > runTime) {
						task.minNegativeTime = runTime;
					}
					task.totalNegativeTime += runTime;
				}
				task.totalRunCnt++;
			}
		}
		task.totalBytes += bytes;
		task.lastTaskRunAt = endAt;
		lastTaskRunAt = endAt;
	}

	public void endWithTag(String taskName, long id, String tag) {
		endAtLevelBytes(taskName, id, Level.NORMAL, tag, 0);
	}

	/**
	 * This and the shorter variants below all end the id 0 start time.
	 */
	public void endWithLevel(String taskName, Level level, String tag) {
		endAtLevel(taskName, 0, level, tag);
	}

	public void endWithLevelBytes(String taskName, Level level, String tag,
			long bytes) {
		endAtLevelBytes(taskName, 0, level, tag, bytes);
	}

	public void endByTag(String taskName, String tag) {
		endWithTag(taskName, 0, tag);
	}

	public void endTaggedBytes(String taskName, String tag, long bytes) {
		endAtLevelBytes(taskName, 0, Level.NORMAL, tag, bytes);
	}

	/**
	 * Prints one row per task and skips the "Runtime" entry. The header shows the span from start
	 * to the last task end and the seconds since that end.
	 */
	public void printReport(LinkedHashMap<String, Map<String, String>> map) {
		StringBuilder sb = new StringBuilder();
		sb.append("\nPerformance| ===== Begin ======================================================================\n");
		sb.append(String
				.format("Performance| BeginAt:%s RunningTime: %ds LastTaskRunAt:%ds ago\n",
						beginTimeText, (lastTaskRunAt - beginAt) / 1000,
						(System.currentTimeMillis() - lastTaskRunAt) / 1000));
		sb.append("Performance| AvgRunTime    AvgRunCntSpeed(CNT/S)  RunCntSpeed(CNT/S)  RunCnt        TotalRunTime  AvgSpeed(KB/S)  MinRunTime    MaxRunTime    -Cnt    -TotalTime  -minTime  Speed(KB/S)   Task\n");
		for (Map.Entry<String, Map<String, String>> en : map.entrySet()) {
			if (en.getKey().equals("Runtime")) {
				continue;
			}
			Map<String, String> fields = en.getValue();
			sb.append(String
					.format("Performance| %8s      %16s         %12s          %8s      %8s      %8s        %8s      %8s      %4s    %8s    %6s    %8s      %s\n",
							fields.get("avgRunTime"),
							fields.get("avgRunCntSpeed"),
							fields.get("currentRunCntSpeed"),
							fields.get("totalRunCnt"), fields.get("totalRunTime"),
							fields.get("avgByteSpeed"), fields.get("minRunTime"),
							fields.get("maxRunTime"), fields.get("negativeCnt"),
							fields.get("totalNegativeTime"),
							fields.get("minNegativeTime"),
							fields.get("currentByteSpeed"), en.getKey()));
		}
		sb.append("Performance| ===== End ========================================================================\n");
		logger.info(sb.toString());
	}

	void stop() {
		// Flushes while still enabled, so the final partial period is reported before the timer is
		// cancelled.
		this.flush();
		this.enabled = false;
		if (this.timer != null) {
			this.timer.cancel();
			this.timer.purge();
			this.timer = null;
		}
	}

	public void setMediaCode(String mediaCode) {
		this.mediaCode = mediaCode;
	}

	/**
	 * Receives the report map: a "Runtime" entry followed by one entry of string fields per stats
	 * key.
	 */
	public static interface ReportListener {
		void onReport(LinkedHashMap<String, Map<String, String>> report);
	}

	/**
	 * While this is null, flush only writes to the log, and only if info logging is enabled.
	 */
	private static ReportListener reportListener = null;
}
