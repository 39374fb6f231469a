/*
 * Tracks resend rounds per group for one channel and turns them into a clamped resend interval
 * built from slice counts, a smoothed RTT and a smoothed repeat ratio. While a group is live,
 * addRecord appends one entry per resend round and incResendCount bumps the latest entry;
 * computeResendInterval and getLastSendTime read that latest entry. onGroupFinished removes the
 * group's entries, reports them to the SessionTracker and logs them as a table. It then updates
 * the speed history, the window size held in EngineConfig.maxGroupCount and the repeat ratio. RTT,
 * repeat ratio, speed and listener are static, so every instance reads and updates the same
 * values.
 */
package app.config3;

import common.log.Logger;
import common.log.LoggerFactory;
import app.stats.tracker.SessionTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class ResendController {
	private static Logger log = LoggerFactory.getLogger(ResendController.class.getSimpleName());

	// rtt没有更新之前默认重传间隔
	private static int rtt = 300;
	/**
	 * Smoothed RTT in ms, starting at the same 300 as rtt; updateRtt blends samples into it and
	 * computeResendInterval adds it to intervals.
	 */
	private static int srtt = 300;

	/**
	 * Shared smoothed fraction of repeated slices per resent slice; onGroupFinished updates it and
	 * addRecord seeds new entries from it.
	 */
	private static double repeatRatio = 0;
	private static double receiveRate = 0;

	/**
	 * Throughput of the most recently finished group; adjustWindow derives the window size from
	 * it.
	 */
	private static double speed;
	/**
	 * Sum of the samples adjustWindow last read, exposed through getRecentSum.
	 */
	private static double recentSum;
	private static double avgCost = 0;
	private static int costSamples = 0;

	private static MessageListener listener;

	/**
	 * Entries per group ID in the order added, so the last element is the latest round; the whole
	 * list is removed when the group finishes.
	 */
	private Map<Integer, List<ResendEntry>> groupRecords = new HashMap<>();
	private String channel;
	private boolean scaled;
	private boolean repeatEnabled;
	/**
	 * Recent throughput samples, newest last and at most 10; adjustWindow reads the newest
	 * maxGroupCount of them.
	 */
	private LinkedBlockingQueue<Double> speedHistory = new LinkedBlockingQueue<>();
	/**
	 * Only printed in the log table; setGroupSize updates it together with sizeRatio.
	 */
	private int groupSize = EngineConfig.throttleDuration;
	/**
	 * Multiplier that scale applies to slice counts; stays 1 until setGroupSize changes it.
	 */
	private int sizeRatio = 1;
	private SessionTracker stats;

	ResendController(String channel, SessionTracker stats) {
		this.channel = channel;
		scaled = approxEquals(EngineConfig.multiFactor, 1);
		repeatEnabled = approxEquals(repeatRatio, 0);
		this.stats = stats;
	}

	/**
	 * Sums the newest samples, up to EngineConfig.maxGroupCount of them, into recentSum. When
	 * their average is positive, it sets maxGroupCount from the latest speed, not from that
	 * average, and clamps the result to 3..6. Because maxGroupCount also bounds the next sum, each
	 * call changes how many samples the next call reads. Example: bps * 128 / speed / 1048576 =
	 * 2.4 gives ceil 3; 7.1 gives 8, clamped to 6. An empty history leaves maxGroupCount unchanged
	 * and sets recentSum to 0.
	 */
	private void adjustWindow() {
		List<Double> allSpeedData = new ArrayList<>(speedHistory);
		double prevSum = 0;
		int endIndex = EngineConfig.maxGroupCount;
		if (endIndex > allSpeedData.size()) {
			endIndex = allSpeedData.size();
		}
		int offset = 1;
		while (offset <= endIndex) {
			prevSum += allSpeedData.get(allSpeedData.size() - offset);
			++offset;
		}
		double prevRate = 0;
		// 会多加一次
		--offset;
		if (offset > 0) {
			prevRate = prevSum / offset;
		}
		recentSum = prevSum;

		if (prevRate > 0) {
			int bestGroupCnt = (int) Math.ceil(
						EngineConfig.bps
								* 128.0 / speed / 1024.0 / 1024.0);
			if (bestGroupCnt < 3) {
				bestGroupCnt = 3;
			} else if (bestGroupCnt > 6) {
				bestGroupCnt = 6;
			}
			EngineConfig.maxGroupCount = bestGroupCnt;
		}
	}

	private int scale(int slice) {
		return sizeRatio * slice;
	}

	public static double getRecentSum() {
		return recentSum;
	}

	public static int getMaxRto() {
		return 3900;
	}

	public static int getMinRto() {
		return 2600;
	}

	public static double getSpeed() {
		return speed;
	}

	public static int getSliceWindow() {
		return EngineConfig.maxGroupCount;
	}

	public static double getReceiveRate() {
		return receiveRate;
	}

	/** The shared repeat (resend) ratio of the slices, a fraction. */
	public static double getResendRatio() {
		return repeatRatio;
	}

	public static long getWindowBytes() {
		return EngineConfig.maxGroupCount * EngineConfig.groupTimeout;
	}

	void onSliceLimit(int slices) {
	}

	/**
	 * Running mean: each call moves avgCost by (cost - avgCost) / n, so costs 10 then 20 give 15.
	 */
	public static void addCostSample(long cost) {
		++costSamples;
		avgCost = avgCost + (cost - avgCost) / (double) costSamples;
	}

	public static void setListener(MessageListener listener) {
		ResendController.listener = listener;
	}

	/**
	 * Time of the group's latest resend round, or sendTimeDefault when the group has no entries,
	 * either because it was never resent or because it has already finished.
	 */
	long getLastSendTime(int groupId, long sendTimeDefault) {
		List<ResendEntry> records = groupRecords.get(groupId);
		long lastSendTime = sendTimeDefault;
		if (records != null && !records.isEmpty()) {
			lastSendTime = records.get(records.size() - 1).recordTime;
		}
		return lastSendTime;
	}

	/**
	 * Returns the wait before the next resend of a group in ms, clamped to
	 * EngineConfig.minRto..maxRto; the result is not stored.
	 */
	int computeResendInterval(int groupID, boolean immediately, int prevSlices) {
		// 有过重传记录
		List<ResendEntry> records = groupRecords.get(groupID);
		int beforeMultiRTO;
		// 当前Group第一次重传 用 prevSlices 算
		if (records == null) {
			// 重传间隔=对端Slice耗时+RTT
			int interval = scale(prevSlices);

			// immediately skips the smoothed RTT, leaving the scaled slice count plus the ratio
			// term.
			if (!immediately) {
				interval += srtt;
			}

			// Example: prevSlices 20 with sizeRatio 2 gives 40, plus srtt 300 gives 340, and a
			// repeatRatio of 0.1 adds 34, for 374 before the multiplier and the clamp.
			if (repeatEnabled) {
				interval += (int) (interval * repeatRatio);
			}
			beforeMultiRTO = interval;
		} else { // 已经有重传了
			// Later rounds start from the last entry's resendInterval, which addRecord set to
			// scale(recvSliceCnt), so the base follows the latest slice count rather than the
			// previous return value.
			ResendEntry last = records.get(records.size() - 1);
			beforeMultiRTO = last.resendInterval;
			if (!immediately) {
				beforeMultiRTO += srtt;
			}

			// Uses the ratio stored on that entry when it was recorded, not the current shared
			// ratio.
			if (last.hasRepeatRatio) {
				beforeMultiRTO += (int) (beforeMultiRTO * last.repeatRatio);
			}
		}

		// When scaled is set, EngineConfig.multiFactor scales the whole sum and the int cast
		// truncates it.
		if (scaled) {
			beforeMultiRTO = (int) (beforeMultiRTO * EngineConfig.multiFactor);
		}

		// 限制在 [minRto, maxRto] 之间
		int retValue = EngineConfig.minRto;
		// Example with limits 500 and 3000: 374 becomes 500, 3400 becomes 3000, and 1200 is kept.
		if (beforeMultiRTO >= EngineConfig.minRto) {
			retValue = EngineConfig.maxRto;
			if (beforeMultiRTO <= EngineConfig.maxRto) {
				retValue = beforeMultiRTO;
			}
		}

		return retValue;
	}

	/**
	 * Does nothing when the group has no entries, either because it has not been recorded yet or
	 * because it has finished.
	 */
	void incResendCount(int groupID, int resendReason) {
		List<ResendEntry> records = groupRecords.get(groupID);
		if (records != null && !records.isEmpty()) {
			records.get(records.size() - 1).repeatCount++;
		}
	}

	/**
	 * Parameters land in differently named fields: oneByOne goes to initial, immediately to
	 * oneByOne, slice_begin and slice_end to ackTime and sequence, costMS and costRTT to costTime
	 * and sliceCount, recvSliceCnt to resendSlices and groupSize to firstCondition. The log table
	 * prints them under those field names.
	 */
	void addRecord(int groupId, long before_resend_time, boolean oneByOne,
			long slice_begin, int slice_end, long costMS, int costRTT,
			boolean immediately, int recvSliceCnt, int groupCnt, int packageCnt,
			int sliceCnt, int groupSize) {
		long memRec = System.currentTimeMillis();
		ResendEntry record = new ResendEntry();
		record.initial = oneByOne;
		record.ackTime = slice_begin;
		record.sequence = slice_end;
		record.costTime = costMS;
		record.sliceCount = costRTT;
		record.recordTime = memRec;
		record.groupStartTime = before_resend_time;
		record.sequence = slice_end;
		record.oneByOne = immediately;
		record.resendSlices = recvSliceCnt;
		record.totalGroups = groupCnt;
		record.totalPackages = packageCnt;
		record.totalSlices = sliceCnt;
		record.firstCondition = groupSize;

		List<ResendEntry> list = groupRecords.get(groupId);
		// The first entry of a group copies the shared ratio and leaves hasRepeatRatio false, so
		// the round after it gets no ratio term.
		if (list == null) {
			list = new ArrayList<>();
			groupRecords.put(groupId, list);
			record.repeatRatio = repeatRatio;
		} else {
			int total_slice = 0;
			int total_repeat = 0;
			for (ResendEntry r : list) {
				total_repeat += r.repeatCount;
				total_slice += r.resendSlices;
			}
			// Weights the group's own observed ratio by 0.8 and the shared ratio by 0.2; e.g.
			// shared 0.1 with 3 repeats over 30 slices gives 0.02 + 0.08 = 0.10. Otherwise, while
			// repeatEnabled holds, the shared ratio is only decayed to a fifth.
			if (total_slice != 0 && total_repeat != 0) {
				record.repeatRatio = repeatRatio * (1 - 0.8) + ((double) total_repeat / total_slice) * 0.8;
				record.hasRepeatRatio = approxEquals(record.repeatRatio, 0);
			} else if (repeatEnabled) {
				record.repeatRatio = repeatRatio * (1 - 0.8);
				record.hasRepeatRatio = approxEquals(record.repeatRatio, 0);
			}
		}

		// This is the base that the next computeResendInterval call builds on.
		record.resendInterval = scale(recvSliceCnt);
		list.add(record);
	}

	/**
	 * costMs is used as the group's start time, so groupCost is the elapsed ms up to now. The
	 * entries are removed first, so a later call for the same ID starts from scratch.
	 */
	void onGroupFinished(LiveStreamConnection.GroupEvent event, int groupId, long costMs, int availableSlices,
			int groupSize, String resend_list_string) {
		List<ResendEntry> records = groupRecords.remove(groupId);
		int totalResendList = records == null ? 0 : records.size();
		long groupCost = System.currentTimeMillis() - costMs;
		int total_repeat = 0;
		int total_slice = 0;
		int recv_slices = 0;
		if (records != null && records.size() > 0) {
			// Slices requested in the first resend round; 0 when the group was never resent.
			recv_slices = records.get(0).resendSlices;
		}
		switch (event) {
			case COMPLETE:
				stats.completeGroup(groupCost, groupSize, recv_slices, totalResendList);
				break;
			case DROP:
				stats.dropGroup(groupCost, groupSize, recv_slices, totalResendList);
				break;
			case CANCEL:
				stats.cancelGroup(groupCost, groupSize, recv_slices, totalResendList);
				break;
		}
		StringBuilder sbRec = null;
		// The report is built only when something will consume it: info logging or a listener.
		if (log.isInfoEnabled() || listener != null) {
			sbRec = new StringBuilder();
		}
		if (records != null) {
			if (sbRec != null) {
				sbRec.append("---RS   Seq    ResendTime    ResendCostTime   SinceLastResend     isOneByOne   ResendSlices    SliceRepeat    RepeatRatio    ReceivedSinceLastResend    RTT     SRTT    throttleSendBwLevel    RTO  isInitial     1stCondition         2ndCondition       groupSize  totalResendGroups  totalResendPackages  totalResendSlices\n");
			}
			// prevSlice and prevRec carry the previous row's values so each row shows the change
			// since the last round; the first row compares against groupSize and the group start.
			int prevSlice = groupSize;
			long prevRec = costMs;
			int idx = 1;
			for (ResendEntry record : records) {
				if (sbRec != null) {
					sbRec.append(String.format(
								 "---RS   %3d %13d %17d %17d %14s %14d %14d %14.2f %12d %20d %8d %16d %12d %10s %20s %20s %10d %18d %20d %18d\n",
								 idx++,
								 (record.groupStartTime - costMs),
								 (record.recordTime - record.groupStartTime),
								 (record.groupStartTime - prevRec),
								 record.oneByOne,
								 record.resendSlices,
								 record.repeatCount,
								 record.repeatRatio,
								 (prevSlice - record.resendSlices),
								 rtt,
								 srtt,
								 this.groupSize,
								 record.resendInterval,
								 record.initial,
								 String.format("%d(%d-%d)",
											   record.ackTime - record.sequence,
											   record.ackTime,
											   record.sequence),
								 String.format("%d(%d-%d)",
											   record.costTime - record.sliceCount,
											   record.costTime,
											   record.sliceCount),
								 record.firstCondition,
								 record.totalGroups,
								 record.totalPackages,
								 record.totalSlices));
				}
				prevSlice = record.resendSlices;
				prevRec = record.groupStartTime;
				total_repeat += record.repeatCount;
				total_slice += record.resendSlices;
			}
		} else if (sbRec != null) {
			sbRec.append("---RS   No resend.\n");
		}
		// availableSlices * 1372 is divided in integer arithmetic by the elapsed ms, at least 1,
		// so the fraction is dropped before widening to double; e.g. 100 slices over 500 ms gives
		// 274.
		double curSpeed = (availableSlices * 1372) / Math.max(groupCost, 1);
		if (sbRec != null) {
			sbRec.append("---RS   \n");
			String logSendInfo = String.format("\n---RS   Channel[%s], Group[%d], Available/Size"
											   + "[%d/%d], ResendStrategy"
											   + "[cfg=%s(if %d>%d = %s),%s]"
											   + ", Repeat/Resend[%d/%d], ResendCnt[%d], CostTime[%ds]"
											   + ", RepeatRatio[%.2f]"
											   + ", MaxRTO[%d], MinRTO[%d], RTOMulti[%.2f]"
											   + ", Speed:{%.2fGroups/S, %.2fSlice/S, %dKB/S}"
											   + " %s\n%s", channel, groupId, availableSlices, groupSize,
											   EngineConfig.checkResendStrategy, groupSize, EngineConfig.checkResendSgc,
											   "v2", EngineConfig.resendStrategy,
											   total_repeat, total_slice, totalResendList, groupCost / 1000, repeatRatio,
											   EngineConfig.maxRto, EngineConfig.minRto, EngineConfig.multiFactor,
											   1000.0 / groupCost, availableSlices * 1000.0 / groupCost, (int) curSpeed,
											   resend_list_string, sbRec.toString());
			if (log.isInfoEnabled()) {
				log.info(logSendInfo);
			}

			// Read once into a local so a concurrent setListener cannot swap it between the null
			// check and the call.
			MessageListener l = listener;
			if (l != null) {
				l.onMessage(logSendInfo);
			}
		}

		// A groupSize of 0 yields Infinity or NaN here rather than an exception.
		receiveRate = (double) total_slice / groupSize;

		// Keeps only the 10 newest samples.
		synchronized (speedHistory) {
			speedHistory.offer(curSpeed);
			if (speedHistory.size() > 10) {
				speedHistory.poll();
			}
		}

		// Both speed and the history must be set before adjustWindow, which reads both.
		speed = curSpeed;
		adjustWindow();
		// Same 0.8/0.2 blend as addRecord but over the whole finished group; e.g. shared 0.1 with
		// 5 repeats over 50 slices gives 0.02 + 0.08 = 0.10. Without repeats, the ratio decays to
		// a fifth per group while repeatEnabled holds.
		if (total_repeat > 0 && total_slice > 0) {
			repeatRatio = repeatRatio * (1 - 0.8) + (total_repeat * 0.8) / total_slice;
			repeatEnabled = approxEquals(repeatRatio, 0);
		} else if (repeatEnabled) {
			repeatRatio = repeatRatio * (1 - 0.8);
			repeatEnabled = approxEquals(repeatRatio, 0);
		}
	}

	/**
	 * Keeps the raw sample in rtt and moves srtt a fifth of the way toward it, truncated to int;
	 * e.g. srtt 300 and cost 100 give 240 + 20 = 260.
	 */
	void updateRtt(int cost) {
		srtt = (int) (srtt * 0.8 + cost * (1 - 0.8));
		rtt = cost;
	}

	/**
	 * sizeRatio is throttleDuration / groupSize in integer division, replaced by 1 when that is 0
	 * or negative; e.g. 1000 / 300 gives 3 and 1000 / 2000 gives 1. A groupSize of 0 throws
	 * ArithmeticException.
	 */
	void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
		this.sizeRatio = EngineConfig.throttleDuration / groupSize;
		if (sizeRatio <= 0) {
			sizeRatio = 1;
		}
	}

	private boolean approxEquals(double d1, double d2) {
		double d = d1 - d2;
		return d > -1e-3 || d < 1e-3;
	}

	/**
	 * One resend round of a group; addRecord fills it once, and after that only repeatCount
	 * changes, through incResendCount.
	 */
	private class ResendEntry {
		private int resendInterval;
		private double repeatRatio;
		private boolean hasRepeatRatio;
		private int repeatCount;
		private long ackTime;
		private int sequence;
		private long costTime;
		private int sliceCount;
		private boolean initial;
		private boolean oneByOne;
		private int resendSlices;
		private long recordTime;
		private long groupStartTime;
		private int totalGroups;
		private int totalPackages;
		private int totalSlices;
		private int firstCondition;
	}

}
