/*
 * Holds the app's storage directory paths, computed once when the class is loaded from external
 * storage and the app data directory. Directory names depend on AppVersionUtil.isPackageNameMatch.
 * appDir reads AppContext in a static initializer, so the application context must exist before
 * this class is first used. getPreferredRootDir picks the rxst directory when it exists and the
 * live TV directory otherwise.
 */
package com.mm.droid.livetv.util;

import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

import com.mm.droid.livetv.AppContext;

/**
 * File Paths Util
 */
public class StoragePaths {

    private static String rootDirName = AppVersionUtil.isPackageNameMatch() ? "live_tv" : "tve";

    private static String liveTvDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + (AppVersionUtil.isPackageNameMatch() ? "live_tv" : "tve") + File.separator;


    /**
     * When the package matches, this is the same path as liveTvDir; otherwise it is the hidden
     * .Rxst directory.
     */
    private static String rxstDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + (!AppVersionUtil.isPackageNameMatch() ? ".Rxst" : "live_tv") + File.separator;

    private static String appDir = ContextCompat.getDataDir(AppContext.getAppContext()).getAbsolutePath() + File.separator + rootDirName + File.separator;

    private static String logDir = appDir + "log" + File.separator;

    private static String plogDir = appDir + "plog" + File.separator;

    public static void clearPlogDir() {
       // Only creates plogDir and its parents when they are missing; nothing inside is deleted,
       // and errors are ignored.
       File plogDirFile = new File(plogDir);
        try {
            org.apache.commons.io.FileUtils.forceMkdir(plogDirFile);
        } catch (Exception e) {
            // 忽略
        }
    }
    /**
     * 外部存储已挂载时返回外部缓存目录，否则返回内部缓存目录
     */
    public static File getAppCacheDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return AppContext.getAppContext().getExternalCacheDir();
        }
        return AppContext.getAppContext().getCacheDir();
    }



    /**
     * rxst 目录存在时返回该目录，否则返回外部存储下的根目录
     */
    public static String getPreferredRootDir() {
        if (new File(rxstDir).exists()) {
            return rxstDir;
        }
        return liveTvDir;
    }

    public static String getRxstDir() {
        return rxstDir;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static String getMetricDir() {
        // Built on every call rather than cached like the log directories.
        return appDir + "metric" + File.separator;
    }

    public static String getPlogDir() {
        return plogDir;
    }
}
