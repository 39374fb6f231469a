/*
 * Times named tasks and reports per-task statistics. A caller pairs startTaskAt with one of the
 * endTask variants using the same task name and key; the start time sits in startTimes until the
 * end call removes it and folds the duration and bytes into a TaskStats in tasks. When enabled, a
 * Timer calls flushReport every EngineConfig.perfStatDuration milliseconds after a ten-second
 * delay, and stop runs one last flush. Each flush computes totals and interval figures since the
 * previous flush and hands them to the static reporter and the logger. Calls marked IMPORTANT are
 * recorded even when the monitor is disabled.
 */
package app.config3;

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

public class PerformanceMonitor {
	private String server;
	private String mediaCode;
	/**
	 * Static, so one listener is shared by every instance.
	 */
	private static ReportListener reporter;

	public interface ReportListener {
		void onReport(LinkedHashMap<String, Map<String, String>> report);
	}
	private static Logger log = LoggerFactory.getLogger(PerformanceMonitor.class.getSimpleName());

    private final Map<String, Map<Long,Long>> startTimes = Collections.synchronizedMap(new HashMap<String, Map<Long,Long>>());
    private final Map<String, TaskStats> tasks = Collections.synchronizedMap(new HashMap<String, TaskStats>());
    private long beginAt = 0;
    private long lastTaskRunAt = 0;
    private boolean enabled = false;
	private String beginAtText;

	private Timer timer;
    
