/*
 * Delegates to StoragePaths.
 */
package com.cv.media.lib.common_utils.utils.storage;

import android.content.Context;

/**
 * Storage directories; see {@link StoragePaths}.
 */
public class StoragePathUtils {

    public static String getMetricDirPath(Context context) {
        return StoragePaths.getMetricDir(context);
    }
}
