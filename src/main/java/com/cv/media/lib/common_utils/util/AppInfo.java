/*
 * All methods are static and read through the context from AppContextHolder. The package info is
 * fetched once and cached; meta-data is looked up again on each call. When the context is missing
 * or the package cannot be found, the getters return 0 or "" instead of failing.
 */
package com.cv.media.lib.common_utils.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

/**
 * Version and distribution facts of the running app. Version code and name come from the package;
 * app key (the distribution channel), source id, app type and release type from the application's
 * manifest meta-data, empty when not declared.
 */
public class AppInfo {

    /**
     * Stays null until a lookup succeeds, so a call made before the context is available is simply
     * retried on the next call.
     */
    private static PackageInfo packageInfo;

    /**
     * synchronized so that threads racing on the first call do not each fetch and assign the
     * package info.
     */
    private static synchronized PackageInfo packageInfo() {
        if (packageInfo == null) {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        return packageInfo;
    }

    /**
     * There is no cache, so each call asks the PackageManager again.
     */
    private static String metaData(String key) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares none at all, and get returns null for an
            // absent key; both give "".
            Object value = metaData == null ? null : metaData.get(key);
            // Values the manifest stores as numbers come back as Integer or Float objects, so
            // String.valueOf turns 123 into "123".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 stands for unknown when no package info could be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Version code as a dotted version: the last two digits are the patch, the two before them the
     * minor, the rest the major (30102 becomes "3.1.2").
     */
    public static String formatVersion(long versionCode) {
        // Traced: 30102 / 10000 = 3, 30102 / 100 % 100 = 1, 30102 % 100 = 2, giving "3.1.2". Minor
        // and patch are not zero-padded, so 123 gives "0.1.23".
        return (versionCode / 10000) + "." + (versionCode / 100 % 100) + "." + (versionCode % 100);
    }

    /** Distribution channel key, e.g. the store the build is made for. */
    public static String getAppKey() {
        return metaData("APP_KEY");
    }

    public static String getChannel() {
        return getAppKey();
    }

    public static String getSourceId() {
        return metaData("SOURCE_ID");
    }

    public static String getAppType() {
        return metaData("APP_TYPE");
    }

    public static String getReleaseType() {
        return metaData("RELEASE_TYPE");
    }
}
