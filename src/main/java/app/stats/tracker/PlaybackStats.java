/*
 * Accumulates playback counters and per-outcome group statistics in public fields, which callers
 * increment directly or through the group methods. Each of cancelGroup, completeGroup and
 * dropGroup bumps its own count and the shared totalGrpCnt. Each then updates that outcome's
 * duration, resend-packet and resend-ratio max, min and running average, plus the total
 * resend-ratio figures shared by all three. Min fields start at their type's maximum as an unset
 * marker, which betterMe turns into zero. tryServer keeps a per-server log of event notes.
 */
package app.stats.tracker;

import java.util.HashMap;
import java.util.Map;

public class PlaybackStats {
    public String did ;
    public String mediaCode = "";
    public String channelId = "";
    /**
     * Maps a server key to its event notes joined by '|'; tryServer appends to it.
     */
    public Map<String, String> usedServers = new HashMap<>();

    public int initTimes;
    public int authTimes;
    public int authSuccessTimes;
    public int authFailureTimes;

    public long reqDldTimes;
    public long reqPacketCnt;
    public long cancelAllTimes;
    public long cancelTimes;

    public long totalGrpCnt;
    /**
     * Running average over groups of every outcome, weighted by totalGrpCnt; as an int, each
     * update truncates.
     */
    public int  totalResendRatioAvg;
    public int  totalResendRatioMax;
    /**
     * Starts at Integer.MAX_VALUE so the first Math.min takes the first sample; betterMe turns it
     * into 0 if no group was recorded.
     */
    public int  totalResendRatioMin = Integer.MAX_VALUE;


    public long dropCnt;
    public long dropDurAvg;
    public long dropDurMax;
    public long dropDurMin = Long.MAX_VALUE;
    public long dropResendPacketAvg;
    /**
     * Sum of reqPacketCnt over dropped groups, unlike the Avg, Max and Min fields beside it.
     */
    public long dropResendPacketCnt;
    public long dropResendPacketMax;
    public long dropResendPacketMin = Long.MAX_VALUE;

    public int  dropResendRatioAvg;
    public int  dropResendRatioMax;
    public int  dropResendRatioMin = Integer.MAX_VALUE;

    public long completeCnt;
    public long completeDurAvg;
    public long completeDurMax;
    public long completeDurMin = Long.MAX_VALUE;
    public long completeResendPacketAvg;
    public long completeResendPacketCnt;
    public long completeResendPacketMax;
    public long completeResendPacketMin = Long.MAX_VALUE;

    public int  completeResendRatioAvg;
    public int  completeResendRatioMax;
    public int  completeResendRatioMin = Integer.MAX_VALUE;

    /**
     * Each completeGroup call adds to exactly one of these, depending on whether reqPacketCnt was
     * above zero.
     */
    public long completeByResendCnt;
    public long completeNoResendCnt;

    public long cancelCnt;
    public long cancelDurAvg;
    public long cancelDurMax;
    public long cancelDurMin = Long.MAX_VALUE;
    public long cancelResendPacketAvg;
    public long cancelResendPacketCnt;
    public long cancelResendPacketMax;
    public long cancelResendPacketMin = Long.MAX_VALUE;

    public int  cancelResendRatioAvg;
    public int  cancelResendRatioMax;
    public int  cancelResendRatioMin = Integer.MAX_VALUE;

    public long startTime ;
    public long endTime ;
    /**
     * Set by SessionTracker.finish as endTime minus startTime, in milliseconds.
     */
    public long elapsedTime ;

    public String lastServer = "";

