/*
 * Walks a directory tree recursively and appends matches to a caller-owned list.
 */
package com.cv.media.lib.common_utils.utils.storage;

import java.io.File;
import java.util.List;

/**
 * Finds files by extension below a directory.
 */
public class FileCollector {

    /** Adds every file below dir whose extension is ext (case ignored) to files. */
    public static void collectFiles(String dir, String ext, List<File> files) {
        collect(new File(dir), ext, files);
    }

    private static void collect(File dir, String ext, List<File> files) {
        // listFiles returns null for a path that is not a directory or cannot be read, and that
        // branch is skipped.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, ext, files);
            } else if (FileUtils.getExtension(child.getName()).equalsIgnoreCase(ext)) {
                files.add(child);
            }
        }
    }
}
