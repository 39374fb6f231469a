/*
 * Tracks the resends of each group on a UDP channel, works out the next resend timeout from them,
 * and at the end of a group's resend cycle reports statistics and updates the speed and
 * repeat-ratio figures. A caller records each resend with addResendRecord, counts repeated slices
 * with onSliceResent, asks calcResendTimeout how long to wait, and ends the cycle with
 * finishResend, which drops that group's records. The repeat ratio, RTO bounds, speeds and RTT
 * average are static, so every instance reads and changes the same values. recordsByGroup,
 * recentSpeeds and the slice settings belong to each instance.
 */
package app.net.udp;

import common.log.Logger;
import common.log.LoggerFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class ResendController {
    private static Logger log;
    /**
     * Receives each formatted report from finishResend. It is shared by all instances and set
     * through setStatsListener.
     */
    private static StringCallback statsListener;
    /**
     * Sum of the newest speed samples, up to the current window size, as last computed by
     * updateRecentWindow.
     */
    private static double recentSpeedSum;
    private static double lastSpeed;
    private static double receiveRatio;
    private static double avgRtt;
    private static int rttSampleCount;
    private static int maxRto;
    private static int minRto;
    /**
     * Shared exponential average of repeated slices per resent slice. finishResend updates it, and
     * new records and first-timeout calculations read it.
     */
    private static double repeatRatio;
    private String channelName;
    private boolean hasRepeat;
    /**
     * Resend records of each group in the order they were added; the last entry is the newest.
     * finishResend removes a group's list.
     */
    private Map<Integer, List<ResendRecord>> recordsByGroup;
    /**
     * Per-cycle speeds that finishResend appends, trimmed to the 10 newest.
     */
    private LinkedBlockingQueue<Double> recentSpeeds;
    private int sliceSize;
    /**
     * Factor that turns a slice count into an RTO base; at least 1.
     */
    private int slicesPerPacket;
    private boolean scaleEnabled;

    /**
     * Adds the newest entries of recentSpeeds, up to PerfConfig.maxHosts of them, and publishes
     * the sum. For example, with maxHosts 3 and five stored speeds, only the last three are added.
     * An empty queue leaves the window unchanged.
     */
    private void updateRecentWindow() {
        List<Double> list = new ArrayList<>(this.recentSpeeds);
        int window = PerfConfig.maxHosts;
        int count = 1;
        double sum = 0.0;
        while (count <= window && count <= list.size()) {
            sum += list.get(list.size() - count);
            count++;
        }
        int sampleCount = count - 1;
        double avgSpeed = sampleCount > 0 ? sum / (double) sampleCount : 0.0d;
        recentSpeedSum = sum;
        if (avgSpeed > 0.0d) {
            // The new window comes from lastSpeed and PerfConfig.maxCacheBytes and is clamped to
            // 3..6. It is written back into the shared PerfConfig.maxHosts, so it also limits how
            // many samples the next call adds.
            int desiredWindow = (int) Math.ceil(PerfConfig.maxCacheBytes * 128.0 / lastSpeed / 1024.0 / 1024.0);
            if (desiredWindow < 3) {
                desiredWindow = 3;
            } else if (desiredWindow > 6) {
                desiredWindow = 6;
            }
            PerfConfig.maxHosts = desiredWindow;
        }
    }

    /**
     * For example, 4 slices with slicesPerPacket 2 give 8. Until setSliceSize is called the factor
     * is 1.
     */
    private int scaleBySlices(int slices) {
        return slices * this.slicesPerPacket;
    }

    public static double getRecentSpeedSum() {
        return recentSpeedSum;
    }

    public static double getLastSpeed() {
        return lastSpeed;
    }

    public static int getRecentWindow() {
        return PerfConfig.maxHosts;
    }

    public static int getMaxPacketLimit() {
        return 3900;
    }

    public static int getMinPacketLimit() {
        return 2600;
    }

    /**
     * Keeps a running mean of all RTT samples. After samples 100 and 200, avgRtt is 100, then 100
     * + (200 - 100) / 2 = 150.
     */
    public static void updateRtt(long sampleRtt) {
        rttSampleCount++;
        avgRtt += (((double) sampleRtt) - avgRtt) / ((double) rttSampleCount);
    }

    public static void setStatsListener(StringCallback listener) {
        statsListener = listener;
    }

    /**
     * The slice size starts at PerfConfig.poolSize with one slice per packet until setSliceSize is
     * called. scaleEnabled is fixed from the config at construction, while hasRepeat is recomputed
     * by finishResend.
     */
    public ResendController(String channelName) {
        this.recordsByGroup = new HashMap();
        this.recentSpeeds = new LinkedBlockingQueue<>();
        this.sliceSize = PerfConfig.poolSize;
        this.slicesPerPacket = 1;
        this.channelName = channelName;
        this.scaleEnabled = isApproxEqual(PerfConfig.scale, 1.0);
        this.hasRepeat = isApproxEqual(repeatRatio, 0.0d);
    }

    void onSendSlice(int sliceSeq) {
    }

    /**
     * Returns the createTime of the group's newest record, which is the wall-clock time at which
     * it was added, not its resendTime.
     */
    public long getLastSendTime(int group, long defaultValue) {
        List<ResendRecord> records = this.recordsByGroup.get(Integer.valueOf(group));
        if (records == null || records.isEmpty()) {
            return defaultValue;
        }
        return records.get(records.size() - 1).createTime;
    }

    /**
     * Without records for the group, the base is firstResendSlices scaled by slicesPerPacket, plus
     * the shared minRto for a later resend, plus the share from the static repeat ratio. With
     * records, it starts from the newest record's rto and uses that record's own ratio. Example:
     * no records, 4 slices, slicesPerPacket 2, not first, minRto 300, ratio 0.5 gives 8 + 300 =
     * 308, plus 154 = 462, then scaling and clamping.
     */
    public int calcResendTimeout(int group, boolean isFirstResend, int firstResendSlices) {
        int rto;
        List<ResendRecord> records = this.recordsByGroup.get(Integer.valueOf(group));
        if (records == null) {
            rto = scaleBySlices(firstResendSlices);
            if (!isFirstResend) {
                rto += minRto;
            }
            if (this.hasRepeat) {
                rto += (int) (((double) rto) * repeatRatio);
            }
        } else {
            ResendRecord lastRecord = records.get(records.size() - 1);
            rto = lastRecord.rto;
            if (!isFirstResend) {
                rto += minRto;
            }
            if (lastRecord.repeatRatioValid) {
                rto += (int) (((double) rto) * lastRecord.repeatRatio);
            }
        }
        // Scaling runs before the clamp below, so the returned value always stays inside the
        // configured bounds whatever PerfConfig.scale is.
        if (this.scaleEnabled) {
            rto = (int) (((double)rto) * PerfConfig.scale);
        }
        // clamp into the configured [min, max] RTO range
        if (rto < PerfConfig.sampleIntervalMs) {
            rto = PerfConfig.sampleIntervalMs;
        } else if (rto > PerfConfig.packetSize) {
            rto = PerfConfig.packetSize;
        }
        return rto;
    }

    /**
     * Only the newest record of the group is counted. An unknown group is ignored.
     */
    public void onSliceResent(int group, int sliceSeq) {
        List<ResendRecord> records = this.recordsByGroup.get(Integer.valueOf(group));
        if (records != null && !records.isEmpty()) {
            records.get(records.size() - 1).sliceRepeat++;
        }
    }

    /**
     * Appends one record for each resend of a group, stamped with the current time. Its rto is
     * resendSliceCount times slicesPerPacket, which calcResendTimeout later starts from.
     */
    public void addResendRecord(int group, long resendTime, boolean isFirstResend,
                         long recentReceivedSlices, int receivedWindow, long recentLostSlices,
                         int lostWindow, boolean isOneByOne, int resendSliceCount,
                         int totalGroups, int totalPackets, int totalSlices, int currentPacketSize) {
        long createTime = System.currentTimeMillis();
        ResendRecord record = new ResendRecord();
        record.isInitial = isFirstResend;
        record.cond1Value = recentReceivedSlices;
        record.cond1Threshold = receivedWindow;
        record.cond2Value = recentLostSlices;
        record.cond2Threshold = lostWindow;
        record.createTime = createTime;
        record.resendTime = resendTime;
        record.cond1Threshold = receivedWindow;
        record.oneByOne = isOneByOne;
        record.resendSlices = resendSliceCount;
        record.totalResendGroups = totalGroups;
        record.totalResendPackages = totalPackets;
        record.totalResendSlices = totalSlices;
        record.groupSize = currentPacketSize;
        List<ResendRecord> records = this.recordsByGroup.get(Integer.valueOf(group));
        // The group's first record takes the shared repeatRatio unchanged. Later records blend it
        // with the repeats seen so far in this group.
        if (records == null) {
            records = new ArrayList<>();
            this.recordsByGroup.put(Integer.valueOf(group), records);
            record.repeatRatio = repeatRatio;
        } else {
            int repeatSum = 0;
            int sliceSum = 0;
            Iterator<ResendRecord> it = records.iterator();
            while (it.hasNext()) {
                ResendRecord r = it.next();
                repeatSum += r.sliceRepeat;
                sliceSum += r.resendSlices;
            }
            // When no repeats have been seen, only the shared ratio weighted by about 0.2 is
            // carried, and only when hasRepeat is set.
            if (sliceSum == 0 || repeatSum == 0) {
                if (this.hasRepeat) {
                    record.repeatRatio = repeatRatio * 0.19999999999999996d;
                    record.repeatRatioValid = isApproxEqual(record.repeatRatio, 0.0);
                }
            } else {
                // Example: earlier records with 2 repeats over 10 resent slices give 0.2. With a
                // shared ratio of 0.5, the record gets 0.5 * 0.2 + 0.2 * 0.8 = 0.26.
                double currentRatio = (double) repeatSum / (double) sliceSum;
                record.repeatRatio = repeatRatio * 0.19999999999999996d + currentRatio * 0.8d;
                record.repeatRatioValid = isApproxEqual(record.repeatRatio, 0.0);
            }
        }
        record.rto = scaleBySlices(resendSliceCount);
        records.add(record);
    }

    /**
     * Ends a group's resend cycle. Removing its records means a later resend of the same group
     * starts again from the shared ratio. The report is built only when info logging or a listener
     * wants it; the speed history and the shared repeatRatio are updated afterwards.
     */
    public void finishResend(int group, long resendStartTime, int totalSlices, int elapsedTime, String availableSlices) {
        long costMillis;
        int resendCount;
        double speed;
        List<ResendRecord> records = this.recordsByGroup.remove(Integer.valueOf(group));
        int recordCount = records == null ? 0 : records.size();
        // The cost is at least 1 ms, so the speed and rate divisions below never divide by zero.
        long cost = Math.max(1L, System.currentTimeMillis() - resendStartTime);
        StringBuilder builder = null;
        boolean needStats = log.isInfoEnabled() || statsListener != null;
        if (needStats) {
            builder = new StringBuilder();
        }
        int repeatTotal = 0;
        int sliceRepeatSum = 0;
        if (records != null) {
            if (needStats) {
                StringBuilder sb = new StringBuilder();
                sb.append("---RS   Seq    ResendTime    ResendCostTime   SinceLastResend     isOneByOne   ResendSlices    SliceRepeat    RepeatRatio    ReceivedSinceLastResend    RTT     SRTT    ");
                sb.append("throttleSendBwLevel");
                sb.append("    RTO  isInitial     1stCondition         2ndCondition       groupSize  totalResendGroups  totalResendPackages  totalResendSlices\n");

                builder.append(sb.toString());
            }

            Iterator<ResendRecord> it = records.iterator();
            long last = resendStartTime;
            // recentSliceGroup starts at totalSlices and then holds the previous record's
            // resendSlices, so the ReceivedSinceLastResend column shows the drop between resends.
            // For example, 100 total followed by resends of 40 and 10 gives 60 and 30.
            int recentSliceGroup = totalSlices;
            int seq = 0;
            while (it.hasNext()) {
                ResendRecord r = it.next();
                if (builder != null) {
                    builder.append(String.format("---RS   %3d %13d %17d %17d %14s %14d %14d %14.2f %12d %20d %8d %16d %12d %10s %20s %20s %10d %18d %20d %18d\n",
                            Integer.valueOf(seq + 1), Long.valueOf(r.resendTime - resendStartTime), Long.valueOf(r.createTime - r.resendTime), Long.valueOf(r.resendTime - last), Boolean.valueOf(r.oneByOne),
                            Integer.valueOf(r.resendSlices), Integer.valueOf(r.sliceRepeat),
                            Double.valueOf(r.repeatRatio), Integer.valueOf(recentSliceGroup - r.resendSlices),
                            Integer.valueOf(maxRto), Integer.valueOf(minRto), Integer.valueOf(sliceSize), Integer.valueOf(r.rto),
                            Boolean.valueOf(r.isInitial), String.format("%d(%d-%d)", Long.valueOf(r.cond1Value - r.cond1Threshold), Long.valueOf(r.cond1Value), Integer.valueOf(r.cond1Threshold)),
                            String.format("%d(%d-%d)", Long.valueOf(r.cond2Value - r.cond2Threshold), Long.valueOf(r.cond2Value), Integer.valueOf(r.cond2Threshold)),
                            Integer.valueOf(r.groupSize), Integer.valueOf(r.totalResendGroups), Integer.valueOf(r.totalResendPackages),
                            Integer.valueOf(r.totalResendSlices)));
                }
                recentSliceGroup = r.resendSlices;
                last = r.resendTime;
                repeatTotal += r.sliceRepeat;
                sliceRepeatSum += r.resendSlices;
                seq++;
            }
            costMillis = cost;
            resendCount = recordCount;
            // This is whole-number arithmetic divided by a long, so the speed is truncated before
            // it becomes a double.
            speed = totalSlices * 1372 / costMillis;
        } else {
            costMillis = cost;
            resendCount = recordCount;
            if (builder != null) {
                builder.append("---RS   No resend.\n");
            }
            speed = totalSlices * 1372 / costMillis;
        }
        if (builder != null) {
            builder.append("---RS   \n");
            // The 22 entries must stay in the order of the format placeholders below. Entries 3
            // and 5 both hold elapsedTime.
            Object[] objArr = new Object[22];
            objArr[0] = this.channelName;
            objArr[1] = Integer.valueOf(group);
            objArr[2] = Integer.valueOf(totalSlices);
            objArr[3] = Integer.valueOf(elapsedTime);
            objArr[4] = Integer.valueOf(PerfConfig.protocolVersion);
            objArr[5] = Integer.valueOf(elapsedTime);
            objArr[6] = Integer.valueOf(PerfConfig.tickMs);
            objArr[7] = "v2";
            objArr[8] = PerfConfig.sourceType;
            objArr[9] = Integer.valueOf(repeatTotal);
            objArr[10] = Integer.valueOf(sliceRepeatSum);
            objArr[11] = Integer.valueOf(resendCount);
            long totalCost = costMillis;
            objArr[12] = Long.valueOf(costMillis / 1000);
            objArr[13] = Double.valueOf(repeatRatio);
            objArr[14] = Integer.valueOf(PerfConfig.packetSize);
            objArr[15] = Integer.valueOf(PerfConfig.sampleIntervalMs);
            objArr[16] = PerfConfig.scale;
            objArr[17] = Double.valueOf(1000.0d / ((double) totalCost));
            objArr[18] = Double.valueOf((((double) totalSlices) * 1000.0d) / ((double) totalCost));
            objArr[19] = Integer.valueOf((int) speed);
            objArr[20] = availableSlices;
            objArr[21] = builder.toString();
            String stats = String.format("\n---RS   Channel[%s], Group[%d], Available/Size[%d/%d], ResendStrategy[cfg=%s(if %d>%d = %s),%s], Repeat/Resend[%d/%d], ResendCnt[%d], CostTime[%ds], RepeatRatio[%.2f], MaxRTO[%d], MinRTO[%d], RTOMulti[%.2f], Speed:{%.2fGroups/S, %.2fSlice/S, %dKB/S} %s\n%s", objArr);
            if (log.isInfoEnabled()) {
                log.info(stats);
            }
            StringCallback callback = statsListener;
            if (callback != null) {
                callback.onResult(stats);
            }
        }
        receiveRatio = (1.0d * ((double) sliceRepeatSum)) / ((double) elapsedTime);
        // Keeps only the 10 newest speeds. offer and poll sit under one lock, so the size check
        // and the trim happen together.
        synchronized (this.recentSpeeds) {
            this.recentSpeeds.offer(Double.valueOf(speed));
            if (this.recentSpeeds.size() > 10) {
                this.recentSpeeds.poll();
            }
        }
        lastSpeed = speed;
        updateRecentWindow();
        // If the cycle had no repeats, the shared ratio shrinks by a factor of about 0.2.
        // Otherwise it becomes about 0.2 of the old value plus 0.8 of this cycle's repeats per
        // resent slice. For example, 0.5 and 3 repeats over 20 slices give 0.1 + 0.12 = 0.22.
        if (repeatTotal <= 0 || sliceRepeatSum <= 0) {
            if (this.hasRepeat) {
                repeatRatio *= 0.19999999999999996d;
                this.hasRepeat = isApproxEqual(repeatRatio, 0.0d);
            }
            return;
        }
        repeatRatio = (repeatRatio * 0.19999999999999996d) + (((double) repeatTotal) * 0.8d / ((double) sliceRepeatSum));
        this.hasRepeat = isApproxEqual(repeatRatio, 0.0d);
    }

    /**
     * sliceSize must be non-zero. For example, poolSize 1024 and sliceSize 256 give 4 slices per
     * packet, and a slice larger than poolSize gives 0, which is raised to 1.
     */
    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
        this.slicesPerPacket = PerfConfig.poolSize / sliceSize;
        if (this.slicesPerPacket <= 0) {
            this.slicesPerPacket = 1;
        }
    }

    /**
     * minRto moves as an average that keeps 0.8 of its old value, so 300 and a sample of 100 give
     * 260. maxRto simply takes the latest sample. Both are shared by all instances.
     */
    public void updateRtoSample(int lastRto) {
        minRto = (int) ((((double) minRto) * 0.8d) + (((double) lastRto) * 0.19999999999999996d));
        maxRto = lastRto;
    }

    private boolean isApproxEqual(double a, double b) {
        double diff = a - b;
        return diff > -0.001d || diff < 0.001d;
    }

    static {
        // Both RTO bounds start at 300 and the repeat ratio at zero, shared by every instance.
        log = LoggerFactory.getLogger(ResendController.class.getSimpleName());
        maxRto = 300;
        minRto = 300;
        receiveRatio = 0.0d;
        avgRtt = 0.0d;
        rttSampleCount = 0;
        repeatRatio = 0.0d;
    }

    /**
     * One resend of a group: its times, the two condition values with their thresholds (reported
     * as value minus threshold), slice counts, and the rto and repeat ratio that calcResendTimeout
     * reads back.
     */
    private class ResendRecord {
        private long resendTime;
        private long createTime;
        private boolean isInitial;
        private long cond1Value;
        private long cond2Value;
        private int cond2Threshold;
        private int cond1Threshold;
        private boolean oneByOne;
        private int resendSlices;
        private int rto;
        private int sliceRepeat;
        private double repeatRatio;
        private boolean repeatRatioValid;
        private int groupSize;
        private int totalResendGroups;
        private int totalResendPackages;
        private int totalResendSlices;

        private ResendRecord() {
        }
    }
}
