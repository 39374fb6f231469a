/*
 * Contract of the player module's offline cache. It adds an episode with its source, poster,
 * season, episode, quality and size, then queries, pauses, resumes and removes download tasks by
 * task id. Per-task operations return Observable<Boolean> results, while the bulk pause and resume
 * return nothing. Progress reaches a DownloadCallback set through setDownloadCallback and cleared
 * through clearDownloadCallback.
 */
package com.cv.media.c.interfaces.service.play;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import io.reactivex.Observable;
import java.util.List;

/**
 * Offline cache service of the player module, looked up through ARouter.
 */
public interface ICacheService extends IProvider {
    int countByStatus(long now, int state);

    /**
     * The CacheListener receives the request's result code, separately from the
     * Observable<Boolean> the method returns.
     */
    Observable<Boolean> addCache(CloudPlaySource playSource, String vodSrc, long showId, String vodName, String posterUrl, int season, int episode, int quality, String format, String posterFormat, long size, String showName, String episodeName, double duration, String playHeader, CacheListener listener);

    boolean isFinished(String cachePath, int cacheVersion, int height);

    boolean isDownloading(String cachePath, int cacheVersion, int height);

    boolean hasDownloadingFormat(long now, String format);

    int countByRange(long time, int quality);

    Observable<List<DownloadInfo>> getAllDownloads();

    Observable<Boolean> resumeDownload(String taskId);

    Observable<Boolean> pauseDownload(String taskId);

    Observable<Boolean> removeDownload(String taskId);

    Observable<Boolean> deleteAllDownloads();

    void pauseAllDownloads();

    void resumeAllDownloads();

    void setDownloadCallback(DownloadCallback callback);

    void clearDownloadCallback();

    boolean isCached(PlayInfo playInfo, String quality);

    boolean removeEpisodeDownload(long cp_id, int season, int episode, String quality);
}
