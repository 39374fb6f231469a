/*
 * Delegates to FileUtils.getExtension.
 */
package com.cv.media.lib.common_utils.utils.storage;

/**
 * Parts of file names.
 */
public class FileNameUtils {

    public static String getExtension(String fileName) {
        return FileUtils.getExtension(fileName);
    }
}
