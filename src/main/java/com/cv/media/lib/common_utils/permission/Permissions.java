package com.cv.media.lib.common_utils.permission;

import android.Manifest;

/**
 * Groups of runtime permissions the app asks for together.
 */
public class Permissions {

    /** Reading and writing the shared storage (downloads, logs, subtitles). */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
