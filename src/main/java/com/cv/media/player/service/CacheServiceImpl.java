package com.cv.media.player.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.dao.download.DownloadInfo;
import com.cv.media.c.interfaces.service.play.CacheListener;
import com.cv.media.c.interfaces.service.play.DownloadCallback;
import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.m.player.download.CloudDownloadTransferManager;
import com.cv.media.m.player.util.PlaySourceHelper;

import app.log.Logger;
import app.prefs.PreferenceStore;
import app.cache.CacheManager;

import f.a.b0.a_2;
import f.a.k_2;
import f.a.m_2;
import f.a.n_2;
import f.a.x.f_2;

import java.util.List;

@Route(path = "/play/s_cache")
public class CacheServiceImpl implements ICacheService {
    private static final String TAG = "a";

    @Override
    public void init(Context context) {
    }

    @Override
    public int countByStatus(long now, int state) {
        return CacheManager.getInstance().countByStatus(now, state);
    }

    /**
     * Runs on the scheduler given to Z and always emits exactly one value and then completes;
     * false means the task was not added or an error was swallowed.
     */
    @Override
    public k_2<Boolean> addCache(CloudPlaySource playSource,
                                          String vodSrc, long showId,
                                          String vodName,
                                          String posterUrl, int season,
                                          int episode, int quality,
                                          String format, String posterFormat,
                                          long size, String showName,
                                          String episodeName,
                                          double duration,
                                          String playHeader,
                                          CacheListener listener) {
        return k_2.j(new n_2<Boolean>() {
            @Override
            public void a(m_2<Boolean> emitter) throws Exception {
                boolean ret = false;
                try {
                    // Limit defaults to 100 tasks when the preference is unset; the add is refused
                    // once the task count reaches it.
                    int downloadSize = PreferenceStore.getInstance().getInt("ui_local_cache_size", 100);
                    int taskCount = CacheManager.getInstance().getTaskCount();
                    // Check and add are separate steps, so two concurrent calls can both pass at
                    // count 99 and overshoot the limit.
                    if (taskCount < downloadSize) {
                        ret = CloudDownloadTransferManager.getInstance().addDownload(playSource, vodSrc, showId,
                                vodName, posterUrl, season, episode, quality, format, posterFormat,
                                size, showName, episodeName, duration, playHeader, listener);
                    } else {
                        // local cache limit reached
                        listener.onResult(3);
                    }
                } catch (Exception e) {
                    // Errors never reach the subscriber; they only appear in the log, and false is
                    // emitted.
                    e.printStackTrace();
                    Logger.error(TAG, "add cache failed!!!");
                }
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).Z(a_2.b());

    }

    @Override
    public boolean isFinished(String cachePath, int cacheVersion, int height) {
        return CacheManager.getInstance().isFinished(cachePath, cacheVersion, height);
    }

    @Override
    public boolean isDownloading(String cachePath, int cacheVersion, int height) {
        return CacheManager.getInstance().isDownloading(cachePath, cacheVersion, height);
    }

    @Override
    public boolean hasDownloadingFormat(long now, String format) {
        List<DownloadInfo> downloadingTasks = CacheManager.getInstance().getTasksBefore(now);
        return hasMatchingFormat(downloadingTasks, format);
    }

    @Override
    public int countByRange(long time, int quality) {
        return CacheManager.getInstance().countByRange(time, quality);
    }

    /**
     * Emits null rather than an empty list when reading tasks fails, so subscribers must
     * null-check.
     */
    @Override
    public k_2<List<DownloadInfo>> getAllDownloads() {
        return k_2.j(new n_2<List<DownloadInfo>>() {
            @Override
            public void a(m_2<List<DownloadInfo>> emitter) throws Exception {
                List<DownloadInfo> ret = null;
                try {
                    ret = CacheManager.getInstance().getAllTasks();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "get all download items failed!!!");
                }
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).Z(a_2.b());
    }

    /**
     * Tries a plain resume first; if that fails and the task still exists in the cache, it
     * restarts the task from its stored info.
     */
    @Override
    public k_2<Boolean> resumeDownload(String taskId) {
        return k_2.j(new n_2<Boolean>() {
            @Override
            public void a(m_2<Boolean> emitter) throws Exception {
                boolean ret = false;
                try {
                    ret = CloudDownloadTransferManager.getInstance().resumeDownload(taskId);
                    if (!ret) {
                        DownloadInfo task = CacheManager.getInstance().getTaskById(taskId);
                        if (task != null) {
                            // A non-null return from startDownload counts as success.
                            if (null != CloudDownloadTransferManager.getInstance().startDownload(task)) {
                                ret = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "resume download items failed!!!");
                }
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).Z(a_2.b());
    }

    /**
     * Like the other single-task calls, failures are swallowed and emitted as false.
     */
    @Override
    public k_2<Boolean> pauseDownload(String taskId) {
        return k_2.j(new n_2<Boolean>() {
            @Override
            public void a(m_2<Boolean> emitter) throws Exception {
                boolean ret = false;
                try {
                    ret = CloudDownloadTransferManager.getInstance().pauseDownload(taskId);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "pause download items failed!!!");
                }
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).Z(a_2.b());
    }

    @Override
    public k_2<Boolean> removeDownload(String taskId) {
        return k_2.j(new n_2<Boolean>() {
            @Override
            public void a(m_2<Boolean> emitter) throws Exception {
                boolean ret = false;
                try {
                    ret = CloudDownloadTransferManager.getInstance().deleteDownload(taskId);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "remove download items failed!!!");
                }
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).Z(a_2.b());
    }

    @Override
    public k_2<Boolean> deleteAllDownloads() {
        return k_2.j(new n_2<Boolean>() {
            @Override
            public void a(m_2<Boolean> emitter) throws Exception {
                boolean ret = false;
                try {
                    ret = CloudDownloadTransferManager.getInstance().deleteAllDownloads();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "delete all download items failed!!!");
                }
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).Z(a_2.b());
    }

    /**
     * Fire-and-forget: a single dummy item moves the work onto the scheduler given to K, and the
     * caller gets no result.
     */
    @Override
    public void pauseAllDownloads() {
        k_2.F(1)
                .K(a_2.b())
                .V(new f_2<Integer>() {
                    @Override
                    public void accept(Integer value) {
                        try {
                            CloudDownloadTransferManager.getInstance().pauseDownloads();
                        } catch (Exception e) {
                            Logger.error(TAG, "pause all download failed!!!");
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same one-item trick as pauseAllDownloads; errors are only logged.
     */
    @Override
    public void resumeAllDownloads() {
        k_2.F(1)
                .K(a_2.b())
                .V(new f_2<Integer>() {
                    @Override
                    public void accept(Integer value) {
                        try {
                            CloudDownloadTransferManager.getInstance().resumeDownloads();
                        } catch (Exception e) {
                            Logger.error(TAG, "resume all download failed!!!");
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void setDownloadCallback(DownloadCallback callback) {
        CloudDownloadTransferManager.getInstance().setCallback(callback);
    }

    @Override
    public void clearDownloadCallback() {
        // Passing null detaches the callback so the transfer manager no longer holds the caller.
        CloudDownloadTransferManager.getInstance().setCallback(null);
    }

    /**
     * Changes the caller's PlayInfo display mode as a side effect before the check.
     */
    @Override
    public boolean isCached(PlayInfo playInfo, String quality) {
        playInfo.setDisplayMode(quality);
        return PlaySourceHelper.isCached(playInfo);
    }

    @Override
    public boolean removeEpisodeDownload(long cp_id, int season, int episode, String quality) {
        return CloudDownloadTransferManager.getInstance().removeEpisodeDownload(cp_id, season, episode, quality);
    }

    /**
     * True as soon as any task's format passes isVisibleFor3d against the target; an empty list
     * gives false.
     */
    private boolean hasMatchingFormat(List<DownloadInfo> tasks, String targetFormat) {
        for (DownloadInfo task : tasks) {
            if (PlaySourceHelper.getInstance().isVisibleFor3d(task.getFormat(), targetFormat)) {
                return true;
            }
        }
        return false;
    }
}
