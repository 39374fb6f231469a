/*
 * Records elapsed-realtime stamps for the stages of one play attempt and reports them as offsets
 * from the creation time. Callers set the channel, player and reasons, call the mark methods as
 * stages happen, then call finish and report. reset reuses the object for the next attempt and
 * keeps the channel, player and start reason.
 */
package com.mm.droid.livetv.metric;

import android.os.SystemClock;

import java.util.Locale;

import timber.log.Timber;

/**
 * Timing of one play attempt on the live screen: when the stream was requested, when its source
 * was ready, when the player was prepared and started, and why the attempt began and ended.
 */
public class PlayStats {

    private String channelId;
    private String channelName;
    private String playerInfo;
    private String startReason;
    private String endReason;
    /**
     * The base of every offset, set at construction and again by reset.
     */
    private long createTime = SystemClock.elapsedRealtime();
    private long requestTime;
    private long sourceReadyTime;
    private long playStartTime;
    private long preparedTime;
    private long vendorTime;
    private long switchTime;
    private long finishTime;

    /**
     * Clears only the stamps and the end reason; channelId, channelName, playerInfo and
     * startReason carry over.
     */
    public void reset() {
        createTime = SystemClock.elapsedRealtime();
        requestTime = 0;
        sourceReadyTime = 0;
        playStartTime = 0;
        preparedTime = 0;
        vendorTime = 0;
        switchTime = 0;
        finishTime = 0;
        endReason = null;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setPlayerInfo(String playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setStartReason(String startReason) {
        this.startReason = startReason;
    }

    public void setEndReason(String endReason) {
        this.endReason = endReason;
    }

    public String getEndReason() {
        return endReason;
    }

    public void markRequest() {
        requestTime = SystemClock.elapsedRealtime();
    }

    public void markSourceReady() {
        sourceReadyTime = SystemClock.elapsedRealtime();
    }

    public void markPlayStart() {
        playStartTime = SystemClock.elapsedRealtime();
    }

    public void markPrepared() {
        preparedTime = SystemClock.elapsedRealtime();
    }

    public void markVendorTime() {
        vendorTime = SystemClock.elapsedRealtime();
    }

    public void markSwitch() {
        switchTime = SystemClock.elapsedRealtime();
    }

    /**
     * An unmarked stage stays 0 and prints as -1; for example, a request marked 350 ms after
     * creation prints req:350.
     */
    private long since(long t) {
        return t == 0 ? -1 : t - createTime;
    }

    /**
     * Each value is in milliseconds relative to createTime, in a fixed order and with US locale
     * digits.
     */
    public String getSummary() {
        return String.format(Locale.US, "req:%d src:%d start:%d prepared:%d vendor:%d switch:%d",
                since(requestTime), since(sourceReadyTime), since(playStartTime), since(preparedTime),
                since(vendorTime), since(switchTime));
    }

    /**
     * Only the first call stamps finishTime, so later calls keep the earliest end.
     */
    public void finish() {
        if (finishTime == 0) {
            finishTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Logs at info level through Timber; any field never set prints as null.
     */
    public void report() {
        Timber.i("play stats channel[%s %s] player[%s] start[%s] end[%s] %s", channelId, channelName,
                playerInfo, startReason, endReason, getSummary());
    }
}
