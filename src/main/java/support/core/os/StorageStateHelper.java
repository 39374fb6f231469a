package support.core.os;

import android.os.Environment;

import java.io.File;

/**
 * Storage state of a volume on systems without Environment.getStorageState: a readable directory
 * counts as mounted.
 */
public class StorageStateHelper {

    public static String getStorageState(File path) {
        if (path.exists() && path.isDirectory() && path.canRead()) {
            return path.canWrite() ? Environment.MEDIA_MOUNTED : Environment.MEDIA_MOUNTED_READ_ONLY;
        }
        return Environment.MEDIA_UNMOUNTED;
    }
}
