/*
 * Both methods are static and stateless. The MAC comes from the kernel's sysfs files, with
 * Ethernet tried before Wi-Fi.
 */
package com.cv.media.lib.common_utils.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Identifiers of the box for NetworkMonitor: a separate device id, and the MAC address.
 */
public class DeviceIdUtils {

    /**
     * The box's own device id. This build reads none, so it is empty and NetworkMonitor
     * identifies the box by its MAC.
     */
    public static String getDeviceId() {
        return "";
    }

    /**
     * The Ethernet MAC, else the Wi-Fi MAC, as the kernel reports it ("aa:bb:cc:dd:ee:ff");
     * empty when neither can be read.
     */
    public static String getMacAddress(Context context) {
        // Only an empty result moves on to wlan0, so a readable eth0 always wins, even when that
        // interface is down.
        String mac = readLine("/sys/class/net/eth0/address");
        if (mac.isEmpty()) {
            mac = readLine("/sys/class/net/wlan0/address");
        }
        return mac;
    }

    private static String readLine(String path) {
        // Only the first line is read, and it is trimmed of the trailing newline the kernel
        // writes.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
