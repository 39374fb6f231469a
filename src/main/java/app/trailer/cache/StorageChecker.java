package app.trailer.cache;

import com.cv.media.lib.common_utils.utils.storage.StorageUtils;

public class StorageChecker {
    /**
     * True only when free space exceeds 800 MB, as 2 * 400 in getFreeSpaceMb units.
     */
    public static boolean hasEnoughStorage() {
        return StorageUtils.getFreeSpaceMb() > 2 * 400;
    }
}
