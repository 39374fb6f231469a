/*
 * Collects per-channel playback timings, buffering, bandwidth, error counts and network statistics
 * from player callbacks, and sends them through MetricSender as a play-action metric. A caller
 * opens a session with startSession, then feeds events keyed by the same channel id: onStart,
 * onPrepared and onPlaying record timings, onBufferStart and onBufferStop count stalls, onBwUpdate
 * and onStatsUpdate accumulate transfer data, and onStop or onError close it. Interim reports go
 * out on onPlaying and on bandwidth updates after the configured interval; final reports remove
 * the session. Events for a channel with no session are logged and dropped.
 */
package com.mm.droid.livetv.util;

import android.os.Build;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.service.network.NetworkConfig;
import com.peltalia.metric.sender.service.MetricSender;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import timber.log.Timber;

/**
 * Tracks one playback session per channel id and turns it into metric reports. Holds at most one
 * session at a time, because startSession stops and clears every earlier one.
 */
public class PlaybackSessionMetrics {

    private static PlaybackSessionMetrics instance;
    /**
     * Sent as prtVersion in every report, of whichever session, and stays "--" until setPrtVersion
     * is called.
     */
    private String prtVersion = "--";

    /**
     * Counters for one channel. The *Base fields store the values at the last periodic report, so
     * interim reports send only what changed since then.
     */
    private class Session {
        /**
         * Filled from LiveConfig.installDir when the session starts and reported as ver.
         */
        public String version;
        /**
         * Filled from LiveConfig.channelGroup and reported as mac and v_mac, with "default" used
         * when it is blank.
         */
        public String deviceId;
        public String channelId;
        /**
         * Can be replaced after start through setServerId; each report sends the value current at
         * that moment.
         */
        public String serverId;
        public String streamType;
        public String streamSource;
        /**
         * Server-clock time at startSession; onPrepared, onStop and onError all measure from it.
         */
        public long prepareStartTime;
        /**
         * Set by onStart; onStart must come before the first onPlaying for startDurMs to be a
         * delay.
         */
        public long startTime;
        /**
         * Milliseconds from onStart to the first onPlaying; later onPlaying calls leave it
         * unchanged.
         */
        public long startDurMs;
        /**
         * Stays 0 if onPrepared never arrives; a later onPrepared overwrites it.
         */
        public int prepareDurMs;
        /**
         * Only final reports read it; interim reports compute their own play_dur.
         */
        public int playDurMs;

        /**
         * Nonzero only while a buffering event is open; onBufferStop uses it and resets it to 0.
         */
        public long bufStartTime;
        public int bufCount;
        /**
         * Sum of whole seconds per stall, so each stall is truncated on its own before being
         * added.
         */
        public int bufTotalDur;

        /**
         * Incremented only in onError, right before the session is closed by a final report.
         */
        public int errCount;

        /**
         * Server-clock time of the first onPlaying, 0 until then; is_play_success is true exactly
         * when it is positive.
         */
        public long firstPlayTime = 0;
        /**
         * 0 means not yet set, -1 means buffering began before the first frame played, and any
         * other value is milliseconds from first play to first buffering.
         */
        public long playDurB41stbMs = 0;

        /**
         * Every onBwUpdate adds one sample and its bytes; bw_avg is bytes divided by samples.
         */
        public long bwSampleCount = 0;
        public long bwBytesTotal = 0;

        public long bwSampleCountBase = 0;
        public long bwBytesBase = 0;
        public int bufCountBase = 0;
        public int bufTotalDurBase = 0;
        public int errCountBase = 0;

        /**
         * Starts at session creation and moves forward with each interim report; both the
         * onBwUpdate interval and interim play_dur count from it.
         */
        public long lastReportTime = 0;
        /**
         * Set only by markPlayed; until then interim "play" reports are held back, while "start"
         * and "stop" reports are not.
         */
        public boolean playSucceeded = false;

        public String protocol;
        public String playType;
        /**
         * -1 until startSession copies the caller's value in.
         */
        public int player = -1;

        /**
         * startSession always creates it, and sendReport relies on that when it reads its fields.
         */
        d.m.a.b.z.LiveNetworkStats networkStats;
    }

    /**
     * Every event method finds its session here by channel id; a miss means the session was never
     * started or is already closed.
     */
    private Map<String, Session> sessions = new HashMap<>();

