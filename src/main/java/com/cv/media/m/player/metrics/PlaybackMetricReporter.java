/*
 * Keeps one metric session per played episode and sends one buffering event through MetricTracker
 * each time buffering ends in a tracked session. createSession fills a session with device and
 * source details. Every other public method looks the session up by the same key and does nothing
 * when it is missing, so createSession must come first and removeSession ends tracking. During
 * play, switchTs and updateTsData keep the current and previous ts data, setTsDataTime and
 * setPlayProtocol record the latest values, onBufferingStart snapshots player cache figures and ts
 * data, and onBufferingEnd records timings and calls report.
 */
package com.cv.media.m.player.metrics;

import android.os.Build;
import android.text.TextUtils;

import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.lib.common_utils.util.AppInfo;
import com.cv.media.lib.common_utils.util.GsonUtils;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.cv.media.player.PlayerContext;
import com.stream.prt.utils.JniApiImpl;

import app.device.info2.NetworkMonitor;
import app.geoip.manager.GeoIpManager;
import app.log.Logger;
import app.metric.params.MetricParams;
import app.metric.sender.MetricTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlaybackMetricReporter {
    private static final String TAG = "c";
    private static volatile PlaybackMetricReporter instance = null;
    /**
     * Keyed by video id, season and episode in the form "%s#S%d#E%d", so video 123, season 2,
     * episode 5 gives "123#S2#E5". The same string becomes the session's ttid.
     */
    private Map<String, SessionMetric> sessions = new HashMap<>();

    /**
     * Mutable state of one session: device and source fields set at creation, the latest timing
     * values, and four ts data maps. tsData holds the current data, preTsData the data from before
     * the last switchTs, and bsTsData and bsPreTsData hold copies of those two taken when
     * buffering starts.
     */
    private static class SessionMetric {
        String ttid;
        String resourceSite;
        long bufferingStartTime;
        long bufferingTime;
        long prepareFirstBufferingTime;
        long seekFirstBufferingTime;
        boolean isPrepare;
        String playProtocol;
        String playType;
        String hardware;
        String cpuHardware;
        String model;
        String brand;
        String androidVersion;
        String mac;
        long position;
        String appVersion;
        String region;
        String soVersion;
        long requestDataTime;
        long pushDataEndTime;
        boolean isExceptionTs;
        ConcurrentHashMap<String, Map<String, String>> preTsData;
        ConcurrentHashMap<String, Map<String, String>> tsData;
        private ConcurrentHashMap<String, Map<String, String>> bsPreTsData;
        private ConcurrentHashMap<String, Map<String, String>> bsTsData;
        boolean isResume;
        String acctAlias;
        String resId;
        String resName;
        int sdk;
        /**
         * The last md5 accepted by switchTs, and null until the first non-empty one arrives.
         */
        String tsMd5;

        /**
         * Every map is created here, so none of the map fields is null and report can always
         * serialize them.
         */
        private SessionMetric() {
            this.preTsData = new ConcurrentHashMap<>();
            this.tsData = new ConcurrentHashMap<>();
            this.bsPreTsData = new ConcurrentHashMap<>();
            this.bsTsData = new ConcurrentHashMap<>();
            this.bsPlayerStat = new ConcurrentHashMap();
            this.bePlayerStat = new ConcurrentHashMap();
        }

        /**
         * bsPlayerStat is filled in onBufferingStart and bePlayerStat in onBufferingEnd.
         */
        private Map<String, Long> bsPlayerStat;
        private Map<String, Long> bePlayerStat;
    }

    /**
     * Replaces the map's contents with the player's position and, for an IjkMediaPlayer, its audio
     * and video cached bytes, packets and duration; any other player gives only position. A null
     * player leaves the map as it was, so the earlier figures are sent again.
     */
    private void fillPlayerStat(IMediaPlayer player, Map<String, Long> playerStat) {
        if (player != null) {
            playerStat.clear();
            playerStat.put("position", Long.valueOf(player.getCurrentPosition()));
            if (player instanceof IjkMediaPlayer) {
                IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) player;
                long audioBytes = ijkMediaPlayer.getAudioCachedBytes();
                long audioPackets = ijkMediaPlayer.getAudioCachedPackets();
                long audioDuration = ijkMediaPlayer.getAudioCachedDuration();
                long videoBytes = ijkMediaPlayer.getVideoCachedBytes();
                long videoPackets = ijkMediaPlayer.getVideoCachedPackets();
                long videoDuration = ijkMediaPlayer.getVideoCachedDuration();
                playerStat.put("audio_bytes", Long.valueOf(audioBytes));
                playerStat.put("audio_packets", Long.valueOf(audioPackets));
                playerStat.put("audio_duration", Long.valueOf(audioDuration));
                playerStat.put("video_bytes", Long.valueOf(videoBytes));
                playerStat.put("video_packets", Long.valueOf(videoPackets));
                playerStat.put("video_duration", Long.valueOf(videoDuration));
            }
        }
    }

    /**
     * Builds a flat parameter map from the session, turning each ts data map and player stat map
     * into a JSON string, adds fixed fields and the device fingerprint, and tracks it under the PM
     * category. An exception is logged and not rethrown to the caller.
     */
    private void report(String sessionKey) {
        try {
            SessionMetric sessionMetric = this.sessions.get(sessionKey);
            if (sessionMetric == null) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("ttid", sessionMetric.ttid);
            params.put("ResourceSite", sessionMetric.resourceSite);
            params.put("bufferingStartTime", Long.valueOf(sessionMetric.bufferingStartTime));
            params.put("bufferingTime", Long.valueOf(sessionMetric.bufferingTime));
            params.put("prepareFirstBufferingTime", Long.valueOf(sessionMetric.prepareFirstBufferingTime));
            params.put("seekFirstBufferingTime", Long.valueOf(sessionMetric.seekFirstBufferingTime));
            params.put("isPrepare", Boolean.valueOf(sessionMetric.isPrepare));
            params.put("playProtocol", sessionMetric.playProtocol);
            params.put("playType", sessionMetric.playType);
            params.put("hardware", sessionMetric.hardware);
            params.put("cpuHardware", sessionMetric.cpuHardware);
            params.put("model", sessionMetric.model);
            params.put("brand", sessionMetric.brand);
            params.put("androidVersion", sessionMetric.androidVersion);
            params.put("mac", sessionMetric.mac);
            params.put("position", Long.valueOf(sessionMetric.position));
            params.put("appVersion", sessionMetric.appVersion);
            params.put("region", sessionMetric.region);
            params.put("soVersion", sessionMetric.soVersion);
            params.put("requestDataTime", Long.valueOf(sessionMetric.requestDataTime));
            params.put("pushDataEndTime", Long.valueOf(sessionMetric.pushDataEndTime));
            params.put("isExceptionTs", Boolean.valueOf(sessionMetric.isExceptionTs));
            params.put("bsPreTSData", GsonUtils.getGson().toJson(sessionMetric.bsPreTsData));
            params.put("bsTsData", GsonUtils.getGson().toJson(sessionMetric.bsTsData));
            params.put("preTSData", GsonUtils.getGson().toJson(sessionMetric.preTsData));
            params.put("tsData", GsonUtils.getGson().toJson(sessionMetric.tsData));
            params.put("bsPlayerStat", GsonUtils.getGson().toJson(sessionMetric.bsPlayerStat));
            params.put("bePlayerStat", GsonUtils.getGson().toJson(sessionMetric.bePlayerStat));
            params.put("sdk", Integer.valueOf(Build.VERSION.SDK_INT));
            params.put("isResume", Boolean.valueOf(sessionMetric.isResume));
            params.put("vod_channel", "HOTBOX");
            params.put("acctAlias", sessionMetric.acctAlias);
            params.put("resId", sessionMetric.resId);
            params.put("resName", sessionMetric.resName);
            params.put("flavorPlatform", "hot");
            params.put("fingerprint", DeviceInfoProvider.getInstance().getDeviceInfo().getBuildFingerprint());
            MetricTracker.getInstance().track(MetricTracker.Category.PM, "mfc_prt_engine_buffering_action_log", new MetricParams.Builder().putAll(Collections.unmodifiableMap(params)).build());
        } catch (Exception e) {
            Logger.error(TAG, "play buffering metric resport error!!!");
            e.printStackTrace();
        }
    }

    public static PlaybackMetricReporter getInstance() {
        if (instance == null) {
            synchronized (PlaybackMetricReporter.class) {
                if (instance == null) {
                    instance = new PlaybackMetricReporter();
                }
            }
        }
        return instance;
    }

    public void updateTsData(PlayInfo playInfo, ConcurrentHashMap<String, Map<String, String>> tsData) {
        if (playInfo != null) {
            String sessionKey = String.format("%s#S%d#E%d", new Object[]{Long.valueOf(playInfo.getVideoId()), Integer.valueOf(playInfo.getSeason()), Integer.valueOf(playInfo.getEpisode())});
            SessionMetric sessionMetric = this.sessions.get(sessionKey);
            if (sessionMetric != null) {
                sessionMetric.tsData.clear();
                sessionMetric.tsData.putAll(tsData);
            }
        }
    }

    /**
     * Stores the end player figures and timings, takes playType from the name of the current
     * playback options, and reports at once. The start snapshot sent with it is whatever the last
     * onBufferingStart left behind.
     */
    public void onBufferingEnd(
            PlayInfo playInfo, IMediaPlayer player, boolean isPrepare, long bufferingStartTime, long bufferingTime, long prepareFirstBufferingTime, long seekFirstBufferingTime, long position) {
        if (playInfo != null) {
            String sessionKey = String.format("%s#S%d#E%d", new Object[]{Long.valueOf(playInfo.getVideoId()), Integer.valueOf(playInfo.getSeason()), Integer.valueOf(playInfo.getEpisode())});
            SessionMetric sessionMetric = this.sessions.get(sessionKey);
            if (sessionMetric != null) {
                fillPlayerStat(player, sessionMetric.bePlayerStat);
                sessionMetric.bufferingStartTime = bufferingStartTime;
                sessionMetric.bufferingTime = bufferingTime;
                sessionMetric.prepareFirstBufferingTime = prepareFirstBufferingTime;
                sessionMetric.seekFirstBufferingTime = seekFirstBufferingTime;
                sessionMetric.isPrepare = isPrepare;
                sessionMetric.playType = PlayerContext.getInstance().getPlaybackOptions().name();
                sessionMetric.position = position;
                report(sessionKey);
            }
        }
    }

    /**
     * Snapshots the player figures and copies the current and previous ts data into the bs maps,
     * so later changes to tsData or preTsData during the buffering do not alter what report sends
     * as bsTsData and bsPreTsData. putAll copies the entries, so the inner maps themselves are
     * shared. Nothing is reported here.
     */
    public void onBufferingStart(PlayInfo playInfo, IMediaPlayer player, boolean isResume) {
        if (playInfo != null) {
            String sessionKey = String.format("%s#S%d#E%d", new Object[]{Long.valueOf(playInfo.getVideoId()), Integer.valueOf(playInfo.getSeason()), Integer.valueOf(playInfo.getEpisode())});
            SessionMetric sessionMetric = this.sessions.get(sessionKey);
            if (sessionMetric != null) {
                fillPlayerStat(player, sessionMetric.bsPlayerStat);
                sessionMetric.bsTsData.clear();
                sessionMetric.bsTsData.putAll(sessionMetric.tsData);
                sessionMetric.bsPreTsData.clear();
                sessionMetric.bsPreTsData.putAll(sessionMetric.preTsData);
                sessionMetric.isResume = isResume;
            }
        }
    }

    /**
     * Drops the session; later calls with the same key are ignored until createSession runs again.
     */
    public void removeSession(PlayInfo playInfo) {
        if (playInfo != null) {
            String sessionKey = String.format("%s#S%d#E%d", new Object[]{Long.valueOf(playInfo.getVideoId()), Integer.valueOf(playInfo.getSeason()), Integer.valueOf(playInfo.getEpisode())});
            this.sessions.remove(sessionKey);
        }
    }

    /**
     * Any existing session under the key is removed first, so the new session starts with empty ts
     * data and zeroed timings. Device details are read once here; with a null cloudPlaySource, the
     * site, account alias, resource id and name stay null.
     */
    public void createSession(PlayInfo playInfo, CloudPlaySource cloudPlaySource) {
        if (playInfo != null) {
            String sessionKey = String.format("%s#S%d#E%d", new Object[]{Long.valueOf(playInfo.getVideoId()), Integer.valueOf(playInfo.getSeason()), Integer.valueOf(playInfo.getEpisode())});
            this.sessions.remove(sessionKey);
            SessionMetric sessionMetric = new SessionMetric();
            sessionMetric.ttid = sessionKey;
            sessionMetric.hardware = DeviceInfoProvider.getInstance().getDeviceInfo().getHardware();
            sessionMetric.cpuHardware = DeviceInfoProvider.getInstance().getDeviceInfo().getCpuHardware();
            sessionMetric.mac = NetworkMonitor.getInstance().getMacAddress();
            sessionMetric.model = DeviceInfoProvider.getInstance().getDeviceInfo().getProductModel();
            sessionMetric.brand = DeviceInfoProvider.getInstance().getDeviceInfo().getProductBrand();
            sessionMetric.region = GeoIpManager.getInstance().getCountryCode();
            sessionMetric.androidVersion = DeviceInfoProvider.getInstance().getDeviceInfo().getAndroidVersion();
            sessionMetric.appVersion = AppInfo.getVersionName();
            sessionMetric.soVersion = JniApiImpl.getInstance().getVersion();
            sessionMetric.sdk = Build.VERSION.SDK_INT;
            if (cloudPlaySource != null) {
                sessionMetric.resourceSite = cloudPlaySource.getSite();
                sessionMetric.acctAlias = cloudPlaySource.getAcctAlias();
                sessionMetric.resId = cloudPlaySource.getResId();
                sessionMetric.resName = cloudPlaySource.getResName();
            }
            this.sessions.put(sessionKey, sessionMetric);
        }
    }

    /**
     * Overwrites the protocol; report sends the last value set before a buffering end.
     */
    public void setPlayProtocol(PlayInfo playInfo, String playProtocol) {
        if (playInfo != null) {
            String sessionKey = String.format("%s#S%d#E%d", new Object[]{Long.valueOf(playInfo.getVideoId()), Integer.valueOf(playInfo.getSeason()), Integer.valueOf(playInfo.getEpisode())});
            SessionMetric sessionMetric = this.sessions.get(sessionKey);
            if (sessionMetric != null) {
                sessionMetric.playProtocol = playProtocol;
            }
        }
    }

    /**
     * Rotates ts data only when tsMd5 is non-empty and differs, ignoring case, from the last
     * accepted one. The current data becomes the previous data and the current map is emptied.
     */
    public void switchTs(PlayInfo playInfo, String tsMd5) {
        if (playInfo != null) {
            String sessionKey = String.format("%s#S%d#E%d", new Object[]{Long.valueOf(playInfo.getVideoId()), Integer.valueOf(playInfo.getSeason()), Integer.valueOf(playInfo.getEpisode())});
            SessionMetric sessionMetric = this.sessions.get(sessionKey);
            if (sessionMetric != null) {
                // After "ab", a call with "AB" or "" changes nothing, while "cd" rotates. The
                // first non-empty value always rotates, because tsMd5 starts null and
                // equalsIgnoreCase(null) is false.
                if (!(TextUtils.isEmpty(tsMd5) || tsMd5.equalsIgnoreCase(sessionMetric.tsMd5))) {
                    sessionMetric.preTsData.clear();
                    sessionMetric.preTsData.putAll(sessionMetric.tsData);
                    sessionMetric.tsData.clear();
                    sessionMetric.tsMd5 = tsMd5;
                }
            }
        }
    }

    /**
     * Overwrites the timing pair and the exception flag, so only the latest values set before a
     * buffering end reach report.
     */
    public void setTsDataTime(PlayInfo playInfo, long requestDataTime, long pushDataEnd, boolean isExceptionTs) {
        if (playInfo != null) {
            String sessionKey = String.format("%s#S%d#E%d", new Object[]{Long.valueOf(playInfo.getVideoId()), Integer.valueOf(playInfo.getSeason()), Integer.valueOf(playInfo.getEpisode())});
            SessionMetric sessionMetric = this.sessions.get(sessionKey);
            if (sessionMetric != null) {
                sessionMetric.requestDataTime = requestDataTime;
                sessionMetric.pushDataEndTime = pushDataEnd;
                sessionMetric.isExceptionTs = isExceptionTs;
            }
        }
    }
}
