/*
 * Sends user-action events for favorite, search and subscribe. Each report starts from a fresh map
 * of account, device and app fields built by buildCommonParams, then adds its own action fields.
 * It sends the map under the key "metric_key_m2", with an event name made of the feature-flag
 * metric prefix plus "_function".
 */
package com.mm.droid.livetv.util;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.time.ServerClock;
import com.peltalia.metric.sender.service.MetricSender;

import java.util.LinkedHashMap;
import java.util.Map;

public class FunctionMetricReporter {

  private static FunctionMetricReporter instance;

  public FunctionMetricReporter() {

  }

  /**
   * The instance is created lazily on the first call, without a lock.
   */
  public static FunctionMetricReporter getInstance() {
    if (null == instance) {
      instance = new FunctionMetricReporter();
    }
    return instance;
  }

  /**
   * This map is rebuilt on every report, so actionTime is the server-clock time of that report.
   */
  private Map<String, Object> buildCommonParams() {
    Map<String, Object> params = new LinkedHashMap<>();
    int loginType = AccountManager.getInstance().getLoginType();
    params.put("loginType", String.valueOf(loginType));
    params.put("device", "box");
    // 是否邮箱登录，邮箱登陆时显示，其它情况传空字符
    String email = "";
    if (loginType == 3) {
      email = AccountManager.getInstance().getAccountInfo().getEmail();
    }
    params.put("email", email);
    params.put("uid", AccountManager.getInstance().getDeviceId());
    // trimToNull turns a null, empty or whitespace-only channel group into null, which is then
    // sent as "default". For example, "  " becomes "default" and " tv1 " becomes "tv1".
    String did = org.apache.commons.lang3.StringUtils.trimToNull(LiveConfig.channelGroup);
    params.put("did", did == null ? "default" : did);

    params.put("clientIp", NetworkUtils.getIpAddress());
    // 本地应用版本
    params.put("appVersion", String.valueOf(LiveConfig.updateStatus));
    params.put("releaseId", LiveConfig.serverKey);
    params.put("actionTime", ServerClock.getInstance().currentTimeMillis());
    params.put("userStatus",
        String.valueOf(AccountManager.getInstance().getAccountInfo().getTrial()));
    return params;
  }

  public void reportFavorite(String channelId) {
    Map<String, Object> params = new LinkedHashMap<>();
    // The common fields go in first, so in the LinkedHashMap they come before the action fields
    // added below.
    params.putAll(buildCommonParams());
    params.put("action", "function");
    params.put("channelID", channelId);
    params.put("functionName", "favorite");
    MetricSender.put("metric_key_m2",
        FeatureFlags.getInstance().getMetricPrefix() + "_function", params);
  }

  public void reportSearch() {
    Map<String, Object> params = new LinkedHashMap<>();
    params.putAll(buildCommonParams());
    params.put("action", "function");
    params.put("functionName", "search");
    MetricSender.put("metric_key_m2",
        FeatureFlags.getInstance().getMetricPrefix() + "_function", params);
  }

  public void reportSubscribe(String channelId, String programName) {
    Map<String, Object> params = new LinkedHashMap<>();
    params.putAll(buildCommonParams());
    params.put("action", "function");
    // 频道编号
    params.put("channelID", channelId);
    // 节目名称
    params.put("programName", programName);
    params.put("functionName", "subscribe");
    MetricSender.put("metric_key_m2",
        FeatureFlags.getInstance().getMetricPrefix() + "_function", params);
  }
}
