package app.cloud.play;

import com.cv.media.core.dao.status.DownloadStatus;
import com.cv.media.core.dao.download.DownloadInfo;
import com.cv.media.server.model.CloudPlaySource;

import f.a.k_2;

import java.io.File;

/**
 * A playback download task that adds source, cache file and byte-range reporting on top of the
 * basic task controls.
 */
public interface CloudPlayTask extends TaskControl {
    k_2<DownloadStatus> observeItems();

    DownloadInfo getConfig();

    boolean isReady();

    void setSource(CloudPlaySource cloudPlaySource);

    File getCacheFile();

    String getUrl();

    /**
     * Reports the byte span start to end of total, as item index out of count.
     */
    void updateRange(long start, long end, long total, int index, int count);
}
