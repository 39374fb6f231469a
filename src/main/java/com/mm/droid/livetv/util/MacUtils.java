/*
 * Reads the device MAC address once, turns it into lowercase text without separators, and caches
 * it in a static field. getMacHash derives its value from that cached result and caches it as
 * well.
 */
package com.mm.droid.livetv.util;

import android.text.TextUtils;

import com.mm.droid.livetv.service.network.NetworkConfig;
import timber.log.Timber;

/**
 * MAC 工具：读取设备 MAC 地址并缓存。
 */
public class MacUtils {

    private static String cachedMac;
    private static String cachedMacHash;

    /**
     * 获取设备 MAC 地址（小写、无分隔符）。
     * 优先读 sysfs，回退到 NetworkManager。无匹配返回空字符串（不返回 null）。
     */
    public static String getMac() {
        if (cachedMac != null) {
            return cachedMac;
        }

        String mac = null;
        // 主策略：sysfs /sys/class/net/eth0/address
        try {
            // Only eth0 is read from sysfs. Any failure, including a missing file, falls back to
            // NetworkConfig's Ethernet address and then to its Wi-Fi address.
            java.io.FileInputStream fis = new java.io.FileInputStream("/sys/class/net/eth0/address");
            // Seventeen bytes fit the colon form, for example aa:bb:cc:dd:ee:ff, which normalises
            // to aabbccddeeff.
            byte[] buffer = new byte[17];
            fis.read(buffer, 0, 17);
            mac = new String(buffer);
            fis.close();
        } catch (Exception e) {
            Timber.e(e, "MACUtils getMac by file error, try NetworkManager!");
            mac = NetworkConfig.getInstance().getEthMac();
            if (TextUtils.isEmpty(mac)) {
                mac = NetworkConfig.getInstance().getWifiMac();
            }
        }

        if (TextUtils.isEmpty(mac)) {
            Timber.e("MACUtils getMac return empty!");
            // The empty result is not cached, so the next call tries the lookup again.
            return "";
        }

        // 格式化：去除 : 与 - 分隔符，转小写
        if (mac.contains(":")) {
            mac = mac.replace(":", "").trim();
        }
        if (mac.contains("-")) {
            mac = mac.replace("-", "").trim();
        }
        cachedMac = mac.toLowerCase();
        return cachedMac;
    }

    /**
     * 获取由 MAC 地址派生的值并缓存；MAC 为空时返回空字符串。
     */
    public static String getMacHash() {
        if (cachedMacHash != null) {
            return cachedMacHash;
        }

        String mac = getMac();
        if (org.apache.commons.lang3.StringUtils.isEmpty(mac)) {
            // This early return also leaves cachedMacHash null, so the value is computed once a
            // MAC becomes available.
            return "";
        }
        cachedMacHash = app.core.Md5Utils.md5Hex(mac);
        return cachedMacHash;
    }
}
