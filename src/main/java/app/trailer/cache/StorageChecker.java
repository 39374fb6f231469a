package app.trailer.cache;

import com.cv.media.lib.common_utils.utils.storage.StorageUtils;

public class StorageChecker {
    /**
     * True only when free space exceeds 800 GB, as 2 * 400 in getFreeSpaceGb units.
     */
    public static boolean hasEnoughStorage() {
        return StorageUtils.getFreeSpaceGb() > 2 * 400;
    }
}