    /**
     * Double-checked lazy init. The field is not volatile, and the session map is not
     * synchronized, so callers are expected to use a single thread.
     */
    public static PlaybackSessionMetrics getInstance() {
        if (instance == null) {
            synchronized (PlaybackSessionMetrics.class) {
                if (instance == null) {
                    instance = new PlaybackSessionMetrics();
                }
            }
        }

        return instance;
    }

    /**
     * Integer average that returns 0 when nothing was sampled. For example, 9000 bytes over 3
     * samples gives 3000.
     */
    private int safeRatio(long dividend, long divisor) {
        // A zero or negative divisor, such as an interim window with no new samples, returns 0
        // instead of throwing.
        if (divisor <= 0) {
            return 0;
        }

        // Divides as long, truncating toward zero, then narrows to int.
        return (int) (dividend / divisor);
    }

    /**
     * Whole seconds since the timestamp on the server clock, clamped to 0 if the clock moved
     * backwards.
     */
    private int elapsedSeconds(long fromTimestamp) {
        // Example: from 10500 ms to 13200 ms gives 2700 / 1000 = 2 seconds.
        int dur = (int) ((ServerClock.getInstance().currentTime() - fromTimestamp) / 1000);
        if (dur <= 0) {
            dur = 0;
        }

        return dur;
    }

