/*
 * Gathers device identifiers and hardware details. collectBuildInfo reads several system
 * properties plus the raw bytes of /proc/cpuinfo into a BuildInfo. collectDeviceInfo builds a flat
 * string map for reporting: trimmed IMEI and MACs, Android version, firmware property, gateway
 * addresses, an MD5 of a configurable file, and /proc/cpuinfo parsed into JSON. Both methods use
 * NetworkConfig, SharedPrefs and SystemPropertyReader. sendIpcBroadcast is a separate helper that
 * sends an app broadcast intent.
 */
package com.mm.droid.livetv.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.Md5Utils;
import app.core.SharedPrefs;
import app.core.SystemPropertyReader;
import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.service.network.NetworkConfig;
import logging.Logger;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.tuple.Triple;

public class DeviceInfoCollector {
    public static class BuildInfo {
        private String region;
        private String platform;
        private String model;
        private String customer;
        private String cpuInfo;

        public String getCpuInfo() {
            return cpuInfo;
        }

        public String getPlatform() {
            return platform;
        }

        public void setCpuInfo(String cpuInfo) {
            this.cpuInfo = cpuInfo;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }

    public static BuildInfo collectBuildInfo(Context context) {
        String platform = SystemPropertyReader.getProperty(context, "ro.product.platform");
        String customer = SystemPropertyReader.getProperty(context, "ro.build.customer");
        String model = SystemPropertyReader.getProperty(context, "ro.product.model");
        // Only region has a fallback, "US"; the other properties are taken as SystemPropertyReader
        // returns them.
        String region = SystemPropertyReader.getPropertyWithDefault(context, "ro.product.locale.region", "US");
        String cpuInfo = readCpuInfo();

        Log.i("getBuildInfo", "platform" + platform);

        BuildInfo bi = new BuildInfo();
        bi.setRegion(region);
        bi.setPlatform(platform);
        bi.setCustomer(customer);
        bi.setModel(model);
        bi.setCpuInfo(cpuInfo);
        return bi;
    }

    private static String readCpuInfo() {
        // Goes through readFileBytes, so the text is limited to what one read call returns, at
        // most 2048 bytes.
        byte[] cpuBuffer = readFileBytes("/proc/cpuinfo");
        return new String(cpuBuffer);
    }

