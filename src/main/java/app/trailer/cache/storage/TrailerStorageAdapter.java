package app.trailer.cache.storage;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.common_utils.utils.storage.StorageUtils;

import java.io.File;

/**
 * Keeps the preloaded trailers in a "trailer" folder of the app cache directory.
 */
public class TrailerStorageAdapter implements CaptionAdapter {

    /**
     * Free space, in the megabytes of StorageUtils.getFreeSpaceMb, that must stay left after a
     * download; the same floor StorageChecker asks before any download starts.
     */
    private static final int RESERVED_SPACE = 2 * 400;

    @Override
    public String getCacheDir() {
        File dir = new File(StoragePaths.getCacheDir(AppContextHolder.getContext()), "trailer");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    @Override
    public boolean isOverLimit(int sizeMb) {
        return StorageUtils.getFreeSpaceMb() - sizeMb < RESERVED_SPACE;
    }
}