    /**
     * collectStat true builds the final report and removes the session, so later events for the
     * channel only log "not found". collectStat false builds an interim report of the change since
     * the last base values and keeps the session.
     */
    private void sendReport(String channelId, boolean collectStat, String status) {
        // Because the final path removes the entry, a session gets at most one final report; a
        // second final call finds nothing and returns.
        Session session = collectStat ? sessions.remove(channelId) : sessions.get(channelId);
        if (session == null) {
            return;
        }

        Map<String, Object> params = new LinkedHashMap<>();
        // Blank or whitespace-only device ids become "default" before being reported.
        String mac = org.apache.commons.lang3.StringUtils.trimToNull(session.deviceId);
        if (mac == null) {
            mac = "default";
        }

        params.put("ver", StringUtils.trimOrDefault(session.version));
        params.put("mac", StringUtils.trimOrDefault(mac));
        params.put("channel_id", StringUtils.trimOrDefault(session.channelId));
        params.put("server_id", StringUtils.trimOrDefault(session.serverId));
        params.put("status", status);
        params.put("is_play_success", Boolean.toString(session.firstPlayTime > 0));
        params.put("stream_type", StringUtils.trimOrDefault(session.streamType));
        params.put("stream_source", StringUtils.trimOrDefault(session.streamSource));
        params.put("protocol", StringUtils.trimOrDefault(session.protocol));

        // LinkedHashMap keeps the keys in the order they are put here.
        Map<String, Object> extraParams = new LinkedHashMap<>();

        extraParams.put("prepare_dur_ms", session.prepareDurMs);

        // Final reports use the stored total play time. Interim reports use seconds since the last
        // report.
        int playDur = collectStat ? session.playDurMs : elapsedSeconds(session.lastReportTime);
        // Interim counts are deltas from the base values; for example bufCount 5 with bufCountBase
        // 3 reports 2.
        int bufCount = collectStat ? session.bufCount : session.bufCount - session.bufCountBase;
        int stdBufCount = 0;
        if (playDur != 0) {
            // Buffer events scaled to a per-hour rate. For example, 2 buffers over 600 s gives
            // 2*3600/600 = 12. Integer division truncates the result.
            stdBufCount = bufCount * 3600 / playDur;
        }

        extraParams.put("play_dur", playDur);
        extraParams.put("buf_count", bufCount);
        extraParams.put("std_buf_count", stdBufCount);

        extraParams.put("buf_total_dur", collectStat ? session.bufTotalDur : session.bufTotalDur - session.bufTotalDurBase);
        extraParams.put("err_count", collectStat ? session.errCount : session.errCount - session.errCountBase);
        extraParams.put("online", 1);
        extraParams.put("v_mac", mac);

        extraParams.put("start_dur_ms", session.startDurMs);
        // Sent as stored: 0, -1 or a delay in milliseconds, as described on the field.
        extraParams.put("play_dur_b41stb_ms", session.playDurB41stbMs);

        extraParams.put("brand", Build.BRAND);
        extraParams.put("model", LiveConfig.deviceModel);
        extraParams.put("android_version", Build.VERSION.RELEASE);
        extraParams.put("ver", StringUtils.trimOrDefault(session.version));
        extraParams.put("mac", StringUtils.trimOrDefault(mac));

        // loginid and trial are added only when an AccountManager instance exists.
        if (AccountManager.getInstance() != null) {
            extraParams.put("loginid", AccountManager.getInstance().getLoginId());
            extraParams.put("trial", String.valueOf(AccountManager.getInstance().getAccountInfo().getTrial()));
        }

        // Reports the name of the current net state enum constant.
        extraParams.put("net_state", NetworkConfig.getInstance().getNetState().name());

        extraParams.put("channel_id", StringUtils.trimOrDefault(session.channelId));
        extraParams.put("server_id", StringUtils.trimOrDefault(session.serverId));
        extraParams.put("status", status);
        extraParams.put("is_play_success", Boolean.toString(session.firstPlayTime > 0));
        extraParams.put("stream_type", StringUtils.trimOrDefault(session.streamType));
        extraParams.put("stream_source", StringUtils.trimOrDefault(session.streamSource));
        extraParams.put("protocol", StringUtils.trimOrDefault(session.protocol));
        extraParams.put("release_id", LiveConfig.serverKey);

        extraParams.put("playType", StringUtils.trimOrDefault(session.playType));
        extraParams.put("player", session.player);
        extraParams.put("prtVersion", prtVersion);

        // Example for an interim report: 12000 total bytes with base 4000, over 10 samples with
        // base 6, gives 8000 / 4 = 2000.
        extraParams.put("bw_avg", collectStat ?
                safeRatio(session.bwBytesTotal, session.bwSampleCount) :
                safeRatio(session.bwBytesTotal - session.bwBytesBase, session.bwSampleCount - session.bwSampleCountBase));
        // Time of this report on the server clock.
        extraParams.put("actionTime", ServerClock.getInstance().currentTime());

        // Network statistics are sent as last updated; unlike the counters, they are not turned
        // into deltas for interim reports.
        d.m.a.b.z.LiveNetworkStats stats = session.networkStats;

        extraParams.put("rtt", stats.rttMs);

        extraParams.put("min_1st_lost_slices", stats.minFirstLostSlices);
        // Averages are cast to int, dropping the fraction, while minimums, maximums and counts are
        // sent as stored.
        extraParams.put("avg_1st_lost_slices", (int) stats.avgFirstLostSlices);
        extraParams.put("max_1st_lost_slices", stats.maxFirstLostSlices);

        extraParams.put("min_1st_lost_percent", stats.minFirstLostPercent);
        extraParams.put("avg_1st_lost_percent", (int) stats.avgFirstLostPercent);
        extraParams.put("max_1st_lost_percent", stats.maxFirstLostPercent);
        extraParams.put("max_1st_lost_grp_cnt", stats.maxFirstLostGroupCount);

        extraParams.put("min_2nd_lost_slices", stats.minSecondLostSlices);
        extraParams.put("avg_2nd_lost_slices", (int) stats.avgSecondLostSlices);
        extraParams.put("max_2nd_lost_slices", stats.maxSecondLostSlices);

        extraParams.put("min_2nd_lost_percent", stats.minSecondLostPercent);
        extraParams.put("avg_2nd_lost_percent", (int) stats.avgSecondLostPercent);
        extraParams.put("max_2nd_lost_percent", stats.maxSecondLostPercent);
        extraParams.put("max_2nd_lost_grp_cnt", stats.maxSecondLostGroupCount);

        extraParams.put("min_rsnd_rounds", stats.minResendRounds);
        extraParams.put("max_rsnd_rounds", stats.maxResendRounds);
        extraParams.put("avg_rsnd_rounds", (int) stats.avgResendRounds);

        extraParams.put("min_rsnd_slieces", stats.minResendSlices);
        extraParams.put("max_rsnd_slieces", stats.maxResendSlices);
        extraParams.put("avg_rsnd_slieces", (int) stats.avgResendSlices);
        extraParams.put("rsnd_grp_cnt", stats.resendGroupCount);

        extraParams.put("min_rpt_slices", stats.minRepeatSlices);
        extraParams.put("max_rpt_slices", stats.maxRepeatSlices);
        extraParams.put("avg_rpt_slices", (int) stats.avgRepeatSlices);
        extraParams.put("rpt_grp_cnt", stats.repeatGroupCount);

        extraParams.put("timeout_grp_cnt", stats.timeoutGroupCount);

        extraParams.put("overdue_grp_cnt", stats.overdueGroupCount);
        extraParams.put("over_cache_grp_cnt", stats.overCacheGroupCount);
        extraParams.put("grp_cnt", stats.groupCount);

        // Resets the baselines for the next interim report. This runs even when the send below is
        // skipped.
        if (!collectStat) {
            session.bufTotalDurBase = session.bufTotalDur;
            session.bufCountBase = session.bufCount;
            session.errCountBase = session.errCount;
            session.bwSampleCountBase = session.bwSampleCount;
            session.bwBytesBase = session.bwBytesTotal;
            session.lastReportTime = ServerClock.getInstance().currentTime();
        }

        // Interim "play" reports are only sent after markPlayed. The baselines above still
        // advance, so the skipped interval is lost.
        if ("play".equals(status) && !session.playSucceeded) {
            return;
        }

        // Send types 0, 1 and 2 all call the same put. Any other value sends nothing.
        int metricSendType = (int) AccountManager.getInstance().getCfgInt("key_metric_send_type", 2);
        // The action name is the feature-flag prefix followed by _play_action.
        String action = FeatureFlags.getInstance().getPrefix() + "_play_action";
        if (metricSendType == 0) {
            try {
                MetricSender.put("metric_key_m2", action, extraParams);
            } catch (Exception e) {
                MetricSender.put("metric_key_m2", action, extraParams);
            }
        } else if (metricSendType == 1) {
            MetricSender.put("metric_key_m2", action, extraParams);
        } else if (metricSendType == 2) {
            MetricSender.put("metric_key_m2", action, extraParams);
        }
    }