    public static Map<String, String> collectDeviceInfo() {
        // imei, AndroidID, SystemVersion - Build.VERSION.RELEASE, EthernetMAC, WiFiMAC, FIRMWARE
        // "ro.product.firmware"
        String IMEI = org.apache.commons.lang3.StringUtils.trimToEmpty(NetworkConfig.getInstance().getImei());
        String SystemVersion = org.apache.commons.lang3.StringUtils.trimToEmpty(Build.VERSION.RELEASE);
        String EthernetMAC = org.apache.commons.lang3.StringUtils.trimToEmpty(NetworkConfig.getInstance().getEthMac());
        // The live WiFi MAC is used when it is non-blank after trimming; otherwise the decrypted
        // "wm" preference is used, defaulting to "".
        String WiFiMAC = org.apache.commons.lang3.StringUtils.defaultIfEmpty(org.apache.commons.lang3.StringUtils.trimToEmpty(NetworkConfig.getInstance().getWifiMac()), SharedPrefs.getDecryptedString("wm", ""));
        String SpecialVal = readSpecialVal();


        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("IMEI", IMEI);
        // Unlike the neighbouring values, AndroidID is stored untrimmed.
        deviceInfo.put("AndroidID", NetworkConfig.getInstance().getAndroidId());
        deviceInfo.put("SystemVersion", SystemVersion);
        deviceInfo.put("EthernetMAC", EthernetMAC);
        deviceInfo.put("WiFiMAC", WiFiMAC);
        deviceInfo.put("FIRMWARE", SystemPropertyReader.getProperty(AppContext.getAppContext(), "ro.product.firmware"));
        deviceInfo.put("SpecialVal", SpecialVal);
        // The triple's left, middle and right values become LocalIP, GwIP and GwMAC.
        Triple<String, String, String> triple = NetworkConfig.getInstance().getGatewayInfo(NetworkConfig.getInstance().getNetworkType());

        deviceInfo.put("LocalIP", triple.getLeft());
        deviceInfo.put("GwIP", triple.getMiddle());
        deviceInfo.put("GwMAC", triple.getRight());

        File cpuInfo = new File("/proc/cpuinfo");
        if (cpuInfo.exists()) {
            try {
                String cpuInfoStr = IOUtils.toString(new FileInputStream(cpuInfo));
                Logger.d("cpuInfo:%s", cpuInfoStr);
                LineNumberReader lineReader = new LineNumberReader(new StringReader(cpuInfoStr));
                Map<String, Object> cpuInfoMap = new HashMap<String, Object>();
                String line = null;
                while ((line = lineReader.readLine()) != null) {
                    // Only lines that split into exactly two parts are used. "a : b : c" gives
                    // three parts and is skipped; "flags :" gives one part, because split drops
                    // trailing empty strings, so keys with empty values are dropped too.
                    String[] pair = line.split(":");
                    if (pair.length == 2) {
                        String key = org.apache.commons.lang3.StringUtils.trimToEmpty(pair[0]);
                        String val = org.apache.commons.lang3.StringUtils.trimToEmpty(pair[1]);

                        // A numeric value is what starts a per-CPU block: "processor : 0" opens
                        // one, while "Processor : ARMv7 rev 1" falls through to the top-level map.
                        if ("processor".equalsIgnoreCase(key) && org.apache.commons.lang3.StringUtils.isNumeric(val)) {
                            Map<String, Object> cpuMap = new HashMap<>();
                            cpuMap.put(key, val);

                            // Every block is added to one shared "processors" list, which is
                            // created when the first block is found.
                            Object cpuList = cpuInfoMap.get("processors");
                            List<Map<String, Object>> cpus;
                            if (cpuList != null && cpuList instanceof List) {
                                cpus = (List) cpuList;
                            } else {
                                cpus = new ArrayList<>();
                                cpuInfoMap.put("processors", cpus);
                            }

                            // 一个处理器的信息块以空行或文件结尾结束
                            while (true) {
                                line = lineReader.readLine();
                                if (org.apache.commons.lang3.StringUtils.isEmpty(line)) {
                                    cpus.add(cpuMap);
                                    break;
                                }
                                pair = line.split(":");
                                if (pair.length == 2) {
                                    key = org.apache.commons.lang3.StringUtils.trimToEmpty(pair[0]);
                                    val = org.apache.commons.lang3.StringUtils.trimToEmpty(pair[1]);
                                    cpuMap.put(key, val);
                                }
                            }
                            // Skips the top-level put, so "processor" is stored only inside its
                            // block map.
                            continue;
                        }
                        // A repeated top-level key keeps its last value.
                        cpuInfoMap.put(key, val);
                    }
                }
                // The shape is e.g.
                // {"Hardware":"X","processors":[{"processor":"0","BogoMIPS":"..."},...]}.
                deviceInfo.put("CPUInfo", new Gson().toJson(cpuInfoMap));
            } catch (Exception e) {
                // On any failure CPUInfo is simply absent, and the other keys are still returned.
                Logger.e(e, "get cpuInfo failed");
            }

        }
        return deviceInfo;
    }

    private static String readSpecialVal() {
        // The path comes from an encrypted preference with a built-in default; an empty path or a
        // missing file yields "" instead of a hash.
        String specialValFilePath = SharedPrefs.getDecryptedString("special_val_file", "/system/xbin/fsdaemon");
        if (TextUtils.isEmpty(specialValFilePath)) {
            return "";
        }
        File specialValFile = new File(specialValFilePath);
        if (!specialValFile.exists()) {
            return "";
        }
        String specialValMd5 = Md5Utils.fileMd5(specialValFile);
        return specialValMd5;
    }

    /**
     * Returns null when the file is missing, when the first read returns no bytes, or on
     * IOException. Otherwise it returns a copy of the bytes from that single read, at most 2048.
     */
    public static byte[] readFileBytes(String path) {
        byte[] bytes = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[2048];

                int read = in.read(buffer);
                if (read > 0) {
                    byte lastByte = buffer[read - 1];
                    bytes = new byte[read];
                    System.arraycopy(buffer, 0, bytes, 0, read);
                }
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static void sendIpcBroadcast(String uid, String qrcode_id) {
        Intent intent = new Intent("com.mm.droid.livetv.IPC");
        intent.putExtra("type", uid);
        intent.putExtra("bus_id", qrcode_id);
        intent.setData(Uri.parse("liveipc://ipc"));
        AppContext.getAppContext().sendBroadcast(intent);
    }
}