    /**
     * Replaces each Min field still at its MAX_VALUE marker with 0, so an outcome with no groups
     * reports 0 instead of the marker. It changes this object in place and returns it for
     * chaining; repeating it has no further effect.
     */
    public PlaybackStats betterMe() {
        if (totalResendRatioMin == Integer.MAX_VALUE) {
            totalResendRatioMin = 0;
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

        if (cancelDurMin == Long.MAX_VALUE) {
            cancelDurMin = 0;
        }
        if (cancelResendPacketMin == Long.MAX_VALUE) {
            cancelResendPacketMin = 0;
        }
        if (cancelResendRatioMin == Integer.MAX_VALUE) {
            cancelResendRatioMin = 0;
        }

        return this;
    }

    /**
     * Records one cancelled group: cost feeds the duration figures, reqPacketCnt the packet sum
     * and figures, and totalResend over totalIdx the resend ratio.
     */
    public void cancelGroup(long cost, int totalIdx, int totalResend, int reqPacketCnt) {
        totalGrpCnt ++;
        cancelCnt++;
        // Resend ratio as a whole percent, truncated: 3 resends over 20 indexes gives 15. The
        // division is done in double, so a zero totalIdx throws nothing and gives
        // Integer.MAX_VALUE, or 0 when totalResend is also 0.
        int ratio = (int) (totalResend * 100.0 /totalIdx) ;
        cancelDurMax = Math.max(cost, cancelDurMax);
        cancelDurMin = Math.min(cost, cancelDurMin);
        // Incremental mean, avg += (x - avg) / n, using the count bumped above so the first sample
        // becomes the average. The compound assignment casts back to long and truncates each step:
        // avg 10, then cost 15 at n 2 gives 12, not 12.5.
        cancelDurAvg += (cost - cancelDurAvg) * 1.0  / cancelCnt;

        cancelResendPacketCnt += reqPacketCnt;
        cancelResendPacketMax = Math.max(reqPacketCnt, cancelResendPacketMax);
        cancelResendPacketMin = Math.min(reqPacketCnt, cancelResendPacketMin);
        cancelResendPacketAvg += (reqPacketCnt - cancelResendPacketAvg) * 1.0  / cancelCnt;

        cancelResendRatioMax = Math.max(ratio, cancelResendRatioMax);
        cancelResendRatioMin = Math.min(ratio, cancelResendRatioMin);
        cancelResendRatioAvg += (ratio - cancelResendRatioAvg) * 1.0 / cancelCnt;

        totalResendRatioMax = Math.max(ratio, totalResendRatioMax);
        totalResendRatioMin = Math.min(ratio, totalResendRatioMin);
        // Uses totalGrpCnt, so this averages over cancelled, completed and dropped groups
        // together.
        totalResendRatioAvg += (ratio - totalResendRatioAvg) * 1.0  / totalGrpCnt;
    }
    /**
     * Records a completed group with the same steps and rounding as cancelGroup, and also
     * classifies it by whether any packet was requested.
     */
    public void completeGroup(long cost, int totalIdx, int totalResend, int reqPacketCnt) {
        completeCnt ++;
        totalGrpCnt ++;
        // A group counts as completed by resend whenever any packet was requested, even if
        // totalResend is 0.
        if (reqPacketCnt > 0) {
            completeByResendCnt ++;
        } else {
            completeNoResendCnt ++;
        }
        completeDurMax = Math.max(cost, completeDurMax);
        completeDurMin = Math.min(cost, completeDurMin);
        completeDurAvg += (cost - completeDurAvg) * 1.0  / completeCnt;

        completeResendPacketCnt += reqPacketCnt;
        completeResendPacketMax = Math.max(reqPacketCnt, completeResendPacketMax);
        completeResendPacketMin = Math.min(reqPacketCnt, completeResendPacketMin);
        completeResendPacketAvg += (reqPacketCnt - completeResendPacketAvg) * 1.0  / completeCnt;

        int ratio = (int) (totalResend * 100.0 /totalIdx) ;
        completeResendRatioMax = Math.max(ratio, completeResendRatioMax);
        completeResendRatioMin = Math.min(ratio, completeResendRatioMin);
        completeResendRatioAvg += (ratio - completeResendRatioAvg) * 1.0 / completeCnt;

        totalResendRatioMax = Math.max(ratio, totalResendRatioMax);
        totalResendRatioMin = Math.min(ratio, totalResendRatioMin);
        totalResendRatioAvg += (ratio - totalResendRatioAvg) * 1.0  / totalGrpCnt;
    }

    /**
     * Records a dropped group with the same steps and rounding as cancelGroup, into the drop
     * fields and the shared total-ratio fields.
     */
    public void dropGroup(long cost, int totalIdx, int totalResend, int reqPacketCnt) {
        totalGrpCnt ++;
        dropCnt++;
        int ratio = (int) (totalResend * 100.0 /totalIdx) ;
        dropDurMax = Math.max(cost, dropDurMax);
        dropDurMin = Math.min(cost, dropDurMin);
        dropDurAvg += (cost - dropDurAvg) * 1.0  / dropCnt;

        dropResendPacketCnt += reqPacketCnt;
        dropResendPacketMax = Math.max(reqPacketCnt, dropResendPacketMax);
        dropResendPacketMin = Math.min(reqPacketCnt, dropResendPacketMin);
        dropResendPacketAvg += (reqPacketCnt - dropResendPacketAvg) * 1.0  / dropCnt;

        dropResendRatioMax = Math.max(ratio, dropResendRatioMax);
        dropResendRatioMin = Math.min(ratio, dropResendRatioMin);
        dropResendRatioAvg += (ratio - dropResendRatioAvg) * 1.0 / dropCnt;

        totalResendRatioMax = Math.max(ratio, totalResendRatioMax);
        totalResendRatioMin = Math.min(ratio, totalResendRatioMin);
        totalResendRatioAvg += (ratio - totalResendRatioAvg) * 1.0  / totalGrpCnt;
    }

    /**
     * Appends info to the notes for serverKey, joined by '|': "auth failure" then "timeout" gives
     * "auth failure|timeout". The key becomes lastServer even when it was seen before.
     */
    public void tryServer(String serverKey, String info) {
        if (usedServers.containsKey(serverKey)) {
            usedServers.put(serverKey, usedServers.get(serverKey) + '|' + info);
        } else {
            usedServers.put(serverKey, info);
        }
        lastServer = serverKey;
    }
}
