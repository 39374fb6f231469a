/*
 * Builds absolute directory paths as strings, all but getRootDir ending in a separator, without
 * creating any directory. Most getters append a fixed folder name to getAppDataDir, which puts the
 * static appId under the app's data directory, so setAppId must run before them. getStorageDir
 * chooses between shared external storage and the app-specific external files directory, based on
 * isLegacyStorage and the storage permission. getSnDir builds on getStorageDir rather than on the
 * data directory.
 */
package com.cv.media.lib.common_utils.utils.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.cv.media.lib.common_utils.permission.PermissionUtils;
import com.cv.media.lib.common_utils.permission.Permissions;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.mm.droid.livetv.util.StringUtils;

import java.io.File;

/** 文 件 路 径 工 具 类 */
public class StoragePaths {

    /**
     * getSystemPath and getOdmPath return these fixed roots as they are; no method here changes
     * them.
     */
    private static String systemPath = "/system/";
    private static String odmPath = "/odm/";

    /**
     * Read by getAppDataDir, getStorageDir and getSnDir; it stays null until setAppId succeeds.
     */
    private static String appId;

    /**
     * Unlike the other getters, this returns the data directory without a trailing separator.
     */
    public static String getRootDir(Context context) {
        File filesDir = androidx.core.content.ContextCompat.getDataDir(context);
        return filesDir.getAbsolutePath();
    }

    /**
     * 获取缓存文件夹
     */
    public static String getCacheDir(Context context) {
        // The trailing separator lets callers append a file name directly.
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * 获取cloud文件夹
     */
    public static String getCloudDir(Context context) {
        return getAppDataDir(context) + "cloud" + File.separator;
    }

    /**
     * 获取崩溃日志路径
     *
     * @param context 上下文
     * @return 崩溃日志路径
     */
    public static String getCrashDir(Context context) {
      return getAppDataDir(context) + "crash" + File.separator;
    }

    /**
     * Checks run in order: legacy storage mode, then storage permission and a non-null external
     * root, which gives <external root>/<appId>/. A failed check or any exception falls through to
     * the app-specific directory below.
     */
    public static String getStorageDir() {
        if (isLegacyStorage()) {
            try {
                if (PermissionUtils.hasPermission(AppContextHolder.getContext(), Permissions.STORAGE)  && (Environment.getExternalStorageDirectory() != null)) {
                    return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appId +
                            File.separator;
                }
            } catch (Exception e) {
            }
        }
        // Uses appId as the folder type, so this path also depends on setAppId having run.
        return getAppFilesDir(appId);
    }

    /**
     * typeName names the subfolder. If getExternalFilesDir returns null, for example when external
     * storage is unavailable, getAbsolutePath throws, and the catch builds <filesDir>/<typeName>/
     * instead.
     */
    public static String getAppFilesDir(String typeName) {
        try {
            // 获取应用外部文件目录下的typeName子目录，失败时退回内部文件目录
            File externalFilesDir = AppContextHolder.getContext().getExternalFilesDir(typeName);
            return externalFilesDir.getAbsolutePath() + File.separator;
        } catch (Exception e) {
            File filesDir = AppContextHolder.getContext().getFilesDir();
            return filesDir.getAbsolutePath() + File.separator + typeName + File.separator;
        }
    }

    /**
     * 获取first_screen目录
     */
    public static String getFirstScreenDir(Context context) {
        return getAppDataDir(context) + "first_screen" + File.separator;
    }

    /**
     * 获取log文件夹
     */
    public static String getLogDir(Context context) {
        return getAppDataDir(context) + "log" + File.separator;
    }

    /**
     * 获取Metric文件夹
     */
    public static String getMetricDir(Context context) {
        return getAppDataDir(context) + "metric" + File.separator;
    }

    /**
     * 获取odm路径
     */
    public static String getOdmPath() {
        return odmPath;
    }

    /**
     * 获取Ota目录
     *
     * @param context 上下文
     * @return Ota目录路径
     */
    public static String getOtaDir(Context context) {
        return getAppDataDir(context) + "ota" + File.separator;
    }

    /**
     * 获取cdn缓存目录
     * @param context 上下文
     * @return 缓存目录路径
     */
    public static String getCdnCacheDir(Context context) {
        // Sits directly under the data directory, outside the appId folder: <data dir>/cdn/cache/.
        return androidx.core.content.ContextCompat.getDataDir(context).getAbsolutePath() + File.separator + "cdn" + File.separator
                + "cache" +File.separator;
    }

    /**
     * 获取pm缓存根目录
     * @param context 上下文
     * @return pm包缓存路径
     */
    public static String getPmCacheDir(Context context) {
        // Same layout as the cdn cache: <data dir>/pm/cache/, outside the appId folder.
        return androidx.core.content.ContextCompat.getDataDir(context).getAbsolutePath() + File.separator + "pm" + File.separator
                + "cache" +File.separator;
    }

    /**
     * 获取以appId命名的应用数据目录
     */
    public static String getAppDataDir(Context context) {
        // For example, appId "tv" gives <data dir>/tv/, and getLogDir then gives <data
        // dir>/tv/log/.
        return androidx.core.content.ContextCompat.getDataDir(context).getAbsolutePath() + File.separator + appId + File.separator;
    }

    /**
     * 获取purecache缓存文件夹
     *
     * @param context 上下文
     */
    public static String getPureCacheDir(Context context) {
        return getAppDataDir(context) + "purecache" + File.separator;
    }

    public static String getRdnsDir(Context context) {
        // Sits directly under the data directory, with no appId folder.
        return androidx.core.content.ContextCompat.getDataDir(context).getAbsolutePath() + File.separator + "rdns" + File.separator;
    }

    /**
     * 获取ScreenSaver根目录
     *
     * @param context 上下文
     * @return ScreenSaver路径
     */
    public static String getScreenSaverDir(Context context) {
        return getAppDataDir(context) + "screen_saver"+ File.separator;
    }

    /**
     * 获取sn存储目录
     */
    public static String getSnDir() {
        // Follows getStorageDir, so sn ends up on shared storage or in the app-specific external
        // directory, depending on legacy mode and permission.
        return StoragePaths.getStorageDir() + File.separator + "sn" + File.separator;
    }

    public static String getSystemPath() {
        return systemPath;
    }

    /**
     * Throws when StringUtils.isEmpty reports the id as empty, and leaves any earlier appId
     * unchanged.
     */
    public static void setAppId(String appId) {
        if(StringUtils.isEmpty(appId)) {
            throw new RuntimeException("appId can't be null");
        }
        StoragePaths.appId = appId;
    }

    /**
     * Returns true below Android 10, and on newer versions only while the app still runs in legacy
     * external storage mode.
     */
    public static boolean isLegacyStorage() {
        // Android 10以下，或仍处于传统外部存储模式时返回true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        // Environment.isExternalStorageLegacy exists only from API 29, so it is reached only after
        // the version check has returned for older devices.
        if (Environment.isExternalStorageLegacy()) {
            return true;
        }
        return false;
    }
}