    /**
     * Opens a buffering event. A second start before a stop moves bufStartTime forward, so the
     * earlier stretch is not counted.
     */
    public void onBufferStart(String channelId) {
        Session session = sessions.get(channelId);
        if (session == null) {
            Timber.d("onBufferStart: Not found metric by [%s]", channelId);
            return;
        }

        session.bufStartTime = ServerClock.getInstance().currentTime();
        // Runs only on the first buffering of the session.
        if (session.playDurB41stbMs == 0L) {
            if (session.firstPlayTime == 0L) {
                session.playDurB41stbMs = -1L;
            } else {
                // Example: first play at 5000 and first buffering at 8000 stores 3000.
                session.playDurB41stbMs = session.bufStartTime - session.firstPlayTime;
            }
        }
    }

    /**
     * Closes the open buffering event and adds its whole-second length to the totals.
     */
    public void onBufferStop(String channelId) {
        Session session = sessions.get(channelId);
        if (session == null) {
            Timber.d("onBufferStop: Not found metric by [%s]", channelId);
            return;
        }

        // A stop without a matching start is ignored. bufStartTime is reset so a repeated stop
        // does not count twice.
        if (session.bufStartTime > 0) {
            // Example: a stall from 20000 to 23500 adds 3 seconds, and a stall under one second
            // adds 0 but still counts as one.
            int bufDur = elapsedSeconds(session.bufStartTime);
            session.bufStartTime = 0;
            session.bufTotalDur += bufDur;
            session.bufCount++;
        }
    }

