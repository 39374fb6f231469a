/*
 * Accumulates per-group outcomes of a download. dropGroup and finishGroup each count one group and
 * update the count, max, min and a running average for their own figures, and both feed the shared
 * totalResendRatio figures. Min fields start at MAX_VALUE so the first value always replaces them,
 * and betterMe turns any min never reached into 0 for reporting. tryServer records which servers
 * were tried, and all fields are public and updated without locking.
 */
package app.stats;

import app.brt.engine.BrtConnectEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组接收与重传统计
 */
public class ResendStats {

    // 媒体code
    public String mediaCode = "";
    public String channelId = "";

    public long startTime;
    public long endTime;
    /**
     * Keyed by server; the value joins every info passed for that key with "|".
     */
    public Map<String, String> usedServers = new HashMap<>();
    public String lastServer = "";
    public long totalGrpCnt;

    // 掉包的组数
    public long dropCnt;
    public int timeoutDropRecvRatioAvg;
    public int timeoutDropRecvRatioMax;
    /**
     * MAX_VALUE sentinel: the first ratio replaces it, and betterMe clears it if none came.
     */
    public int timeoutDropRecvRatioMin = Integer.MAX_VALUE;
    public long timeoutDropCnt;
    public int overdueDropRecvRatioAvg;
    public int overdueDropRecvRatioMax;
    public int overdueDropRecvRatioMin = Integer.MAX_VALUE;
    public long overdueDropCnt;
    public int overCacheDropRecvRatioAvg;
    public int overCacheDropRecvRatioMax;
    public int overCacheDropRecvRatioMin = Integer.MAX_VALUE;
    public long overCacheDropCnt;
    public long dropDurAvg;
    public long dropDurMax;
    public long dropDurMin = Long.MAX_VALUE;
    public long dropResendPacketAvg;
    public long dropResendPacketMax;
    public long dropResendPacketMin = Long.MAX_VALUE;
    public long dropResendPacketCnt;
    public int dropResendRatioAvg;
    public int dropResendRatioMax;
    public int dropResendRatioMin = Integer.MAX_VALUE;

    // 完成的组数
    public long completeCnt;
    public long completeByResendCnt;
    public long completeNoResendCnt;
    public long completeDurAvg;
    public long completeDurMax;
    public long completeDurMin = Long.MAX_VALUE;
    public long completeResendPacketAvg;
    public long completeResendPacketMax;
    public long completeResendPacketMin = Long.MAX_VALUE;
    public long completeResendPacketCnt;
    public int completeResendRatioAvg;
    public int completeResendRatioMax;
    public int completeResendRatioMin = Integer.MAX_VALUE;

    public int totalResendRatioAvg;
    public int totalResendRatioMax;
    public int totalResendRatioMin = Integer.MAX_VALUE;


    // 认证次数
    /** From an auth start to the first finished group after it. */
    public long recvDur;

    public int authTimes;
    // 认证失败次数
    public int authFailureTimes;
    // 认证成功次数
    public int authSuccessTimes;

    /**
     * 把未更新过的最小值置为0
     */
    public ResendStats betterMe() {
        // Mutates this object and returns it for chaining; once a min is 0, later Math.min updates
        // keep it at 0 for non-negative inputs.
        if (totalResendRatioMin == Integer.MAX_VALUE) {
            totalResendRatioMin = 0;
        }
        if (timeoutDropRecvRatioMin == Integer.MAX_VALUE) {
            timeoutDropRecvRatioMin = 0;
        }
        if (overdueDropRecvRatioMin == Integer.MAX_VALUE) {
            overdueDropRecvRatioMin = 0;
        }
        if (overCacheDropRecvRatioMin == Integer.MAX_VALUE) {
            overCacheDropRecvRatioMin = 0;
        }

        if (completeDurMin == Long.MAX_VALUE) {
            completeDurMin = 0;
        }
        if (completeResendPacketMin == Long.MAX_VALUE) {
            completeResendPacketMin = 0;
        }
        if (completeResendRatioMin == Integer.MAX_VALUE) {
            completeResendRatioMin = 0;
        }

        if (dropDurMin == Long.MAX_VALUE) {
            dropDurMin = 0;
        }
        if (dropResendPacketMin == Long.MAX_VALUE) {
            dropResendPacketMin = 0;
        }
        if (dropResendRatioMin == Integer.MAX_VALUE) {
            dropResendRatioMin = 0;
        }
        return this;
    }

