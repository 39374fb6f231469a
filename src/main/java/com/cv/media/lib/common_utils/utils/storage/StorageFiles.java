/*
 * Delegates to FileUtils.writeText.
 */
package com.cv.media.lib.common_utils.utils.storage;

import java.io.File;
import java.io.IOException;

/**
 * Text files in the app's storage directory.
 */
public class StorageFiles {

    public static void writeText(File file, String text) throws IOException {
        FileUtils.writeText(file, text);
    }
}
