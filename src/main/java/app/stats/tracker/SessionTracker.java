/*
 * Gates every playback event behind an enabled flag and records it into one PlaybackStats instance
 * that lives as long as the tracker and is never reset. Simple events bump counters or log server
 * notes through tryServer. Group results go to the PlaybackStats group methods inside try blocks
 * that print any exception and swallow it. start stamps the begin time; finish stamps the end,
 * computes the elapsed time and hands the stats to the callback, if one is set. While disabled,
 * each recording method returns at once and the event is lost, not queued.
 */
package app.stats.tracker;

import app.live.slice.GroupMeta;

public class SessionTracker {
    /**
     * Checked first in each recording method; setEnabled may change it at any time without
     * clearing the stats.
     */
    private boolean enabled;
    private PlaybackStats stats;
    private StatsCallback callback;

    public SessionTracker(boolean enabled, StatsCallback callback) {
        this.enabled = enabled;
        this.callback = callback;
        this.stats = new PlaybackStats();
    }

    public void onAuthFailure(GroupMeta.ItemList itemList) {
        if (!enabled) {
            return;
        }
        if (itemList == null) {
            return;
        }
        // The list's toString text is the server key, so lists with equal text share one note
        // entry.
        stats.tryServer(itemList.toString(), "auth failure");
    }

    public void onAuthRequest(String mediaCode) {
        if (!enabled) {
            return;
        }
        stats.authTimes++;
        stats.mediaCode = mediaCode;
    }

    public void onAuthSuccess(GroupMeta.ItemList itemList) {
        if (!enabled) {
            return;
        }
        // Counted before the null check, so a success without a list still counts.
        stats.authSuccessTimes++;
        if (itemList == null) {
            return;
        }
        stats.tryServer(itemList.toString(), "auth success");
    }

    public void onCancelAll() {
        if (!enabled) {
            return;
        }
        stats.cancelAllTimes++;
    }

    public void onCancel() {
        if (!enabled) {
            return;
        }
        stats.cancelTimes++;
    }

    public void cancelGroup(long cost, int totalIdx,int totalResend,int reqPacketCnt) {
        if (!enabled) {
            return;
        }
        // Exceptions are printed and swallowed so they do not reach the caller.
        try {
            stats.cancelGroup(cost, totalIdx, totalResend, reqPacketCnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void completeGroup(long cost, int totalIdx,int totalResend,int reqPacketCnt) {
        if (!enabled) {
            return;
        }
        try {
            stats.completeGroup(cost, totalIdx, totalResend, reqPacketCnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dropGroup(long cost, int totalIdx,int totalResend,int reqPacketCnt) {
        if (!enabled) {
            return;
        }
        try {
            stats.dropGroup(cost, totalIdx, totalResend, reqPacketCnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onInit() {
        if (!enabled) {
            return;
        }
        try {
            stats.initTimes++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRequestDownload() {
        if (!enabled) {
            return;
        }
        stats.reqDldTimes++;
    }
    public void onRequestPacket() {
        if (!enabled) {
            return;
        }
        stats.reqPacketCnt++;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCallback(StatsCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (!enabled) {
            return;
        }
        // finish measures elapsedTime from this value.
        stats.startTime = System.currentTimeMillis();
    }

    public void finish() {
        if (!enabled) {
            return;
        }
        stats.endTime = System.currentTimeMillis();
        // Wall-clock difference in milliseconds; calling finish again re-stamps endTime and
        // reports again from the same start.
        stats.elapsedTime = stats.endTime - stats.startTime;
        if (callback != null) {
            // The callback receives the tracker's own stats object, whose Min fields still hold
            // their MAX_VALUE markers unless betterMe is applied.
            callback.onReport(stats);
        }
    }

    public void onServerError(GroupMeta.ItemList itemList, String err) {
        if (!enabled) {
            return;
        }
        if (itemList == null) {
            return;
        }
        // Logs err as a note under this server's key; a null list is ignored.
        stats.tryServer(itemList.toString(), err);
    }
}
