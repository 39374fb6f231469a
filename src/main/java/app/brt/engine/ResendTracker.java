/*
 * Tracks the resend attempts for each FEC group, turns them into a retransmission timeout (RTO),
 * and summarises each group when it finishes. addResend appends one ResendRecord per attempt under
 * the group id, markResent counts slices on the newest record, and calcResendTime reads that
 * newest record to size the next timeout. finishGroup removes the group's records, reports the
 * outcome, logs a per-attempt table and folds the group's resend ratio into the class-wide
 * repeatRatio. rtt, srtt, repeatRatio and both listeners are static, so every tracker instance
 * reads and updates the same values. recordPacket separately copies per-group FEC figures into a
 * StreamStats snapshot and hands it to the listener set by setStatsCallback.
 */
package app.brt.engine;

import app.brt.engine.BrtConnectEngine.SliceEvent;
import app.fec.FecGroup;
import app.fec.StreamStats;
import app.log2.Logger;
import app.log2.LoggerFactory;
import app.stats.TransportStatsReporter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResendTracker {

    private static Logger log = LoggerFactory.getLogger(ResendTracker.class.getSimpleName());
    /**
     * Latest raw RTT sample and its smoothed value (srtt), both starting at 300 and shared by all
     * instances; only updateRtt changes them.
     */
    private static int rtt = 300;
    private static int srtt = 300;
    /**
     * Class-wide smoothed ratio of resent slices to filled slices; finishGroup updates it and
     * addResend copies it into the first record of each new group.
     */
    private static double repeatRatio = 0;
    private static ReportListener statsCallback;
    private static SliceHandler logListener;
    /**
     * Resend history per group id, oldest attempt first; the last entry is the one that
     * calcResendTime, markResent and getLastSendTime read.
     */
    private Map<Integer/*GroupID*/, List<ResendRecord>> pendingResends = new HashMap<>();
    private boolean scaleEnabled;
    private boolean rttAdjusted;
    /**
     * Starts at EngineConfig.throttleDur with throttleLevel 1, so until setGroupSize runs the RTO
     * base is just the fill group size.
     */
    private int groupSize = EngineConfig.throttleDur;
    private int throttleLevel = 1;
    private TransportStatsReporter reporter;
    private StreamStats stats;
    private String channelName;


    ResendTracker(String channelName, TransportStatsReporter reporter) {
        this.channelName = channelName;
        this.scaleEnabled = approxEquals(EngineConfig.multiFactor, 1);
        this.rttAdjusted = approxEquals(repeatRatio, 0);
        this.reporter = reporter;
        this.stats = new StreamStats();
    }

    /**
     * Incremental mean: the old mean plus the new value's distance from it divided by count, where
     * count already includes the new value; mean 4, value 10, count 3 gives 6.
     */
    private double runningAverage(double total, int newVal, int count) {
        return total + (newVal - total) / count;
    }

    /**
     * Scales an RTO base by the throttle level from setGroupSize; fill size 40 at level 2 gives
     * 80.
     */
    private int applyThrottle(int rto) {
        return this.throttleLevel * rto;
    }

    public static int getRtt() {
        return rtt;
    }

    /**
     * Assigns the listener that recordPacket later hands its StreamStats snapshot to.
     */
    public static void setStatsCallback(SliceHandler callback) {
        logListener = callback;
    }

    /**
     * Exponential smoothing with 80% weight on the old srtt: srtt 300 and a sample of 100 give
     * about 260, and the int cast truncates toward zero.
     */
    public static void updateRtt(int latest) {
        srtt = (int)(srtt * 0.8 + latest * (1 - 0.8));
        rtt = latest;
    }

    /**
     * Assigns the listener that finishGroup sends its formatted resend summary text to.
     */
    public static void setLogListener(ReportListener listener) {
        statsCallback = listener;
    }

    /**
     * Returns the time addResend stored for the group's newest attempt, or defaultValue if the
     * group has no records.
     */
    long getLastSendTime(int groupId, long defaultValue) {
        List<ResendRecord> recordList = pendingResends.get(groupId);
        return (recordList != null && !recordList.isEmpty()) ? recordList.get(recordList.size() - 1).resendTime : defaultValue;
    }

    /**
     * Picks the RTO for a group's next resend. With no history it starts from the throttled fill
     * size, adds srtt unless the group is cached, then widens by repeatRatio when rttAdjusted is
     * set; e.g. level 1, fill 40, srtt 300 and ratio 0.1 give 340 plus 34 = 374. With history it
     * starts from the newest record's stored rto instead. Both paths are then scaled by
     * multiFactor when scaleEnabled is set and clamped to [minRto, maxRto].
     */
    int calcResendTime(int groupId, boolean isCached, int fillGroupSize) {
        int baseRto;
        int extraRto;
        List<ResendRecord> recordList = this.pendingResends.get(groupId);
        int rto;
        if (recordList == null) {
            rto = applyThrottle(fillGroupSize);
            if (!isCached) {
                rto += srtt;
            }

            if (this.rttAdjusted) {
                rto += (int)(rto * repeatRatio);
            }
        } else {
            // Only the newest record matters here; its rto was fixed in addResend from the
            // throttled fill size of that attempt.
            ResendRecord last =  recordList.get(recordList.size() - 1);
            baseRto = last.rto;
            if (!isCached) {
                baseRto += srtt;
            }

            // The widening uses the ratio computed for that record in addResend, not the
            // class-wide one.
            if (last.hasRepeatRatio) {
                extraRto = (int)(baseRto * last.repeatRatio);
                rto = baseRto + extraRto;
            } else {
                rto = baseRto;
            }
        }

        if (this.scaleEnabled) {
            rto = (int)(rto * EngineConfig.multiFactor);
        }

        // The clamp is applied last, so the multiFactor scaling cannot push the result past either
        // configured bound.
        if (rto < EngineConfig.minRto) {
            rto = EngineConfig.minRto;
        } else if (rto > EngineConfig.maxRto) {
            rto = EngineConfig.maxRto;
        }

        return rto;
    }

    /**
     * Adds exactly one to the newest record's slice count per call; a group with no records is
     * ignored.
     */
    void markResent(int groupId, int resendCount) {
        List<ResendRecord> recordList = this.pendingResends.get(groupId);
        if (recordList != null && !recordList.isEmpty()) {
            ResendRecord last = recordList.get(recordList.size() - 1);
            ++last.resendSlices;
        }
    }

    /**
     * Records one resend attempt and returns how many attempts the group now has, counting this
     * one. The first record of a group takes the class-wide repeatRatio. Later records blend 20%
     * of that ratio with 80% of the slices resent so far over the slices filled so far; e.g. ratio
     * 0.1 with 4 resent of 40 filled gives 0.02 + 0.08 = 0.1.
     */
    int addResend(int groupId,
                  long firstSendTime,
                  boolean onebyone,
                  long firstCondition,
                  int firstConditionCount,
                  long secondCondition,
                  int secondConditionCount,
                  boolean isCached,
                  int fillGroupSize,
                  int groupSize,
                  int repeatCount,
                  int resendCount,
                  int throttlePerMillis) {
        long now = System.currentTimeMillis();
        ResendRecord input = new ResendRecord();
        input.oneByOne = onebyone;
        input.firstCondition = firstCondition;
        input.firstConditionCount = firstConditionCount;
        input.secondCondition = secondCondition;
        input.secondConditionCount = secondConditionCount;
        input.resendTime = now;
        input.firstSendTime = firstSendTime;
        input.isRepeatedGroup = isCached;
        input.receivedCount = fillGroupSize;
        input.groupSize = groupSize;
        input.repeatCount = repeatCount;
        input.resendCount = resendCount;
        input.throttleLevel = throttlePerMillis;
        List<ResendRecord> recordList = pendingResends.get(groupId);
        if (recordList == null) {
            recordList = new ArrayList<>();
            pendingResends.put(groupId, recordList);
            input.repeatRatio = ResendTracker.repeatRatio;
        } else {
            int totalResends = 0;
            int totalFills = 0;

            // Sums over the earlier records only, because the new record is appended after this
            // loop.
            for (ResendRecord rec : recordList) {
                totalResends += rec.resendSlices;
                totalFills += rec.receivedCount;
            }

            if (totalFills != 0 && totalResends != 0) {
                input.repeatRatio = repeatRatio * (1 - 0.8) + totalResends * 0.8 / totalFills;
                input.hasRepeatRatio = approxEquals(input.repeatRatio, 0);
            } else if (rttAdjusted) {
                input.repeatRatio = repeatRatio * (1 - 0.8);
                input.hasRepeatRatio = approxEquals(input.repeatRatio, 0);
            }
        }

        // Stores the throttled fill size, not the final RTO; calcResendTime adds srtt, the ratio
        // and the clamp on top of it.
        input.rto = applyThrottle(fillGroupSize);
        recordList.add(input);
        return recordList.size();
    }

    /**
     * Closes a group: takes its records out of the map, reports a drop or a completion to the
     * reporter, optionally builds and emits a text table of every attempt, updates the class-wide
     * repeatRatio, and folds the totals into stats.
     */
    void finishGroup(SliceEvent event,
                     int groupId,
                     long startTime,
                     int size,
                     int streamId,
                     String label) {
        // Removing the list means a later calcResendTime for the same id starts again from the
        // no-history branch.
        List<ResendRecord> rawRecords = pendingResends.remove(groupId);
        int resendCount = rawRecords == null ? 0 : rawRecords.size();
        long now = System.currentTimeMillis();
        long costTime = now - startTime;
        // The slice total comes from the first attempt's receivedCount, and is 0 when the group
        // was never resent.
        int totalGroupSlices = rawRecords != null && rawRecords.size() > 0 ? rawRecords.get(0).receivedCount : 0;

        switch (event) {
            case DROP_OVERDUE:
            case DROP_TIMEOUT:
            case DROP_OVERCACHE:
                reporter.onDropGroup(event, streamId, totalGroupSlices, resendCount, costTime);
                break;
            case COMPLETE:
                reporter.onFinishGroup(costTime, streamId, totalGroupSlices, resendCount);
                break;
        }

        StringBuilder resendInfo = null;
        // The table is built only when info logging or the summary listener could use it, which
        // keeps string formatting off the common path.
        if (log.isInfoEnabled()|| statsCallback != null) {
            resendInfo = new StringBuilder();
        }

        int totalResendSlices = 0;
        int totalFillSlices = 0;
        if (rawRecords != null) {
            if (resendInfo != null) {
                resendInfo.append("---RS   Seq    ResendTime    ResendCostTime   SinceLastResend     isOneByOne   ResendSlices    SliceRepeat    RepeatRatio    ReceivedSinceLastResend    RTT     SRTT    throttleSendBwLevel    RTO  isInitial     1stCondition         2ndCondition       groupSize  totalResendGroups  totalResendPackages  totalResendSlices\n");
            }

            // Starting from the group's start time makes the first row's SinceLastResend column
            // measure from group creation.
            long lastResendTime = startTime;
            int lastFillGroupSize = streamId;
            int seq = 1;

            for (ResendRecord raw : rawRecords) {
                if (resendInfo != null) {
                    resendInfo.append(String.format(
                            "---RS   %3d %13d %17d %17d %14s %14d %14d %14.2f %12d %20d %8d %16d %12d %10s %20s %20s %10d %18d %20d %18d\n",
                            seq++,
                            raw.firstSendTime - startTime,
                            raw.resendTime - raw.firstSendTime,
                            raw.firstSendTime - lastResendTime,
                            raw.isRepeatedGroup,
                            raw.receivedCount,
                            raw.resendSlices,
                            raw.repeatRatio,
                            lastFillGroupSize - raw.receivedCount,
                            rtt,
                            srtt,
                            this.groupSize,
                            raw.rto,
                            raw.oneByOne,
                            String.format("%d(%d-%d)", raw.firstCondition - (long)raw.firstConditionCount,
                                    raw.firstCondition, raw.firstConditionCount),
                            String.format("%d(%d-%d)", raw.secondCondition - (long)raw.secondConditionCount,
                                    raw.secondCondition, raw.secondConditionCount),
                            raw.throttleLevel,
                            raw.groupSize,
                            raw.repeatCount,
                            raw.resendCount));
                }

                lastFillGroupSize = raw.receivedCount;
                lastResendTime = raw.firstSendTime;
                totalResendSlices += raw.resendSlices;
                totalFillSlices += raw.receivedCount;
            }
        } else if (resendInfo != null) {
            resendInfo.append("---RS   No resend.\n");
        }

        if (resendInfo != null) {
            resendInfo.append("---RS   \n");
            // Speed figures divide by costTime, so a group finished within the same millisecond
            // gives infinite rates and an integer KB/S term of 0. The 1377
            // factor matches the receive buffer size in UdpSocket.
            String msg = String.format("\n---RS   Channel[%s], Group[%d], Available/Size[%d/%d], ResendStrategy[cfg=%s(if %d>%d = %s),%s], Repeat/Resend[%d/%d], ResendCnt[%d], CostTime[%ds], RepeatRatio[%.2f], MaxRTO[%d], MinRTO[%d], RTOMulti[%.2f], Speed:{%.2fGroups/S, %.2fSlice/S, %dKB/S} %s\n%s",
                    this.channelName,
                    groupId,
                            size,
                            streamId,
                            EngineConfig.chkResendStrategy, streamId, EngineConfig.chkResendSgc, "v2",
                            EngineConfig.resendStrategy,
                            totalResendSlices,
                            totalFillSlices,
                            resendCount,
                            costTime / 1000L,
                    repeatRatio,
                            EngineConfig.maxRto,
                            EngineConfig.minRto,
                            EngineConfig.multiFactor,
                            1000D / (double)costTime,
                            1000D * (double)size / (double)costTime,
                            costTime == 0 ? 0L : size * 1377 / costTime,
                            label,
                            resendInfo.toString());
            if (log.isInfoEnabled()) {
                log.info(msg);

            }

            if (statsCallback != null) {
                statsCallback.receive(msg);
            }
        }

        // The group's own resent/filled ratio gets 80% weight: old ratio 0.1 with 6 resent of 60
        // filled gives 0.02 + 0.08 = 0.1; a group with no resends only decays the ratio to 20%
        // when rttAdjusted is set.
        if (totalResendSlices > 0 && totalFillSlices > 0) {
            repeatRatio = repeatRatio * (1 - 0.8) + totalResendSlices * 0.8 / totalFillSlices;
            rttAdjusted = approxEquals(repeatRatio, 0);
        } else if (rttAdjusted) {
            repeatRatio *= (1 - 0.8);
            rttAdjusted = approxEquals(repeatRatio, 0);
        }

        // These stats fields keep the min and max of the attempt count (minSeq, maxSeq), the fill
        // slices (minBitrate, maxBitrate) and the resent slices (minFps, maxFps) per finished
        // group.
        if (stats.minSeq > resendCount) {
            stats.minSeq = resendCount;
        }

        if (stats.maxSeq < resendCount) {
            stats.maxSeq = resendCount;
        }

        if (stats.minBitrate > totalFillSlices) {
            stats.minBitrate = totalFillSlices;
        }

        if (stats.maxBitrate < totalFillSlices) {
            stats.maxBitrate = totalFillSlices;
        }

        if (stats.minFps > totalResendSlices) {
            stats.minFps = totalResendSlices;
        }

        if (stats.maxFps < totalResendSlices) {
            stats.maxFps = totalResendSlices;
        }

        // errorCount counts the groups that had at least one attempt, and totalSeq and
        // totalBitrate hold running means over those groups only; the first such group seeds the
        // means directly.
        if (resendCount > 0) {
            int prev = stats.errorCount++;
            if (prev == 0) {
                stats.totalSeq = resendCount;
                stats.totalBitrate = totalFillSlices;
            } else {
                stats.totalSeq = runningAverage(stats.totalSeq, resendCount, stats.errorCount);
                stats.totalBitrate = runningAverage(stats.totalBitrate, totalFillSlices, stats.errorCount);
            }
        }

        // dropCount and totalFps cover only the groups where slices were actually resent.
        if (totalResendSlices > 0) {
            int prev = stats.dropCount++;
            if (prev == 0) {
                stats.totalFps = totalResendSlices;
            } else {
                stats.totalFps = runningAverage(stats.totalFps, totalResendSlices, stats.dropCount);
            }
        }

        // frameCount counts every finished group, whether or not it was resent.
        ++stats.frameCount;
    }

    /**
     * The throttle level is throttleDur divided by groupSize with integer division, raised to at
     * least 1; a groupSize of 0 throws ArithmeticException.
     */
    void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
        this.throttleLevel = EngineConfig.throttleDur / groupSize;
        if (this.throttleLevel <= 0) {
            this.throttleLevel = 1;
        }
    }

    /**
     * Copies one FEC group's figures into the min/max and running-mean fields of stats, counts the
     * drop type, stamps the current RTT and passes the stats to the slice listener.
     */
    void recordPacket(FecGroup group, SliceEvent event) {
        int latency = group.getInitialResendRatio();
        if (stats.minLatency > latency) {
            stats.minLatency = latency;
        }

        if (stats.maxLatency < latency) {
            stats.maxLatency = latency;
        }

        int rttMs = group.getInitialMissing();
        if (stats.minRtt > rttMs) {
            stats.minRtt = rttMs;
        }

        if (stats.maxRtt < rttMs) {
            stats.maxRtt = rttMs;
        }

        // The latency and RTT means only include groups where getInitialMissing is positive, with
        // sampleCount as their divisor.
        if (rttMs > 0) {
            int prev = stats.sampleCount++;
            if (prev == 0) {
                stats.totalLatency = latency;
                stats.totalRtt = rttMs;
            } else {
                stats.totalLatency = runningAverage(stats.totalLatency, latency, stats.sampleCount);
                stats.totalRtt = runningAverage(stats.totalRtt, rttMs, stats.sampleCount);
            }
        }

        int size = group.getTotalResendRatio();
        if (stats.minSize > size) {
            stats.minSize = size;
        }

        if (stats.maxSize < size) {
            stats.maxSize = size;
        }

        int delay = group.getMissingCount();
        if (stats.minDelay > delay) {
            stats.minDelay = delay;
        }

        if (stats.maxDelay < delay) {
            stats.maxDelay = delay;
        }

        // Likewise, the size and delay means only include groups with a positive missing count.
        if (delay > 0) {
            int prev = stats.lostCount++;
            if (prev == 0) {
                stats.totalSize = size;
                stats.totalDelay = delay;
            } else {
                stats.totalSize = runningAverage(stats.totalSize, size, stats.lostCount);
                stats.totalDelay = runningAverage(stats.totalDelay, delay, stats.lostCount);
            }
        }

        switch (event) {
            case DROP_OVERDUE:
                ++stats.byteCount;
                break;
            case DROP_TIMEOUT:
                ++stats.packetCount;
                break;
            case DROP_OVERCACHE:
                ++stats.reserved;
                break;

        }

        // The stats object is shared and mutated on every call, so the listener sees the latest
        // values rather than a copy.
        stats.type = rtt;
        if (logListener != null) {
            logListener.handleSlice(stats);
        }

    }

    void onWindowChange(int newSize) {

    }

    private boolean approxEquals(double x, double y) {
        double dx = x - y;
        return (dx > -0.001 || dx < 0.001);
    }

    /**
     * One resend attempt: its times, the two condition pairs, the fill and group sizes, the base
     * RTO from addResend, and the ratio used to widen the next RTO.
     */
    private class ResendRecord {
        private long firstSendTime;
        private long resendTime;
        private boolean oneByOne;
        private long firstCondition;
        private long secondCondition;
        private int secondConditionCount;
        private int firstConditionCount;
        private boolean isRepeatedGroup;
        private int receivedCount;
        private int throttleLevel;
        private int rto;
        private int resendSlices;
        private double repeatRatio;
        private boolean hasRepeatRatio;
        private int groupSize;
        private int repeatCount;
        private int resendCount;

        private ResendRecord() {
        }
    }
}