    PerformanceMonitor(boolean enabled) {
		beginAt = System.currentTimeMillis();
		lastTaskRunAt = beginAt;
		beginAtText = new SimpleDateFormat( "dd-MM-yyyy HH:mm:ss" ).format( new Date( beginAt ));
		startTimes.clear();
		tasks.clear();
		this.enabled = enabled;
		if (enabled) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					flushReport();
				}}, 10000L, EngineConfig.perfStatDuration);
		} else {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}
    }

	private void flushReport() {
		// Locks the monitor so a timer flush and the flush in stop cannot interleave while they
		// read and reset the per-task markers.
		synchronized (this) {
			if (tasks.isEmpty()) return;
			// Nothing is built if there is neither an enabled logger nor a listener to consume it.
			if (!log.isEnabled() && reporter == null) return;
			List<TaskStats> logs = new ArrayList<>(tasks.values());
			// 排序
			Collections.sort(logs);
			LinkedHashMap<String, Map<String, String>> detail = new LinkedHashMap<>();
			Map<String, String> header = new HashMap<>();
			header.put("beginAt", Long.toString(beginAt));
			header.put("lastTaskRunAt", Long.toString(lastTaskRunAt));
			header.put("server", server);
			header.put("mediaCode", mediaCode);
			detail.put("Runtime", header);
			for(TaskStats ts : logs) {
				Map<String, String> d = new HashMap<>();
				d.put("totalRunCnt", Long.toString(ts.totalRunCnt));
				d.put("totalRunTime", Long.toString(ts.totalRunTime));
				d.put("totalNegativeTime", Long.toString(ts.totalNegativeTime));
				d.put("negativeCnt", Long.toString(ts.negativeCnt));
				d.put("minNegativeTime", Long.toString(ts.minNegativeTime));
				d.put("maxRunTime", Long.toString(ts.maxRunTime));
				d.put("minRunTime", Long.toString(ts.minRunTime));
				d.put("lastTaskRunAt", Long.toString(ts.lastTaskRunAt));
				d.put("totalBytes", Long.toString(ts.totalBytes));
				d.put("lastPrintTotalBytes", Long.toString(ts.lastPrintTotalBytes));
				d.put("lastTotalRunTime", Long.toString(ts.lastTotalRunTime));
				d.put("lastPrintTotalRunCnt", Long.toString(ts.lastPrintTotalRunCnt));
				// 可计算部件
				long runTime = ts.totalRunTime - ts.lastTotalRunTime;
				// totalRunCnt is at least 1, since each TaskStats is created with a count of one.
				long avgRunTime = ts.totalRunTime / ts.totalRunCnt;
				double avgRunCntSpeed = -1;
				long avgByteSpeed;
				if (ts.totalRunTime > 0) {
					try {
						avgRunCntSpeed = 1.0D * ts.totalRunCnt * 1000 / ts.totalRunTime; // 平均时间速度
					} catch (Throwable t) {}
				}
				double currentRunCntSpeed = -1;
				long runCnt = ts.totalRunCnt - ts.lastPrintTotalRunCnt;
				if (ts.totalRunTime > 0) {
					// Bytes per millisecond, which is roughly kilobytes per second: 1,000,000
					// bytes over 2000 ms gives 500, using integer division, and -1 means no time
					// was recorded.
					avgByteSpeed = ts.totalBytes/ts.totalRunTime; // 带宽
				} else {
					avgByteSpeed = -1L;
				}
				long dataBytes = ts.totalBytes - ts.lastPrintTotalBytes;
				long byteSpeed;
				if (runTime > 0) {
					byteSpeed = dataBytes / runTime;
				} else {
					byteSpeed = -1L;
				}

				// 重置状态
				ts.lastTotalRunTime = ts.totalRunTime;
				ts.lastPrintTotalRunCnt = ts.totalRunCnt;
				ts.lastPrintTotalBytes = ts.totalBytes;
				// 速度计算
				if (runTime > 0) {
					try {
						currentRunCntSpeed = 1.0D * runCnt * 1000 / runTime;
					} catch (Throwable t) {}
				}
				d.put("runTime", Long.toString(runTime));
				d.put("runCnt", Long.toString(runCnt));
				d.put("bytes", Long.toString(dataBytes));
				d.put("avgRunTime", Long.toString(avgRunTime));
				// The English locale keeps '.' as the decimal separator; -1.00 means no time
				// elapsed.
				d.put("avgRunCntSpeed", String.format(Locale.ENGLISH, "%.2f", avgRunCntSpeed));
				d.put("currentRunCntSpeed", String.format(Locale.ENGLISH, "%.2f", currentRunCntSpeed));
				d.put("avgByteSpeed", Long.toString(avgByteSpeed));
				d.put("currentByteSpeed", Long.toString(byteSpeed));
				detail.put(ts.taskName, d);
			}
			if (reporter != null) reporter.onReport(detail);
			if (log.isEnabled()) printReport(detail);
		}
    }

	public void startTask(String taskName) {
    	startTaskAt(taskName,0, Priority.NORMAL);
	}

	public void startTaskAt(String taskName, long taskKey, Priority priority) {
		// A disabled monitor still times IMPORTANT tasks.
		if (!enabled && priority != Priority.IMPORTANT) return;
		Map<Long, Long> timeMap = startTimes.get(taskName);
		if (timeMap == null) {
			// we call ALL synchronized method from this block, in order to have the same locking (syncing) object.
			// remember that we use Hashmap synchronized object, and more that one can enter the outer block at a time!
			synchronized (startTimes) {
				timeMap = startTimes.get(taskName); // maybe one of other threads already put in.
				if (timeMap == null) {
					timeMap = Collections.synchronizedMap(new HashMap<Long, Long>());
					timeMap.put(taskKey, System.currentTimeMillis());
					startTimes.put(taskName, timeMap);
				}
			}
		} else {
			// Starting the same name and key again overwrites the earlier start time.
			timeMap.put(taskKey, System.currentTimeMillis());
		}
	}

	public void startTaskPriority(String taskName,Priority priority){
    	startTaskAt(taskName,0, priority);
	}

	public void endTask(String taskName) {
    	endTaskId(taskName,0);
	}
	public void endTaskId(String taskName,long taskKey) {
		endTaskRecord(taskName,taskKey, Priority.NORMAL,null,0);
	}
	public void endTaskBytes(String taskName, long taskKey,long bytes){
		endTaskRecord(taskName,taskKey,Priority.NORMAL,null,bytes);
	}
	public void endTaskPriority(String taskName,long taskKey,Priority priority,String taskNewName){
		endTaskRecord(taskName,taskKey,priority,taskNewName,0);
	}
	public void endTaskRecord(String taskName,long taskKey,Priority priority, String taskNewName,long bytes){
		if (!enabled && priority != Priority.IMPORTANT) return;
		long newTime = System.currentTimeMillis();
		final Map<Long, Long> startTime = startTimes.get(taskName);
		if (startTime == null) return;
		// Removing the start pairs it with this single end; a second end without a new start finds
		// nothing and is ignored.
		Long endTime = startTime.remove(taskKey);
		if (endTime == null) return;
		long runTime = newTime - endTime;
		// With a non-blank new name, the duration found under taskName is recorded under the new
		// name instead.
		if (taskNewName != null && !taskNewName.trim().equals("")) taskName = taskNewName;
		
		TaskStats t = tasks.get(taskName);
		if (t == null) {
			t = new TaskStats();
			// A negative duration, from the clock moving backwards, is kept apart in the negative
			// counters and leaves the run-time min, max and total untouched.
			if (runTime >= 0) {
				t.maxRunTime = runTime;
				t.minRunTime = runTime;
				t.totalRunTime = runTime;
				t.negativeCnt = 0;
				t.totalNegativeTime = 0;
				t.minNegativeTime = 0;
			} else {
				t.maxRunTime = 0;
				t.minRunTime = 0;
				t.totalRunTime = 0;
				t.negativeCnt = 1;
				t.totalNegativeTime = runTime;
				t.minNegativeTime = runTime;
			}
			t.taskName = taskName;
			t.totalRunCnt = 1;
			tasks.put(taskName, t);
		} else {
			// only a run ending later than the last recorded one updates the statistics
			if (newTime > t.lastTaskRunAt) {
				if (runTime >= 0) {
					if (t.minRunTime > runTime) {
						t.minRunTime = runTime;
					}
					if (t.maxRunTime < runTime) {
						t.maxRunTime = runTime;
					}
					t.totalRunTime += runTime;
				} else {
					t.negativeCnt += 1;
					if (t.minNegativeTime > runTime) {
						t.minNegativeTime = runTime;
					}
					t.totalNegativeTime += runTime;
				}
				t.totalRunCnt += 1;
			}
		}
		// Bytes and the last-run time are updated even when the run was not counted above, for
		// example a second end in the same millisecond.
		t.totalBytes += bytes;
		t.lastTaskRunAt = newTime;
		lastTaskRunAt = newTime;// shared by all tasks
	}
	public void endTaskLabel(String taskName, long taskKey, String taskNewName){
		endTaskRecord(taskName,taskKey,Priority.NORMAL,taskNewName,0);
	}
	public void endTaskLabelPriority(String taskName,Priority priority, String taskNewName) {
		endTaskPriority(taskName,0,priority,taskNewName);
	}
	public void endTaskLabelBytes(String taskName, Priority priority,String taskNewName,long bytes){
		endTaskRecord(taskName,0,priority,taskNewName,bytes);
	}
	public void endTaskAs(String taskName, String taskAsName) {
		endTaskLabel(taskName,0,taskAsName);
	}
	public void endTaskAsBytes(String taskName, String taskAsName,long bytes) {
		endTaskRecord(taskName,0,Priority.NORMAL,taskAsName,bytes);
	}
	public void printReport(LinkedHashMap<String, Map<String, String>> detail) {
		StringBuilder sb = new StringBuilder();
		sb.append("\nPerformance| ===== Begin ======================================================================\n");
		// RunningTime spans from creation to the last task end, not to now; LastTaskRunAt gives
		// the seconds since that end.
		sb.append(String.format("Performance| BeginAt:%s RunningTime: %ds LastTaskRunAt:%ds ago\n",
				beginAtText,
				(lastTaskRunAt - beginAt)/1000L,
				(System.currentTimeMillis() - lastTaskRunAt)/1000L));
		sb.append("Performance| AvgRunTime    AvgRunCntSpeed(CNT/S)  RunCntSpeed(CNT/S)  RunCnt        TotalRunTime  " +
				"AvgSpeed(KB/S)  MinRunTime    MaxRunTime    -Cnt    -TotalTime  -minTime  Speed(KB/S)   Task\n");
		for(Map.Entry<String, Map<String, String>> e : detail.entrySet()) {
			// Skips the header entry, which has none of the per-task keys.
			if (e.getKey().equals("Runtime")) continue;
			Map<String, String> d = e.getValue();
			sb.append(String.format("Performance| %8s      %16s         %12s          %8s      %8s      %8s        %8s      %8s      %4s    %8s    %6s    %8s      %s\n",
					d.get("avgRunTime"),
					d.get("avgRunCntSpeed"),
					d.get("currentRunCntSpeed"),
					d.get("totalRunCnt"),
					d.get("totalRunTime"),
					d.get("avgByteSpeed"),
					d.get("minRunTime"),
					d.get("maxRunTime"),
					d.get("negativeCnt"),
					d.get("totalNegativeTime"),
					d.get("minNegativeTime"),
					d.get("currentByteSpeed"),
					e.getKey()));
		}
		sb.append("Performance| ===== End ========================================================================\n");
		log.log(sb.toString());
	}
    /**
     * Per-task counters. The lastPrint and lastTotal fields hold the values at the previous flush
     * and are written only by flushReport.
     */
    private static class TaskStats implements Comparable<TaskStats> {
    	String taskName;
    	long totalRunCnt;
    	long totalRunTime;
    	long totalNegativeTime;
    	long negativeCnt;
    	long minNegativeTime;
    	long maxRunTime;
    	long minRunTime;
    	long lastTaskRunAt;
    	long totalBytes;
    	long lastPrintTotalBytes;
    	long lastTotalRunTime;
    	long lastPrintTotalRunCnt;

        @Override
        public int compareTo(TaskStats o) {
        	// Reversed comparison, so sorting orders tasks by descending name.
        	return o.taskName.compareTo(taskName);
        }
    }

	/**
	 * IMPORTANT lets a start or end be recorded while the monitor is disabled.
	 */
	enum Priority {
		NORMAL,
		IMPORTANT
	};

	public void setMediaCode(String mediaCode) {
		this.mediaCode = mediaCode;
	}

	/**
	 * Flushes once more before disabling, so the last interval is reported; afterwards only
	 * IMPORTANT calls are recorded.
	 */
	void stop() {
		flushReport();
		enabled = false;
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
}
