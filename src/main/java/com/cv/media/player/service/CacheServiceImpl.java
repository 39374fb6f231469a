/*
 * Implements the ICacheService routed at /play/s_cache. Queries over stored tasks go to
 * CacheManager, and starting, pausing, resuming and deleting downloads go to
 * CloudDownloadTransferManager. Most transfer-manager calls return a cold Observable that runs its
 * work on the RxJava io scheduler once subscribed and then emits a single value before completing.
 * An exception there is logged and leaves the default result rather than reaching onError.
 * pauseAllDownloads and resumeAllDownloads move their work onto an io thread and return at once,
 * giving the caller nothing to wait on.
 */
package com.cv.media.player.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.dao.model.DownloadInfo;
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

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

@Route(path = "/play/s_cache")
public class CacheServiceImpl implements ICacheService {
    private static final String TAG = "a";

    /**
     * Nothing is set up here; every method fetches its singletons at call time.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public int countByStatus(long now, int state) {
        return CacheManager.getInstance().countByStatus(now, state);
    }

    /**
     * Nothing is added when this returns; the work runs on each subscription, so subscribing twice
     * attempts two additions.
     */
    @Override
    public Observable<Boolean> addCache(CloudPlaySource playSource,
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
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean ret = false;
                try {
                    // The limit comes from the ui_local_cache_size preference, or 100 when it is
                    // unset. With that default, 99 stored tasks still lets a download be added. At
                    // 100 tasks the listener gets result code 3 and the Observable emits false.
                    int downloadSize = PreferenceStore.getInstance().getInt("ui_local_cache_size", 100);
                    int taskCount = CacheManager.getInstance().getTaskCount();
                    if (taskCount < downloadSize) {
                        // The emitted value is addDownload's own result, and the listener is
                        // passed on to the transfer manager for later notifications.
                        ret = CloudDownloadTransferManager.getInstance().addDownload(playSource, vodSrc, showId,
                                vodName, posterUrl, season, episode, quality, format, posterFormat,
                                size, showName, episodeName, duration, playHeader, listener);
                    } else {
                        // local cache limit reached
                        listener.onResult(3);
                    }
                } catch (Exception e) {
                    // An exception from the limit check, from addDownload or from the listener
                    // leaves ret false, and false is still emitted below.
                    e.printStackTrace();
                    Logger.error(TAG, "add cache failed!!!");
                }
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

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
        // Only tasks that getTasksBefore returns for the given time are checked against the
        // format.
        List<DownloadInfo> downloadingTasks = CacheManager.getInstance().getTasksBefore(now);
        return hasMatchingFormat(downloadingTasks, format);
    }

    @Override
    public int countByRange(long time, int quality) {
        return CacheManager.getInstance().countByRange(time, quality);
    }

    @Override
    public Observable<List<DownloadInfo>> getAllDownloads() {
        // A failure inside getAllTasks is logged, and ret is left at null before it is handed to
        // onNext.
        return Observable.create(new ObservableOnSubscribe<List<DownloadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadInfo>> emitter) throws Exception {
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
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> resumeDownload(String taskId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean ret = false;
                try {
                    // The transfer manager first tries to resume a task it already tracks.
                    ret = CloudDownloadTransferManager.getInstance().resumeDownload(taskId);
                    // When resuming fails, the stored DownloadInfo is looked up by id and a new
                    // transfer is started from it. ret becomes true only if startDownload returns
                    // non-null. An id with no stored task leaves ret false.
                    if (!ret) {
                        DownloadInfo task = CacheManager.getInstance().getTaskById(taskId);
                        if (task != null) {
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
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> pauseDownload(String taskId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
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
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> removeDownload(String taskId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean ret = false;
                try {
                    // Removal goes through the transfer manager's deleteDownload, not through
                    // CacheManager directly.
                    ret = CloudDownloadTransferManager.getInstance().deleteDownload(taskId);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "remove download items failed!!!");
                }
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> deleteAllDownloads() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean ret = false;
                try {
                    // Emits deleteAllDownloads' own result, or false if it throws.
                    ret = CloudDownloadTransferManager.getInstance().deleteAllDownloads();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "delete all download items failed!!!");
                }
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void pauseAllDownloads() {
        // just(1) with observeOn(io) only moves pauseDownloads onto an io thread, and the emitted
        // 1 is ignored. Success or failure is only logged, never returned.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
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

    @Override
    public void resumeAllDownloads() {
        // Uses the same pattern as pauseAllDownloads to run resumeDownloads on an io thread
        // without reporting its outcome.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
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
        // The callback is handed to the transfer manager singleton, not kept on this service.
        CloudDownloadTransferManager.getInstance().setCallback(callback);
    }

    @Override
    public void clearDownloadCallback() {
        // Clearing passes null to the same setCallback on the singleton.
        CloudDownloadTransferManager.getInstance().setCallback(null);
    }

    @Override
    public boolean isCached(PlayInfo playInfo, String quality) {
        // The caller's PlayInfo is changed to the requested display mode before the lookup, even
        // when the result turns out false.
        playInfo.setDisplayMode(quality);
        return PlaySourceHelper.fillFromDownload(playInfo);
    }

    @Override
    public boolean removeEpisodeDownload(long cp_id, int season, int episode, String quality) {
        return CloudDownloadTransferManager.getInstance().removeEpisodeDownload(cp_id, season, episode, quality);
    }

    /**
     * Returns true on the first task whose format isVisibleFor3d accepts against targetFormat, and
     * false for an empty list. For tasks with formats A then B where only B matches, A is checked,
     * then B, and true is returned.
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