    /**
     * 传入以下信息更新统计
     *
     * @param event    掉包原因（超时、超龄、缓存）
     * @param size     组总包量
     * @param direct   接收直接包量
     * @param resend   接收重传包量
     * @param duration 接收时长
     */
    public void dropGroup(BrtConnectEngine.SliceEvent event, int size, int direct, int resend, long duration) {
        totalGrpCnt++;
        dropCnt++;
        // Percent of the group received directly, truncated: 30 of 40 gives 75. The same value
        // feeds the per-cause, dropResendRatio and totalResendRatio figures.
        int ratio = (int) (direct * 100.0 / size);
        // Only the matching cause's counter and ratio figures move; any other SliceEvent value
        // skips the switch, while the drop totals below still update.
        switch (event) {
            case DROP_TIMEOUT:
                timeoutDropCnt++;
                timeoutDropRecvRatioMax = Math.max(ratio, timeoutDropRecvRatioMax);
                timeoutDropRecvRatioMin = Math.min(ratio, timeoutDropRecvRatioMin);
                // Running mean: avg + (x - avg) / n, truncated to int at each step. With avg 50
                // and a second ratio of 70 it becomes 50 + 20 / 2 = 60; the truncation at each
                // step means it is not an exact mean.
                timeoutDropRecvRatioAvg = (int) (timeoutDropRecvRatioAvg + 1.0 * (ratio - timeoutDropRecvRatioAvg) / timeoutDropCnt);
                break;
            case DROP_OVERDUE:
                overdueDropCnt++;
                overdueDropRecvRatioMax = Math.max(ratio, overdueDropRecvRatioMax);
                overdueDropRecvRatioMin = Math.min(ratio, overdueDropRecvRatioMin);
                overdueDropRecvRatioAvg = (int) (overdueDropRecvRatioAvg + 1.0 * (ratio - overdueDropRecvRatioAvg) / overdueDropCnt);
                break;
            case DROP_OVERCACHE:
                overCacheDropCnt++;
                overCacheDropRecvRatioMax = Math.max(ratio, overCacheDropRecvRatioMax);
                overCacheDropRecvRatioMin = Math.min(ratio, overCacheDropRecvRatioMin);
                overCacheDropRecvRatioAvg = (int) (overCacheDropRecvRatioAvg + 1.0 * (ratio - overCacheDropRecvRatioAvg) / overCacheDropCnt);
                break;
        }

        dropDurMax = Math.max(duration, dropDurMax);
        dropDurMin = Math.min(duration, dropDurMin);
        // The duration and resend averages divide by dropCnt, counting all drop causes together,
        // while the per-cause ratio averages above divide by their own counters.
        dropDurAvg = (long) (dropDurAvg + 1.0 * (duration - dropDurAvg) / dropCnt);

        // Sums resend over all dropped groups, alongside the max, min and average.
        dropResendPacketCnt += resend;
        dropResendPacketMax = Math.max(resend, dropResendPacketMax);
        dropResendPacketMin = Math.min(resend, dropResendPacketMin);
        dropResendPacketAvg = (long) (dropResendPacketAvg + 1.0 * (resend - dropResendPacketAvg) / dropCnt);
        
        dropResendRatioMax = Math.max(ratio, dropResendRatioMax);
        dropResendRatioMin = Math.min(ratio, dropResendRatioMin);
        dropResendRatioAvg = (int) (dropResendRatioAvg + 1.0 * (ratio - dropResendRatioAvg) / dropCnt);

        // 按所有组计算的比率
        totalResendRatioMax = Math.max(ratio, totalResendRatioMax);
        totalResendRatioMin = Math.min(ratio, totalResendRatioMin);
        // totalGrpCnt was incremented at the top, so this average spans dropped and finished
        // groups together.
        totalResendRatioAvg = (int) (totalResendRatioAvg + 1.0 * (ratio - totalResendRatioAvg) / totalGrpCnt);
    }

    /**
     * 传入以下信息更新统计
     *
     * @param duration  接收时长
     * @param size      组总包量
     * @param resend    接收重传包量
     * @param resendPkg 发生重传行为的包量
     */
    public void finishGroup(long duration, int size, int resend, int resendPkg) {
        completeCnt++;
        totalGrpCnt++;
        // completeByResendCnt and completeNoResendCnt split groups on resendPkg > 0, so they
        // always sum to completeCnt.
        if (resendPkg > 0) {
            completeByResendCnt++;
        } else {
            completeNoResendCnt++;
        }

        completeDurMax = Math.max(duration, completeDurMax);
        completeDurMin = Math.min(duration, completeDurMin);
        completeDurAvg = (long) (completeDurAvg + 1.0 * (duration - completeDurAvg) / completeCnt);

        // Sums resendPkg, the packets that needed a resend, not resend.
        completeResendPacketCnt += resendPkg;
        completeResendPacketMax = Math.max(resendPkg, completeResendPacketMax);
        completeResendPacketMin = Math.min(resendPkg, completeResendPacketMin);
        completeResendPacketAvg = (long) (completeResendPacketAvg + 1.0 * (resendPkg - completeResendPacketAvg) / completeCnt);


        // Here ratio is the percent of the group received by resend: 6 of 40 gives 15. It also
        // feeds the total ratio figures, so those mix this value with dropGroup's direct-receive
        // ratio.
        int ratio = (int) (resend * 100.0 / size);
        completeResendRatioMax = Math.max(ratio, completeResendRatioMax);
        completeResendRatioMin = Math.min(ratio, completeResendRatioMin);
        completeResendRatioAvg = (int) (completeResendRatioAvg + 1.0 * (ratio - completeResendRatioAvg) / completeCnt);

        // 按所有组计算的比率
        totalResendRatioMax = Math.max(ratio, totalResendRatioMax);
        totalResendRatioMin = Math.min(ratio, totalResendRatioMin);
        totalResendRatioAvg = (int) (totalResendRatioAvg + 1.0 * (ratio - totalResendRatioAvg) / totalGrpCnt);

    }

    public void tryServer(String last, String info) {
        // Appends info to the entry for last: two calls with key a and infos x then y leave "x|y".
        // lastServer always names the most recent key.
        if (usedServers.containsKey(last)) {
            // 在使用了的server后面添加
            usedServers.put(last, usedServers.get(last) + "|" + info);
        } else {
            usedServers.put(last, info);
        }
        lastServer = last;
    }

}
