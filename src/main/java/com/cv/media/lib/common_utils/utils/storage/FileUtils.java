/*
 * Stateless static helpers. Deletion recurses through directories, copies and writes replace the
 * target's content, and getExtension works on the name alone.
 */
package com.cv.media.lib.common_utils.utils.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the download, log and account code.
 */
public class FileUtils {

    /** Deletes the file, or the directory with everything in it; true when nothing is left. */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    /**
     * Children are deleted first, because a directory delete fails while anything remains in it.
     * Their results are ignored; a leftover child makes the final delete fail.
     */
    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // A path that never existed also counts as success, since nothing is left.
        return file.delete() || !file.exists();
    }

    /** Copies the content of src into dst, replacing it. */
    public static void copy(File src, File dst) throws IOException {
        // The source is opened first, so a missing source throws before dst is opened and
        // truncated. The resources close in reverse order.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        copy(src, dst);
    }

    /** The part of the name after the last dot, "" when there is none. */
    public static String getExtension(String fileName) {
        // The last dot decides: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", "README" gives
        // "".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** Writes the text as UTF-8, replacing the file's content. */
    public static void writeText(File file, String text) throws IOException {
        // An existing file is truncated; a missing parent directory makes FileOutputStream throw.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
