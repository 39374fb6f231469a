/*
 * Gathers build and hardware details of the device once, keeps them in memory, and reports them
 * through PlaybackMetrics. init must run before getInstance, which returns null until then; each
 * init call replaces the instance and reads everything again. The constructor loads the checksums
 * saved by the last report from SharedPrefs, builds BuildInfo and HardwareInfo, then posts itself
 * as a sticky EventBus event. postDeviceInfo reports only when nothing was reported before or a
 * checksum has changed, and then saves the new checksums. onNetworkEvent refreshes the Wi-Fi and
 * Bluetooth MACs after a connection.
 */
package com.mm.droid.livetv.device;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.service.network.NetworkConfig;
import com.mm.droid.livetv.service.network.NetworkStatus;
import com.mm.droid.livetv.util.DefaultValueUtils;
import com.mm.droid.livetv.util.PlaybackMetrics;

import app.core.SharedPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class DeviceManager {
    private static DeviceManager instance;
    /**
     * Per-instance guard: after one report, later calls on the same instance return at once, even
     * if data changes.
     */
    private boolean posted;
    /**
     * Persisted flag that a report has been made at some point, loaded from SharedPrefs.
     */
    private boolean metricPosted;
    private String buildChecksum;
    private String hardwareChecksum;
    private HardwareInfo hardwareInfo;
    private BuildInfo buildInfo;

    /**
     * The data is loaded before the sticky post, so subscribers that receive the instance find it
     * filled.
     */
    private DeviceManager() {
        posted = false;
        metricPosted = false;
        loadPreferences();
        EventBusHelper.getInstance().postSticky(this);
    }

    public static DeviceManager getInstance() {
        return instance;
    }

    public static void init() {
        instance = new DeviceManager();
    }

    private void initBuildInfo() {
        buildInfo = new BuildInfo();
    }

    /**
     * The saved values are read before new BuildInfo and HardwareInfo objects are built;
     * postDeviceInfo later compares the two.
     */
    private synchronized void loadPreferences() {
        metricPosted = SharedPrefs.getBoolean("device_metric_post", false);
        buildChecksum = SharedPrefs.getString("device_build_checksum", "");
        hardwareChecksum = SharedPrefs.getString("device_hardware_checksum", "");
        initBuildInfo();
        initHardwareInfo();
    }

    /**
     * /proc/cpuinfo is read once; missing Hardware or Serial lines leave those fields null.
     */
    private void initHardwareInfo() {
        hardwareInfo = new HardwareInfo();
        Map<String, String> cpuInfo = readCpuInfo();
        hardwareInfo.setWifiMac(NetworkConfig.getInstance().getWifiMac());
        hardwareInfo.setEthernetMac(NetworkConfig.getInstance().getEthernetMac());
        hardwareInfo.setBluetoothMac(NetworkConfig.getInstance().getBluetoothMac());
        // The full cpuinfo text is Base64 encoded, URL-safe and without line breaks; an unreadable
        // file encodes as an empty string.
        hardwareInfo.setCpuInfo(Base64.encodeToString(DefaultValueUtils.orDefault(cpuInfo.get("cpuinfo"), "").getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
        hardwareInfo.setCpuHardware(cpuInfo.get("Hardware"));
        hardwareInfo.setCpuSerial(cpuInfo.get("Serial"));
        hardwareInfo.setImei(NetworkConfig.getInstance().getImei());
        hardwareInfo.setAndroidId(NetworkConfig.getInstance().getAndroidId());
        hardwareInfo.setRamSize(readTotalMemory());
        hardwareInfo.setRomSize(readStorageSize());
    }

    /**
     * Synchronized with loadPreferences, so a report cannot interleave with the loading of state.
     */
    public synchronized void postDeviceInfo() {
        if (posted) {
            return;
        }

        // The report is skipped only when an earlier report is recorded and both checksums match.
        // Because the MACs are part of the hardware checksum, a MAC refreshed by onNetworkEvent
        // counts as a change.
        if (metricPosted
                && TextUtils.equals(buildChecksum, buildInfo.getChecksum()) && TextUtils.equals(hardwareChecksum, hardwareInfo.getChecksum())) {
            Timber.i("DeviceManager has post and checksum is same");
            return;
        }

        Timber.i("need post device info");
        PlaybackMetrics.reportDeviceInfo(buildInfo, hardwareInfo);
        // The state is saved only after reportDeviceInfo returns; if it throws, nothing is saved
        // and posted stays false.
        SharedPrefs.putBoolean2("device_metric_post", true);
        SharedPrefs.putString2("device_build_checksum", buildInfo.getChecksum());
        SharedPrefs.putString2("device_hardware_checksum", hardwareInfo.getChecksum());
        posted = true;
    }

    public BuildInfo getBuildInfo() {
        return buildInfo;
    }

    /**
     * Returns the raw text under "cpuinfo" plus the "Hardware" and "Serial" values. On an
     * IOException the error is logged and the map may be empty.
     */
    public Map<String, String> readCpuInfo() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            String result = IOUtils.toString(new FileInputStream("/proc/cpuinfo"));
            map.put("cpuinfo", result);
            LineNumberReader in = new LineNumberReader(new StringReader(result));
            String line;
            while ((line = in.readLine()) != null) {
                // Only lines that split into exactly two parts count, so a value containing a
                // colon is skipped. For example, "Hardware\t: X" gives the key "Hardware" and the
                // value "X", and when a key repeats, the last match wins.
                String[] string = line.split(":");
                if (string.length == 2) {
                    String key = StringUtils.trimToEmpty(string[0]);
                    String value = StringUtils.trimToEmpty(string[1]);
                    if ("Hardware".equalsIgnoreCase(key)) {
                        map.put("Hardware", value);
                    } else if ("Serial".equalsIgnoreCase(key)) {
                        map.put("Serial", value);
                    }
                }
            }
        } catch (IOException e) {
            Timber.e(e, "get cupinfo file error");
        }


        return map;
    }

    /**
     * Missing info objects leave their keys out. Brand and model default to "--" and most hardware
     * values to "", but board, android_id and several other build values can be null in the map.
     */
    public Map<String, String> collectDeviceInfoMap() {
        Map<String, String> map = new HashMap<String, String>();
        if (buildInfo != null) {
            map.put("android_version", buildInfo.getAndroidVersion());
            map.put("sdk", String.valueOf(buildInfo.getSdkInt()));
            map.put("brand", DefaultValueUtils.orDefault(buildInfo.getBrand(), "--"));
            map.put("model", DefaultValueUtils.orDefault(buildInfo.getModel(), "--"));
            map.put("board", buildInfo.getBoard());
            map.put("device", buildInfo.getDevice());
            map.put("manufacturer", buildInfo.getManufacturer());
            map.put("fingerprint", buildInfo.getFingerprint());
            map.put("display", buildInfo.getDisplay());
            map.put("build_type", buildInfo.getType());
            map.put("user", buildInfo.getUser());
            map.put("host", buildInfo.getHost());
            map.put("build_utc", String.valueOf(buildInfo.getBuildTimeUtc()));
            map.put("tags", buildInfo.getTags());
            map.put("build_id", buildInfo.getBuildId());
            map.put("hardware", buildInfo.getHardware());
            map.put("bootloader", buildInfo.getBootloader());
        }

        if (hardwareInfo != null) {
            map.put("e_mac", DefaultValueUtils.orDefault(hardwareInfo.getEthernetMac(), ""));
            map.put("w_mac", DefaultValueUtils.orDefault(hardwareInfo.getWifiMac(), ""));
            map.put("b_mac", DefaultValueUtils.orDefault(hardwareInfo.getBluetoothMac(), ""));
            map.put("cpu_hardware", DefaultValueUtils.orDefault(hardwareInfo.getCpuHardware(), ""));
            map.put("cpu_serial", DefaultValueUtils.orDefault(hardwareInfo.getCpuSerial(), ""));
            map.put("ram_size", String.valueOf(hardwareInfo.getRamSize()));
            map.put("rom_size", String.valueOf(hardwareInfo.getRomSize()));
            map.put("cpuinfo", DefaultValueUtils.orDefault(hardwareInfo.getCpuInfo(), ""));
            map.put("imei", DefaultValueUtils.orDefault(hardwareInfo.getImei(), ""));
            map.put("android_id", hardwareInfo.getAndroidId());
        }
        return map;
    }

    public HardwareInfo getHardwareInfo() {
        return hardwareInfo;
    }

    /**
     * Takes the last run of digits on the first line of /proc/meminfo; for example, "MemTotal:
     * 2048000 kB" gives 2048000, in the file's kB units. Any error, including a line with no
     * digits that makes parseLong fail on "", gives 0.
     */
    public long readTotalMemory() {
        long total = 0;
        try {
            if (!new File("/proc/meminfo").exists()) {
                return 0;
            }
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String line = reader.readLine();
            Pattern pattern = Pattern.compile("(\\d+)");
            Matcher matcher = pattern.matcher(line);
            String temp = "";
            while (matcher.find()) {
                temp = matcher.group(1);
            }
            reader.close();
            total = Long.parseLong(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Total external storage in units of 1024 bytes. For example, blocks of 4096 bytes × 1,000,000
     * blocks / 1024 = 4,000,000. Older APIs cast to long before multiplying so that the int
     * product cannot overflow. Any error gives 0.
     */
    public long readStorageSize() {
        long size = 0;
        try {
            if (!new File(Environment.getExternalStorageDirectory().getPath()).exists()) {
                return 0;
            }
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                size = stat.getBlockSizeLong() * stat.getBlockCountLong() / 1024;
            } else {
                size = (long) stat.getBlockSize() * stat.getBlockCount() / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * True only when both info objects exist and the brand and IMEI equal the fixed strings.
     */
    public boolean isEtvDevice() {
        return buildInfo != null && hardwareInfo != null && "ETV".equals(buildInfo.getBrand()) && "352005048247251".equals(hardwareInfo.getImei());
    }

    /**
     * Refreshes only the Wi-Fi and Bluetooth MACs; the Ethernet MAC keeps its startup value.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNetworkEvent(NetworkStatus status) {
        if (status.isConnected()) {
            if (hardwareInfo != null) {
                hardwareInfo.setWifiMac(NetworkConfig.getInstance().getWifiMac());
                hardwareInfo.setBluetoothMac(NetworkConfig.getInstance().getBluetoothMac());
            }
        }
    }
}
