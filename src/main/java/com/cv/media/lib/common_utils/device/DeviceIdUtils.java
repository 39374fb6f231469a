/*
 * Reads the device id as the normalized MAC from NetworkMonitor, and gives its MD5 hex through
 * Md5Utils.
 */
package com.cv.media.lib.common_utils.device;

import com.cv.media.lib.common_utils.crypto.Md5Utils;

import app.device.info2.NetworkMonitor;

/**
 * The box's identity as the servers know it (see NetworkMonitor.getNormalizedMac).
 */
public class DeviceIdUtils {

    public static String getDeviceId() {
        return NetworkMonitor.getInstance().getNormalizedMac();
    }

    /** MD5 hex of the device id, to show without revealing it. */
    public static String getMd5DeviceId() {
        // The same id always hashes to the same 32 hex digits, so the value stays stable across
        // runs.
        return Md5Utils.md5(getDeviceId());
    }
}
