/*
 * Contract for a cloud playback download task. On top of TaskControl's lifecycle it exposes a
 * status stream, its download settings, readiness, the play source, the cache file, the URL and
 * range updates.
 */
package app.cloud.play;

import com.cv.media.core.dao.enums.DownloadStatus;
import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.server.model.CloudPlaySource;

import io.reactivex.Observable;

import java.io.File;

public interface CloudPlayTask extends TaskControl {
    Observable<DownloadStatus> observeItems();

    DownloadInfo getConfig();

    boolean isReady();

    void setSource(CloudPlaySource cloudPlaySource);

    File getCacheFile();

    String getUrl();

    void updateRange(long start, long end, long total, int index, int count);
}
