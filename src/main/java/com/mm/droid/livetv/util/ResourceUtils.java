/*
 * Reads strings through the application context held by AppContext, picks fallbacks for missing
 * values, hands device info collection to DeviceInfoCollector, unwraps exception chains and
 * throttles repeated actions. Only isFastRepeat keeps state, the static lastActionTime, guarded by
 * synchronizing on the class.
 */
package com.mm.droid.livetv.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mm.droid.livetv.AppContext;

import java.util.Map;

/**
 * Small helpers of the live module: app strings, default values, the device info map sent with
 * requests and a key-repeat guard.
 */
public class ResourceUtils {

    private static long lastActionTime;

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return AppContext.getAppContext().getString(resId);
    }

    /**
     * The first string resource, formatted with the text of the second one.
     */
    public static String getFormattedString(int formatResId, int argResId) {
        return AppContext.getAppContext().getString(formatResId, getString(argResId));
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String orDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Unlike valueOrDefault and orDefault, which replace only null, this also replaces the empty
     * string.
     */
    public static String defaultIfEmpty(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static Map<String, String> getDeviceInfo() {
        return DeviceInfoCollector.collectDeviceInfo();
    }

    public static Throwable getRootCause(Throwable t) {
        Throwable root = t;
        // Stops at the deepest cause, or at a throwable that names itself as its cause; t must not
        // be null.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root;
    }

    /**
     * True when the last action came less than intervalMs ago; otherwise the action is recorded.
     */
    public static synchronized boolean isFastRepeat(long intervalMs) {
        // Uses time since boot, so wall-clock changes do not affect the check. A rejected call
        // leaves the stamp alone, so the window counts from the last accepted action.
        long now = SystemClock.elapsedRealtime();
        if (now - lastActionTime < intervalMs) {
            return true;
        }
        lastActionTime = now;
        return false;
    }
}
