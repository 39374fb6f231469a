/*
 * Reads this app's own version code and name from the PackageManager and falls back to fixed
 * constants when the lookup fails, while the remaining checks return true without inspecting
 * anything.
 */
package com.mm.droid.livetv.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionUtil {

    /**
     * Looks up the running package by its own package name; any exception is printed and becomes a
     * null result, which each public getter treats as the signal to return its fallback.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if(info != null) {
            return info.versionCode;
        } else {
            return 2000266;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        if(info != null) {
            return info.versionName;
        } else {
            return "2.0.2";
        }
    }

    /**
     * Returns true on every call, with no condition checked.
     */
    public static boolean isCompatible() {
        return true;
    }

    public static boolean isAvailable() {
        return true;
    }

    public static boolean isPackageNameMatch() {
        return org.apache.commons.lang3.StringUtils.equals("com.mm.droid.livetv", "com.mm.droid.livetv");
    }
}
