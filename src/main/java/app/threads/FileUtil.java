/*
 * Measures and removes files on disk. The size helpers add up the lengths of a directory's direct
 * children, and one of them counts only names ending in ".data". The delete helper removes a tree
 * depth-first, deleting children before their parent.
 */
package app.threads;

import java.io.File;

public class FileUtil {
    public static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            // Only one level is summed: a subdirectory child adds the length of its own entry, not
            // the lengths of its contents.
            for (File child : file.listFiles()) {
                size += child.length();
            }
            return size;
        }
        return file.length();
    }

    public static long getDataFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            for (File child : file.listFiles()) {
                if (child.getName().endsWith(".data")) {
                    size += child.length();
                }
            }
            return size;
        } else if (file.getName().endsWith(".data")) {
            return file.length();
        } else {
            // -1 marks a plain file that is not a .data file, which keeps it distinct from an
            // empty data file's 0.
            return -1;
        }
    }

    public static void deleteRecursively(File entry) {
        if (entry != null && entry.exists()) {
            if (entry.isDirectory()) {
                for (File child : entry.listFiles()) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                        child.delete();
                    } else {
                        child.delete();
                    }
                }
                entry.delete();
                return;
            }
            entry.delete();
        }
    }
}
