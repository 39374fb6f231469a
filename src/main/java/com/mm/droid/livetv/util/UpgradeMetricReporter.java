/*
 * Records one client upgrade attempt and reports it when the attempt ends. Records live in
 * pendingUpgrades, keyed by the current LiveConfig.installDir. startUpgrade creates a record,
 * markDownloadStart and updateDownloadProgress add timing and size, and finishUpgrade sets the
 * result and reports it. Calls that find no record for the current key do nothing.
 */
package com.mm.droid.livetv.util;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.time.ServerClock;
import com.peltalia.metric.sender.service.MetricSender;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import timber.log.Timber;

public class UpgradeMetricReporter {

  private Map<String, UpgradeRecord> pendingUpgrades = new HashMap<>();

  private void reportUpgrade() {
    // The record is removed as it is read, so each record is reported at most once.
    final UpgradeRecord record = pendingUpgrades.remove(LiveConfig.installDir);
    if (null == record) {
      return;
    }
    Timber.i("post");
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("ver", StringUtils.trimOrDefault(record.version));
    params.put("mac", StringUtils.trimOrDefault(record.mac));
    params.put("upgrade_ver", StringUtils.trimOrDefault(record.upgradeVersion));
    // tryNum and statusCode are sent as strings. A null or empty message is sent as "default".
    params.put("try_num", "" + record.tryNum);
    params.put("status_code", "" + record.statusCode);
    params.put("msg", org.apache.commons.lang3.StringUtils.isEmpty(record.message) ? "default" : record.message);

    params.put("f_mac", StringUtils.trimOrDefault(record.mac));
    params.put("download_size", record.downloadSize);
    params.put("speed", record.speed);

    MetricSender.put("metric_key_m2", "live_client_upgrade_v1", params);
  }

  private static UpgradeMetricReporter sInstance;

  public static UpgradeMetricReporter getInstance() {
    if (null == sInstance) {
      synchronized (UpgradeMetricReporter.class) {
        sInstance = new UpgradeMetricReporter();
      }
    }
    return sInstance;
  }

  public void markDownloadStart() {
    UpgradeRecord record = pendingUpgrades.get(LiveConfig.installDir);
    if (null == record) {
      return;
    }
    record.startTime = ServerClock.getInstance().currentTimeMillis();
  }

  public void updateDownloadProgress(long downloadedSize) {
    UpgradeRecord record = pendingUpgrades.get(LiveConfig.installDir);
    if (null == record) {
      return;
    }
    record.downloadSize = downloadedSize;

    // Speed is size per elapsed millisecond, using integer division. For example, 5,000,000 after
    // 2,000 ms gives 2,500. When no time has passed, speed keeps its last value. If
    // markDownloadStart was never called, startTime is 0 and the speed comes out near zero.
    long t = ServerClock.getInstance().currentTimeMillis() - record.startTime;
    if (t > 0) {
      record.speed = (int) (downloadedSize / t);
    }
  }

  public void startUpgrade(String upVersion, int tryNum) {
    // A record still pending for the same key is reported first, with status code 0 and message
    // "default", before it is replaced.
    reportUpgrade();

    UpgradeRecord record = new UpgradeRecord();
    record.mac = LiveConfig.channelGroup;
    record.version = LiveConfig.installDir;
    record.upgradeVersion = upVersion;
    record.tryNum = tryNum;
    pendingUpgrades.put(record.version, record);
    Timber.i("onStart");
  }

  public void finishUpgrade(int statusCode, String message) {
    UpgradeRecord record = pendingUpgrades.get(LiveConfig.installDir);
    if (null == record) {
      return;
    }
    record.statusCode = statusCode;
    record.message = message;
    Timber.i("onStop, status[%d], message[%s]", statusCode, message);
    reportUpgrade();
  }

  private class UpgradeRecord {
    public String version;
    public String upgradeVersion;
    public String mac;
    public int statusCode;
    public int tryNum;
    public String message;

    public long downloadSize;
    public int speed;
    public long startTime;
  }
}