    /**
     * Adds one bandwidth sample and may trigger an interim report.
     */
    public void onBwUpdate(String channelId, int bytes) {
        try {
            Session session = sessions.get(channelId);
            if (session == null) {
                Timber.d("onBwUpdate: Not found metric by [%s]", channelId);
                return;
            }

            // The total is a long, so many int samples can be summed without overflowing int.
            session.bwBytesTotal += bytes;
            ++session.bwSampleCount;

            // An interim report is triggered by bandwidth updates, once the configured interval
            // has passed (default one hour, in ms). Exceptions are swallowed so metrics cannot
            // break playback.
            long reportInterval = (long) AccountManager.getInstance().getCfgInt("post_cache_int", 3600 * 1000);
            long elapsedTime = ServerClock.getInstance().currentTime() - session.lastReportTime;
            // The comparison is strict, so an update exactly one interval after the last report
            // does not trigger one.
            if (elapsedTime > reportInterval) {
                sendReport(channelId, false, "play");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Counts the error and closes the session with status "stop"; later events for this channel
     * find nothing.
     */
    public void onError(String channelId) {
        Session session = sessions.get(channelId);
        if (session == null) {
            Timber.d("onError: Not found metric by [%s]", channelId);
            return;
        }

        // The duration is measured from prepare start, in seconds despite the field name.
        session.playDurMs = elapsedSeconds(session.prepareStartTime);
        // Only the final report sees this increment, since it sends totals rather than deltas.
        session.errCount++;
        sendReport(channelId, true, "stop");
    }

    /**
     * Records the first-frame time and sends an interim report with status "start" on every call.
     */
    public void onPlaying(String channelId) {
        Session session = sessions.get(channelId);
        if (session == null) {
            Timber.d("onPlaying: Not found metric by [%s]", channelId);
            return;
        }

        // Only the first onPlaying sets the start delay. Later calls only send another "start"
        // report.
        if (session.firstPlayTime == 0) {
            session.firstPlayTime = ServerClock.getInstance().currentTime();
            // Example: onStart at 1000 and first onPlaying at 1800 gives startDurMs 800.
            session.startDurMs = session.firstPlayTime - session.startTime;
        }

        // This interim report also advances the base values and lastReportTime, which restarts the
        // bandwidth report interval.
        sendReport(channelId, false, "start");
    }

    public void onStart(String channelId) {
        Session session = sessions.get(channelId);
        if (session == null) {
            Timber.d("onStart: Not found metric by [%s]", channelId);
            return;
        }

        // Only the start delay measures from this; prepareStartTime is left as startSession set
        // it.
        session.startTime = ServerClock.getInstance().currentTime();
    }

    public void onPrepared(String channelId) {
        Session session = sessions.get(channelId);
        if (session == null) {
            Timber.d("onPrepared: Not found metric by [%s]", channelId);
            return;
        }

        // Measured in milliseconds, unlike playDurMs.
        session.prepareDurMs = (int) (ServerClock.getInstance().currentTime() - session.prepareStartTime);
    }

    /**
     * Hands the latest network statistics to the session's stats object. As in onBwUpdate, any
     * exception is swallowed.
     */
    public void onStatsUpdate(String channelId, d.m.a.b.z.LiveNetworkStats stats) {
        try {
            Session session = sessions.get(channelId);
            if (session == null) {
                Timber.d("onBwUpdate: Not found metric by [%s]", channelId);
                return;
            }

            session.networkStats.copyFrom(stats);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a final "stop" for every open session before replacing it. This is safe while
     * iterating because onStop removes from the map, and the loop sees at most one entry.
     */
    public void startSession(String channelID, String streamType, String streamSource, String serverId,
                             String protocol, String playType, int player) {
        for (Session session : sessions.values()) {
            onStop(session.channelId);
        }

        // Clears whatever the loop left, so the map is empty before the new entry goes in.
        sessions.clear();

        Session newSession = new Session();
        // version and deviceId are read from LiveConfig as they stand when the session starts.
        newSession.version = LiveConfig.installDir;
        newSession.deviceId = LiveConfig.channelGroup;

        newSession.channelId = channelID;
        newSession.serverId = serverId;
        newSession.streamType = streamType;
        newSession.streamSource = streamSource;
        // Anchors prepare_dur_ms, the final play_dur and the duration recorded on error.
        newSession.prepareStartTime = ServerClock.getInstance().currentTime();

        // The interim report interval counts from session creation.
        newSession.lastReportTime = ServerClock.getInstance().currentTime();
        newSession.protocol = protocol;
        newSession.playType = playType;
        newSession.player = player;
        // A fresh stats object, so a new session never reports the previous channel's network
        // statistics.
        newSession.networkStats = new d.m.a.b.z.LiveNetworkStats();

        // Events with any other channel id will not find a session until the next startSession.
        sessions.put(channelID, newSession);
    }

    /**
     * Final report. After it the channel has no session.
     */
    public void onStop(String channelID) {
        Session session = sessions.get(channelID);
        if (session == null) {
            Timber.d("onStop: Not found metric by [%s]", channelID);
            return;
        }

        // Example: started at 10000 and stopped at 70400 gives 60 seconds of play_dur in the final
        // report.
        session.playDurMs = elapsedSeconds(session.prepareStartTime);
        sendReport(channelID, true, "stop");
    }

    /**
     * Changes the server id that later reports send. It does nothing when no session exists, and
     * exceptions are swallowed.
     */
    public void setServerId(String channelId, String serverId) {
        try {
            Session session = sessions.get(channelId);
            if (session == null) {
                return;
            }

            session.serverId = serverId;
        } catch (Throwable ignore) {
        }
    }

    /**
     * Lets interim "play" reports from onBwUpdate go out; "start" and "stop" reports do not depend
     * on it.
     */
    public void markPlayed(String channelId) {
        Session session = sessions.get(channelId);
        if (session == null) {
            return;
        }

        session.playSucceeded = true;
    }

    /**
     * Applies to every later report of any session, since the value lives on the shared instance.
     */
    public void setPrtVersion(String version) {
        prtVersion = version;
    }
}
