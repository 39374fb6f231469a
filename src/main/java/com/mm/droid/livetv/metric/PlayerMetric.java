/*
 * Times one channel change by recording SystemClock.elapsedRealtime() at each stage, starting in
 * the constructor, and turns those stamps into a step-by-step summary. markVendorTime closes the
 * sequence and logs the summary. report sends every stamp plus device and channel details under
 * metric_key_m2, and reportPlayback dispatches one "live_playing" event with loading and playback
 * durations after enableReport. Stamps are milliseconds since boot, so only their differences have
 * meaning, and a stage never marked stays 0.
 */
package com.mm.droid.livetv.metric;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.load.LiveLoader;
import com.mm.droid.livetv.util.MacUtils;
import com.peltalia.metric.sender.service.MetricSender;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerMetric {

    //action start time
    private long actionTs = 0;
    //channel change done
    private long changeTs = 0;
    //prepare start time
    private long prepareTs = 0;
    //handler play start
    private long handlerPlayTs = 0;

    //create brt client done
    private long brtClientTs = 0;

    //check auth passed
    private long authPassedTs = 0;

    //prt ready
    private long prtReadyTs = 0;

    //play url set
    private long playUrlTs = 0;

    //player prepared
    private long onPreparedTs = 0;

    //vendor player done
    private long venderTs = 0;

    //action
    private String action;

    //channel name
    private String channelName;
    //channel id
    private String channelId;
    //quick type
    private int quickType;
    //channel position
    private int channelPosition;

    //play result
    private boolean success;

    //failure reason
    private String failReason;

    //prt version
    private String prtVersion;

    private boolean reportEnabled = false;

    public PlayerMetric() {
        // The action start is the base for the total time and for the first step.
        actionTs = SystemClock.elapsedRealtime();
    }

    public void markAuthPassed() {
        authPassedTs = SystemClock.elapsedRealtime();
    }

    public void markChangeTime() {
        changeTs = SystemClock.elapsedRealtime();
    }

    public void markPrepareStart() {
        prepareTs = SystemClock.elapsedRealtime();
    }

    public void markHandlerPlay() {
        handlerPlayTs = SystemClock.elapsedRealtime();
    }

    public void markBrtClient() {
        brtClientTs = SystemClock.elapsedRealtime();
    }

    public void markPrtReady() {
        prtReadyTs = SystemClock.elapsedRealtime();
    }

    public void markPlayUrl() {
        playUrlTs = SystemClock.elapsedRealtime();
    }

    public void markPrepared() {
        onPreparedTs = SystemClock.elapsedRealtime();
    }


    public void markVendorTime() {
        venderTs = SystemClock.elapsedRealtime();
        // The summary is logged only here, so it is expected to be called after all other marks.
        logSummary();
    }

    private void logSummary() {
        Log.d("PlayerMetric", "-----PlayerMetric " + getTimingSummary());
    }

    @SuppressLint("DefaultLocale")
    public String getTimingSummary() {
        String result = "";

        // Each step is the difference between consecutive marks, e.g. action 1000, change 1200,
        // brtClient 1350, authPassed 1400, prtReady 1900, playUrl 1950, vendor 2500 gives totals
        // 1500 and 1300 and steps 200, 150, 50, 500, 50, 550. prepareTs, handlerPlayTs and
        // onPreparedTs are not part of it, and any unmarked stage gives a large or negative step.
        result = String.format("Total Action Time(%d),Total change Time(%d)\nStep:action:(%d),createBrt(%d),checkAuth(%d),ready(%d),setUrl(%d),play(%d)",
                venderTs - actionTs, venderTs - changeTs,
                changeTs - actionTs, brtClientTs - changeTs, authPassedTs - brtClientTs, prtReadyTs - authPassedTs,playUrlTs - prtReadyTs, venderTs - playUrlTs);
        return result;
    }

    public String getFailReason() {
        return failReason;
    }

    public void report() {
        // Sets success and clears failReason before sending, so a later reportPlayback takes its
        // success branch.
        success = true;
        failReason = "";
        try {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mac", MacUtils.getMac());
            data.put("release_id", LiveConfig.serverKey);
            data.put("app_ver_name", LiveConfig.installDir);
            data.put("app_ver_code", String.valueOf(LiveConfig.updateStatus));
            data.put("brand", Build.BRAND);
            data.put("model", LiveConfig.deviceModel);
            data.put("android_version", Build.VERSION.RELEASE);
            data.put("sdk", Build.VERSION.SDK_INT);
            data.put("prt_version", prtVersion);

            data.put("player_quickType", quickType);
            data.put("player_channelpositon", channelPosition);
            data.put("player_action", action);
            data.put("player_channelid", channelId);
            data.put("player_channelname", channelName);

            data.put("player_actionts", actionTs);
            data.put("player_changets", changeTs);
            data.put("player_preparets", prepareTs);
            data.put("player_handlerplayts", handlerPlayTs);
            data.put("player_brtclientts", brtClientTs);
            data.put("player_authpassedts", authPassedTs);
            data.put("player_prtreadyts", prtReadyTs);
            data.put("player_playurlts", playUrlTs);
            data.put("player_onpreparedts", onPreparedTs);
            data.put("player_venderts", venderTs);

            data.put("player_desc", getTimingSummary());

            // Uses a different metric key and name from MetricReporter's uploads, and includes the
            // raw stamps along with the formatted summary.
            MetricSender.put("metric_key_m2", "player_metric_info", data);
        } catch (Exception e) {
        }
    }

    public void setAction(String value) {
        action = value;
    }

    public void enableReport() {
        reportEnabled = true;
    }

    public void setChannelId(String value) {
        channelId = value;
    }

    public void setChannelName(String value) {
        channelName = value;
    }

    public void setFailReason(String value) {
        failReason = value;
    }

    public void setPrtVersion(String value) {
        prtVersion = value;
    }

    public void setQuickType(int value) {
        quickType = value;
    }

    public void reportPlayback() {
        // Dispatches only after enableReport and only with a result to report: success, or failure
        // with a non-empty reason. Clearing the flag limits this to one event per enableReport
        // call.
        if(reportEnabled && (success || !TextUtils.isEmpty(failReason))) {
            reportEnabled = false;
            Map<String, String> data = new HashMap<>();
            data.put("channel_id", channelId);
            data.put("channel_name", channelName);
            data.put("is_success", String.valueOf(success));
            // Both durations default to "0", which is what a failure report keeps.
            data.put("loading_duration", "0");
            data.put("playback_duration", "0");

            if(!success) {
                data.put("fail_reason", failReason);
            } else {
                // Loading time is vendor minus action and playback time is now minus vendor, both
                // clamped at 0; with action 1000, vendor 2500 and now 10000 this gives 1500 and
                // 7500.
                data.put("loading_duration", String.valueOf(Math.max(venderTs - actionTs, 0)));
                data.put("playback_duration", String.valueOf(Math.max(SystemClock.elapsedRealtime() - venderTs, 0)));
            }
            LiveLoader.getInstance().dispatchEvent("live_playing", data);
        }
    }
}
