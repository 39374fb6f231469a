/*
 * Reports whether the app runs on an emulator by matching build strings against known emulator
 * markers.
 */
package com.cv.media.lib.common_utils.device;

import android.os.Build;

/**
 * Facts about the device itself.
 */
public class DeviceUtils {

    /** True when the build looks like the SDK emulator. */
    public static boolean isEmulator() {
        // One match is enough, so a real device whose product merely contains "sdk" is also
        // reported as an emulator.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
