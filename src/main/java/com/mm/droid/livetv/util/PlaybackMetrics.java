/*
 * Sends two kinds of device-side metric events through MetricSender under "metric_key_m2".
 * reportPlaybackError sends the Ethernet MAC, the app version, and the player's error code and
 * extra value; the event name depends on whether AppVersionUtil.isPackageNameMatch holds.
 * reportDeviceInfo flattens build and hardware details into one ordered map and sends it under the
 * feature-flag metric prefix plus "_app_device_info". The send mode it uses is read from account
 * config.
 */
package com.mm.droid.livetv.util;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.device.BuildInfo;
import com.mm.droid.livetv.device.DeviceManager;
import com.mm.droid.livetv.device.HardwareInfo;
import com.peltalia.metric.sender.service.MetricSender;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlaybackMetrics {

  public static void reportPlaybackError(int errorCode, int extra) {
    Map<String, String> cmParams = new HashMap<>();
    Map<String, Object> metricParams = new LinkedHashMap<>();
    DeviceManager.getInstance().getBuildInfo();
    cmParams.put("mac", ResourceUtils.valueOrDefault(
        DeviceManager.getInstance().getHardwareInfo().getEthernetMac(), "--"));
    cmParams.put("version", ResourceUtils.valueOrDefault(String.valueOf(LiveConfig.updateStatus), "--"));

    // The shared fields are copied in first, so mac and version come before error_code and extra
    // in the sent map.
    metricParams.putAll(cmParams);
    metricParams.put("error_code", errorCode);
    metricParams.put("extra", extra);

    // Both branches send the same fields; only the event name differs.
    if (AppVersionUtil.isPackageNameMatch()) {
      MetricSender.put("metric_key_m2", "livetv_app_playback_error", metricParams);
    } else {
      MetricSender.put("metric_key_m2", "tve_app_playback_error",
          metricParams);
    }
  }

  /**
   * Both arguments are dereferenced directly, so neither may be null.
   */
  public static void reportDeviceInfo(BuildInfo buildInfo, HardwareInfo hardwareInfo) {
    Map<String, String> cmParams = new HashMap<>();
    Map<String, Object> metricParams = new LinkedHashMap<>();
    cmParams.put("android_version", buildInfo.getAndroidVersion());
    // api level
    cmParams.put("sdk", String.valueOf(buildInfo.getSdkInt()));
    // 品牌
    cmParams.put("brand", ResourceUtils.valueOrDefault(buildInfo.getBrand(), "--"));
    // 型号
    cmParams.put("model", ResourceUtils.valueOrDefault(buildInfo.getModel(), "--"));
    // 有线网卡Mac地址
    cmParams.put("emac", ResourceUtils.valueOrDefault(hardwareInfo.getEthernetMac(), "--"));
    // 无线网卡Mac地址
    cmParams.put("wmac", ResourceUtils.valueOrDefault(hardwareInfo.getWifiMac(), "--"));

    // 以下是metric
    // 底板名字
    metricParams.put("board", buildInfo.getBoard());
    // 设备名字
    metricParams.put("device", buildInfo.getDevice());
    // 设备厂商
    metricParams.put("manufacturer", buildInfo.getManufacturer());
    // 硬件指纹
    metricParams.put("fingerprint", buildInfo.getFingerprint());
    // 系统版本
    metricParams.put("display", buildInfo.getDisplay());
    // 编译测试还是线上
    metricParams.put("build_type", buildInfo.getType());
    // 构建镜像的用户
    metricParams.put("user", buildInfo.getUser());
    // 构建镜像的机器
    metricParams.put("host", buildInfo.getHost());
    // 编译时（UTC）
    metricParams.put("build_utc", buildInfo.getBuildTimeUtc());
    // 固件用到的关键字
    metricParams.put("tags", buildInfo.getTags());
    // 	编译ID
    metricParams.put("build_id", buildInfo.getBuildId());
    // cpu
    metricParams.put("hardware", buildInfo.getHardware());
    // 引导系统/Recovery系统版本
    metricParams.put("bootloader", buildInfo.getBootloader());

    // The MAC, CPU and IMEI fields here use an empty-string fallback, while brand and model below
    // use "--".
    metricParams.put("e_mac", ResourceUtils.valueOrDefault(hardwareInfo.getEthernetMac(), ""));
    metricParams.put("w_mac", ResourceUtils.valueOrDefault(hardwareInfo.getWifiMac(), ""));
    metricParams.put("b_mac", ResourceUtils.valueOrDefault(hardwareInfo.getBluetoothMac(), ""));
    metricParams.put("cpu_hardware", ResourceUtils.valueOrDefault(hardwareInfo.getCpuHardware(), ""));
    metricParams.put("cpu_serial", ResourceUtils.valueOrDefault(hardwareInfo.getCpuSerial(), ""));
    // ram_size, rom_size and android_id are passed as returned, with no fallback.
    metricParams.put("ram_size", hardwareInfo.getRamSize());
    metricParams.put("rom_size", hardwareInfo.getRomSize());
    metricParams.put("cpuinfo", ResourceUtils.valueOrDefault(hardwareInfo.getCpuInfo(), ""));
    metricParams.put("imei", ResourceUtils.valueOrDefault(hardwareInfo.getImei(), ""));
    metricParams.put("android_id", hardwareInfo.getAndroidId());
    // The sent map carries its own android_version, sdk, brand and model entries, built with the
    // same fallbacks as the cmParams entries above.
    metricParams.put("android_version", buildInfo.getAndroidVersion());
    metricParams.put("sdk", String.valueOf(buildInfo.getSdkInt()));
    metricParams.put("brand", ResourceUtils.valueOrDefault(buildInfo.getBrand(), "--"));
    metricParams.put("model", ResourceUtils.valueOrDefault(buildInfo.getModel(), "--"));
    metricParams.put("release_id", LiveConfig.serverKey);

    // The send type defaults to 2 when the config key is absent. Type 0 repeats the put once if
    // the first call throws. Types 1 and 2 put once, and any other value sends nothing.
    int type = AccountManager.getInstance().getCfgInt("key_metric_send_type", 2);
    String metricKey = FeatureFlags.getInstance().getMetricPrefix() + "_app_device_info";
    if (type == 0) {
      try {
        MetricSender.put("metric_key_m2", metricKey, metricParams);
      } catch (Exception e) {
        MetricSender.put("metric_key_m2", metricKey, metricParams);
      }
    } else if (type == 1) {
      MetricSender.put("metric_key_m2", metricKey, metricParams);
    } else if (type == 2) {
      MetricSender.put("metric_key_m2", metricKey, metricParams);

    }
  }
}
