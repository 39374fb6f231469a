/*
 * Sends a play event on the metric_key_m2 channel of MetricSender. sendPlayAction builds a common
 * parameter map from AccountManager, LiveConfig, IpUtils and ServerClock, then adds action=play.
 * The event is sent under a name made from the FeatureFlags prefix plus _play. The instance is
 * created on the first getInstance call.
 */
package com.mm.droid.livetv.util;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.time.ServerClock;
import com.peltalia.metric.sender.service.MetricSender;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayActionReporter {
    private static PlayActionReporter instance;

    private Map<String, Object> buildParams() {
        // LinkedHashMap keeps insertion order, so parameters reach MetricSender in the order
        // written here.
        Map<String, Object> params = new LinkedHashMap<>();

        int loginType = AccountManager.getInstance().getLoginType();
        params.put("loginType", String.valueOf(loginType));
        params.put("device", "box");
        String email = "";
        // Only login type 3 reports an email; every other type sends an empty string.
        if (loginType == 3) {
            email = AccountManager.getInstance().getAccountInfo().getEmail();
        }
        params.put("email", email);
        params.put("uid", AccountManager.getInstance().getDeviceId());

        // A null or blank channelGroup is sent as did=default.
        String mac = org.apache.commons.lang3.StringUtils.trimToNull(LiveConfig.channelGroup);
        if (mac == null) {
            mac = "default";
        }
        params.put("did", mac);
        params.put("clientIp", IpUtils.getClientIp());
        params.put("appVersion", String.valueOf(LiveConfig.updateStatus));
        params.put("releaseId", LiveConfig.serverKey);
        params.put("actionTime", ServerClock.getInstance().currentTime());

        params.put("userStatus", String.valueOf(AccountManager.getInstance().getAccountInfo().getTrial()));

        return params;
    }

    public static PlayActionReporter getInstance() {
        if (instance == null) {
            instance = new PlayActionReporter();
        }

        return instance;
    }

    public void sendPlayAction() {
        Map<String, Object> params = new LinkedHashMap<>();
        // Copying into a fresh map adds the action key without touching the map buildParams
        // returned.
        params.putAll(buildParams());
        params.put("action", "play");
        String host = FeatureFlags.getInstance().getPrefix() + "_play";
        MetricSender.put("metric_key_m2", host, params);
    }
}
