/*
 * Keeps a process-wide set of offline video download tasks keyed by record id, and mirrors their
 * state into the CacheManager task store. init must run before getInstance. startDownloadLoop then
 * restores unfinished stored tasks and afterwards runs a pass about every ten seconds that can
 * start one queued or retryable task, unless downloads are paused. New work enters through
 * addDownload, startDownload, redownloadEpisode and the restore step, and each of these ends in
 * createTransfer, which resolves stream parameters and picks a task class by media play type.
 * Progress and out-of-space events from the streaming engine arrive through a registered cache
 * listener, and dispatchCacheEvent routes them to update one task's range or to pause everything.
 */
package com.cv.media.m.player.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.core.dao.enums.DownloadStatus;
import com.cv.media.c.interfaces.service.play.CacheListener;
import com.cv.media.c.interfaces.service.play.DownloadCallback;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.utils.storage.FileUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.tracker.Tracker;
import com.cv.media.player.PlayerContext;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.StringResIds;
import com.cv.media.m.player.cloud2.CloudPlayRepository;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.stream.prt.PrtListenerManager;
import com.stream.prt.utils.JniApiImpl;

import app.analytics.EventTracker;
import app.net.model.ApiResult;
import app.common.settings.EventType;
import app.util.thread.ThreadUtils;
import app.cache.CacheManager;
import app.cloud.play.CloudPlayTask;
import app.cloud.play.TaskControl;
import app.cdn.stream.CloudPlayInfo;
import app.log.Logger;
import app.toast.ToastUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import okhttp3.Cookie;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton: the constructor is private, init creates the only instance and destroy clears it, so
 * every instance method is reached through getInstance after init.
 */
public class CloudDownloadTransferManager {
    private static final String logTag = "n";
    private static CloudDownloadTransferManager instance;
    /**
     * Live tasks keyed by DownloadInfo id. As a ConcurrentSkipListMap it iterates in sorted key
     * order, which decides which task selectNextTransfer returns. createTransfer also checks it
     * first, so it returns an existing task rather than building a second one for the same id.
     */
    private ConcurrentSkipListMap<String, CloudPlayTask> transfers;
    private DownloadCallback callback;
    /**
     * Replaced with a fresh one-shot latch at the start of each loop pass; wakeLoop counts down
     * whichever latch is current, and a wake before the loop has created its first latch does
     * nothing.
     */
    private CountDownLatch loopLatch;
    /**
     * Cleared by destroy so the background loop exits once its current pass finishes.
     */
    private boolean running = true;
    /**
     * Set by pauseDownloads and cleared by resumeDownload and resumeDownloads; while it is set the
     * loop skips startNextDownload, and tasks that are already running are paused separately by
     * pauseDownload.
     */
    private boolean paused = false;
    /**
     * Engine listener registered in the constructor. It turns the engine's numeric cache event
     * codes into EventType names so that dispatchCacheEvent handles them like events raised by
     * name; any other code is only logged.
     */
    private PrtListenerManager.PrtCacheEventListener cacheEventListener = new PrtListenerManager.PrtCacheEventListener() {

        @Override
        public void onCacheEvent(int cacheUuid, int cacheEventType, String resultCode, String data) {
            Logger.infoFormat(logTag, "onCacheEvent event:%s", cacheEventType);
            if (8193 == cacheEventType) {//进度回调
                // resultCode carries the JSON progress list that handleProgressEvent parses.
                dispatchCacheEvent(EventType.PM_DOWN_PROGRESS_EVENT.name(), resultCode);

            } else if (8195 == cacheEventType) {//空间不足
                dispatchCacheEvent(EventType.PM_USER_CACHE_INSUFFICIENT_EVENT.name(), resultCode);

            }
        }
    };

    /**
     * Creates the pure cache directory when it is missing and does not check the mkdirs result;
     * the context is used only to resolve that path.
     */
    private CloudDownloadTransferManager(Context context) {
        transfers = new ConcurrentSkipListMap<>();
        String pureCacheDir = StoragePaths.getPureCacheDir(context);
        File pureCacheDirFile = new File(pureCacheDir);
        if (!pureCacheDirFile.exists()) {
            pureCacheDirFile.mkdirs();
        }
        // Registering here makes engine events reach dispatchCacheEvent before restoreDownloads
        // has rebuilt the task map; handleProgressEvent skips entries that have no live task
        // during that window.
        PrtListenerManager.getInstance().setPrtCacheEventListener(cacheEventListener);
    }

    /**
     * Rebuilds a live task for each stored record that is not FINISHED, after engine progress has
     * been applied to the store by updateLocalProgress. Each record is handled on its own. When
     * its play source cannot be found or its parameters cannot be built, findPlaySource or
     * createTransfer throws, and that record is marked FAILED, saved and reported through
     * notifyCallback while the remaining records still load.
     */
    private void restoreDownloads() {

        //从本地加载进度
        updateLocalProgress();

        List<DownloadInfo> list = CacheManager.getInstance().getAllTasks();
        for (DownloadInfo downloadInfo : list) {
            try {
                if (downloadInfo.getStatus() != DownloadStatus.FINISHED) {
                    // showDialog is false, so a restore shows no toast; this call blocks the loop
                    // thread until the source queries for every display mode it tries have
                    // answered.
                    CloudPlaySource cloudPlaySource = findPlaySource(downloadInfo, false);
                    createTransfer(downloadInfo, cloudPlaySource, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, "fail to load downloadInfo");
                downloadInfo.setStatus(DownloadStatus.FAILED);
                // The FAILED status plus the failure data on the record feed the retry rule in
                // selectNextTransfer only if a live task exists; here no task is created, so the
                // record stays failed in the store.
                CacheManager.getInstance().saveTask(downloadInfo);
                notifyCallback(downloadInfo);
            }
        }
    }

    /**
     * Releases the loop's current wait. startDownloadLoop still sleeps out the rest of the
     * ten-second pass, so a wake does not make passes shorter.
     */
    private void wakeLoop() {
        if (loopLatch != null) {
            loopLatch.countDown();
        }
    }

    /**
     * 开始下载
     */
    private synchronized void startNextDownload() {
        // null means there is nothing to start, and it is also returned when any task already
        // reports isReady.
        CloudPlayTask downloadTransfer = selectNextTransfer();
        if (downloadTransfer == null) {
            return;
        }

        Logger.debugFormat(
                logTag,
                "Start to download cloud file[status:%s]:%s",
                downloadTransfer.getStatus(),
                downloadTransfer.getCacheFile());
        // A task whose source message equals the localized cloud_status_miss_match text is reset
        // before it is subscribed. The case-insensitive comparison depends on the current app
        // language because the text comes from string resources.
        if (downloadTransfer.getSource() != null &&
                StringUtils.equalsIgnoreCase(downloadTransfer.getSource().getMessage(),
                        PlayerContext.getInstance().getAppContext().getString(StringResIds.cloud_status_miss_match))) {
            // reset runs before observeItems, so the new subscription works on the reset task.
            downloadTransfer.reset();
            Logger.debugFormat(logTag, "Deleted miss matched cloud file[status:%s]:%s",
                    downloadTransfer.getStatus(), downloadTransfer.getCacheFile());
        }

        //订阅
        downloadTransfer
                .observeItems()//数据流
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(__ -> {
                }, __ -> {
                    // Emitted items are ignored and only termination matters. Both the error path
                    // and the completion path end in wakeLoop. The Disposable returned by
                    // subscribe is not kept, so removeTransfer ends a task through stop rather
                    // than by disposing it.
                    onDownloadError(downloadTransfer, __);
                }, () -> {
                    onDownloadEnded(downloadTransfer);
                });
    }

    /**
     * 从引擎读取本地频道的下载进度并写入数据库
     */
    private void updateLocalProgress() {
        // Starts empty, so a failing engine call falls through to the isEmpty check and nothing is
        // written. For each listed channel hash that has a stored record, the engine's down and
        // total counters are turned into a position and a percent and passed to createTask for
        // that record.
        String localChannels = "";
        try {
            localChannels = JniApiImpl.getInstance().getLocalChannels();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "get local channels error");
        }
        if (!TextUtils.isEmpty(localChannels)) {
            try {
                JSONObject json = new JSONObject(localChannels);
                JSONArray jsonArray = json.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // getString, getLong and getInt throw JSONException when a key is missing,
                    // which abandons the remaining entries through the catch below.
                    String chanHash = obj.getString("chanHash");
                    long down = obj.getLong("down");
                    long total = obj.getLong("total");
                    long size = obj.getLong("size");
                    int downState = obj.getInt("downState");
                    int cacheState = obj.getInt("cacheState");
                    Logger.info(logTag, "loadFromDB chanHash:" + chanHash + ",down:" + down +
                            ",total:" + total +
                            ",size:" + size +
                            ",downState:" + downState +
                            ",cacheState:" + cacheState);

                    // The lowercased hash is the lookup key; an entry with no stored record is
                    // only logged.
                    DownloadInfo downloadInfo = CacheManager.getInstance().getTaskByUrl(chanHash.toLowerCase());
                    // A non-positive total ends the whole method with return, so later entries in
                    // the list are not applied. The check also guards the percent calculation
                    // below.
                    if (total <= 0) {
                        Logger.error(logTag, "total data error on engine");
                        return;
                    }
                    if (downloadInfo != null) {
                        // down is scaled by 512 * 1024, so down 3 gives nowSeek 1572864. percent
                        // is down / total * 100 truncated toward zero, so down 3 of total 12 gives
                        // 25 and down 1 of total 3 gives 33. size is only logged.
                        long nowSeek = down * 512 * 1024;
                        int percent = (int) (((double) down / (double) total * 1.0) * 100.0);
                        CacheManager.getInstance().createTask(downloadInfo.getId(), nowSeek, percent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies one engine progress report. It walks the list and skips entries whose stored record
     * is missing or not DOWNLOADING, or that have no live task. The first remaining entry's
     * counters go to that task's updateRange, and then the loop stops, so at most one task is
     * updated per report. Malformed JSON, including a missing key in any item reached, abandons
     * the rest of the report.
     */
    private void handleProgressEvent(String resultData) {
        Logger.info(logTag, "dealEventOnPM params:" + resultData);

        if (TextUtils.isEmpty(resultData)) return;

        try {
            JSONObject root = new JSONObject(resultData);
            JSONArray jsonArray = root.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String chanHash = item.getString("chanHash");
                long down = item.getLong("down");
                long total = item.getLong("total");
                long size = item.getLong("size");
                int downState = item.getInt("downState");
                int cacheState = item.getInt("cacheState");

                // resType is read only for the log line, but getString still throws when the key
                // is absent, which ends the report.
                String resType = item.getString("resType");
                Logger.info(logTag, "dealEventOnPM chanHash:" + chanHash + ",down:" + down +
                        ",total:" + total +
                        ",size:" + size +
                        ",downState:" + downState +
                        ",cacheState:" + cacheState +
                        ",resType:" + resType);

                DownloadInfo downloadInfo = CacheManager.getInstance().getTaskByUrl(chanHash.toLowerCase());
                Logger.info(logTag, "dealEventOnPM downloadInfo:" + downloadInfo);

                // Only DOWNLOADING records take progress, so a paused or queued record is not
                // moved by late engine reports.
                if (downloadInfo == null || downloadInfo.getStatus() != DownloadStatus.DOWNLOADING) {
                    continue;
                }

                CloudPlayTask downloadTransfer = transfers.get(downloadInfo.getId());
                Logger.info(logTag, "dealEventOnPM downloadTransfer:" + downloadTransfer);

                if (downloadTransfer == null) {
                    continue;
                }

                // The break makes the first matching entry the only one applied; entries after it
                // in the same report are ignored.
                downloadTransfer.updateRange(down, total, size, downState, cacheState);
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the background loop and drops the singleton. The loop sees running false only after
     * its current wait and sleep, so it exits within about one more pass. destroy does not
     * unregister the engine listener or stop live tasks, and until init is called again
     * getInstance throws.
     */
    public static void destroy() {
        try {
            if (instance == null) {
                return;
            }

            CloudDownloadTransferManager inst = CloudDownloadTransferManager.instance;
            inst.running = false;
            inst.wakeLoop();
            // Cleared after waking the loop; the loop body uses the old instance's own fields, so
            // it still finishes its pass.
            instance = null;

        } catch (Exception e) {
        }
    }

    /**
     * Blocking lookup of the record's stored resource among the server's current sources for its
     * album, season and episode. A stored display mode of hide3d or show3d is queried alone. Any
     * other value, including null, queries hide3d and then show3d, and the loop stops at the first
     * mode whose results hold a source with the same resId. When nothing matches, a
     * NullPointerException is thrown, and callers catch it.
     */
    @SuppressLint("DefaultLocale")
    private CloudPlaySource findPlaySource(DownloadInfo downloadInfo, boolean showDialog) {
        final long albumId = downloadInfo.getAlbumId();
        final int season = downloadInfo.getSeason();
        final int episode = downloadInfo.getEpisode();

        final String resId = downloadInfo.getResourceId();
        List<String> displayModes = new ArrayList<>();
        String displayMode = downloadInfo.getDisplayMode();
        Logger.infoFormat(logTag, "displayMode: %s", displayMode);
        if (StringUtils.equals(displayMode, "hide3d") ||
                StringUtils.equals(displayMode, "show3d")) {
            displayModes.add(displayMode);
        } else {
            displayModes.add("hide3d");
            displayModes.add("show3d");
        }

        // A one-element array because the anonymous consumers can only capture effectively final
        // locals; the countDown and await pair on the latch makes the write inside the consumer
        // visible to this thread after await returns.
        final CloudPlaySource[] results = new CloudPlaySource[1];
        results[0] = null;
        for (String mode : displayModes) {
            // A new latch per display mode; both the success consumer, in its finally block, and
            // the error consumer count it down, so either outcome releases the wait.
            final CountDownLatch latch = new CountDownLatch(1);
            final String displayMode_ = mode;
            Observable<ApiResult<CloudPlaySource>> observable =
                    CloudPlayRepository.getInstance()
                            .fetchCloudSources(albumId, season, episode, displayMode_);
            observable.subscribe(new Consumer<ApiResult<CloudPlaySource>>() {
                @Override
                public void accept(ApiResult<CloudPlaySource> response) {
                    try {
                        List<CloudPlaySource> sources = response.getResults();
                        // A null result list is only logged; results[0] stays null and the next
                        // display mode is tried.
                        if (sources == null) {
                            Logger.errorFormat(logTag,
                                    "get cloudPlaySource from remote is null, videoId[%d], season[%d], episode[%d], displayMode[%s]",
                                    albumId, season, episode, displayMode_);
                            return;
                        }

                        // The resId comparison is exact and null-safe and the first match wins; a
                        // response with no match leaves results[0] null so the next mode is
                        // queried.
                        for (CloudPlaySource s : sources) {
                            if (StringUtils.equals(resId, s.getResId())) {
                                results[0] = s;
                                break;
                            }
                        }

                        if (results[0] == null) {
                            Logger.errorFormat(logTag,
                                    "displayMode[%s], ret %s play sources, but 0 is matched, resId[%s]",
                                    displayMode, sources.size(),
                                    resId);
                        }

                    } finally {
                        latch.countDown();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable ex) {
                    ex.printStackTrace();
                    Logger.errorFormat(logTag,
                            "get play source failed before start download of cache[%d,S%dE%d, %s].",
                            albumId, season, episode, displayMode_);
                    latch.countDown();
                }
            });

            try {
                // An interrupted wait is swallowed, so the loop moves on and reads whatever
                // results[0] holds at that moment.
                latch.await();
            } catch (Exception e) {
            }

            if (results[0] != null) {
                break;
            }
        }

        if (results[0] == null) {
            // The toast appears only when the caller asked for it (startDownload passes true) and
            // the user is a member; the exception below is thrown in both cases.
            if (showDialog && PlayerContext.getInstance().isMember()) {
                ToastUtils.showToastWithDuration(PlayerContext.getInstance().getAppContext(),
                        StringResIds.cache_failed_unable_to_download_tips,
                        PlayerDrawables.toast_err);
            }

            throw new NullPointerException(
                    String.format("get null play source before start download of cache[%d,S%dE%d].",
                            albumId, season, episode));
        }
        return results[0];
    }

    /**
     * Throws instead of creating lazily because construction needs a Context, which only init
     * receives.
     */
    public static CloudDownloadTransferManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Please init CloudDownloadTransferManager first");
        }
        return instance;
    }

    /**
     * 判断任务的优先级
     */
    private CloudPlayTask selectNextTransfer() {
        // Scans tasks in sorted id order and returns null as soon as any task is ready, so no new
        // task starts while one reports isReady. Paused tasks are skipped. The others qualify when
        // their source status is QUEUE, or FAILED with the last failure more than 60000 ms ago and
        // fewer than 100 failures. first is overwritten on each qualifying task, so with queued
        // tasks a1 and b2 the method returns b2.
        CloudPlayTask first = null;
        for (String key : transfers.keySet()) {
            // The key view is weakly consistent, so a removeTransfer between reading the key and
            // this get leaves null here, and that entry is skipped.
            CloudPlayTask downloadTransfer = transfers.get(key);
            if (downloadTransfer != null) {
                if (downloadTransfer.isReady()) {
                    return null;
                }

                if (downloadTransfer.isPaused()) {
                    continue;
                }

                // Example of the retry rule: a task that failed 30 s ago waits; one that failed 90
                // s ago with 5 failures qualifies; one with 100 failures is never picked by this
                // method.
                if (!(downloadTransfer.getSource().getStatus() == DownloadStatus.QUEUE ||
                        (downloadTransfer.getSource().getStatus() == DownloadStatus.FAILED &&
                                System.currentTimeMillis() - downloadTransfer.getSource().getFailedDate() > (1000 * 60) &&
                                downloadTransfer.getSource().getFailedCount() < 100))) {
                    continue;
                }

                first = downloadTransfer;
            }
        }
        return first;
    }

    /**
     * 生成播放地址 精简版
     */
    private Map<String, Object> buildStreamParams(DownloadInfo downloadInfo, CloudPlaySource playSource) {
        // Resolves a fresh stream description for a stored record and turns it into the parameter
        // map a task is built from. It returns null when no play URL comes back, the URL is m3u8,
        // there is too little space for the content length, or the format or site is not one of
        // the handled values. createTransfer turns that null into InvalidParameterException. None
        // of these outcomes goes through a callback, but the space case still shows a toast.
        final MediaPlayType mediaPlayType = PlayerContext
                .getInstance()
                .getPlaybackOptions();

        CloudPlayInfo streamUrlDo;
        // An exception from the size or stream lookup leaves streamUrlDo null and ends in the null
        // return below.
        long contentLength = -1;
        try {
            contentLength = PlaySourceHelper
                    .getInstance()
                    .getContentLength(
                            playSource,
                            downloadInfo.getTtid(),
                            downloadInfo.getSeason(),
                            downloadInfo.getEpisode());

            streamUrlDo = CloudPlayRepository
                    .getInstance()
                    .fetchPlayMagnet(playSource, mediaPlayType, contentLength, downloadInfo.getTtid(), downloadInfo.getSeason(), downloadInfo.getEpisode());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "get file size failed");
            streamUrlDo = null;
        }

        if (streamUrlDo == null || TextUtils.isEmpty(streamUrlDo.getPlayUrl())) {
            Logger.error(logTag, "streamUrlDo:" + streamUrlDo + ",url:" + (streamUrlDo == null ? null : streamUrlDo.getPlayUrl()));
            return null;
        }
        if (PlaySourceHelper.getInstance().isM3u8File(streamUrlDo.getPlayUrl())) {
            Logger.error(logTag, "Not supported yet");
            return null;
        }

        // Space is checked against the size reported by getContentLength before any parameters are
        // built.
        if (!CacheManager.isEnoughForDownload(AppContextHolder.getContext(), contentLength)) {
            Logger.error(logTag, "Insufficient space");
            ToastUtils.showToastWithDuration(AppContextHolder.getContext(),
                    StringResIds.cache_download_not_enough_space_passive,
                    PlayerDrawables.toast_err);
            return null;
        }
        Logger.info(logTag, "getParams the default token:"
                + (TextUtils.isEmpty(PlayerContext.getInstance().getToken()) ? "" : "***"));
        String mediaPlayTypeName;
        // Formats are compared ignoring case and normalized to the enum name, so mpq-cdn becomes
        // MPQ_CDN. That name is compared with the stored type below, and createTransfer reads it
        // to choose the task class.
        if (MediaPlayType.MPT.name().equalsIgnoreCase(streamUrlDo.getFormat())) {
            mediaPlayTypeName = MediaPlayType.MPT.name();
        } else if (MediaPlayType.MPQ.name().equalsIgnoreCase(streamUrlDo.getFormat())) {
            mediaPlayTypeName = MediaPlayType.MPQ.name();
        } else if (MediaPlayType.MPS.name().equalsIgnoreCase(streamUrlDo.getFormat())) {
            mediaPlayTypeName = MediaPlayType.MPS.name();
        } else if ("mpt-cdn".equalsIgnoreCase(streamUrlDo.getFormat())) {
            mediaPlayTypeName = MediaPlayType.MPT_CDN.name();
        } else if ("mpq-cdn".equalsIgnoreCase(streamUrlDo.getFormat())) {
            mediaPlayTypeName = MediaPlayType.MPQ_CDN.name();
        } else {
            Logger.error(logTag, "Unsupported protocol:" + streamUrlDo.getFormat());
            return null;
        }


        String playCookies = "";
        Cookie cookie = streamUrlDo.getCookie();
        if (cookie != null) {
            playCookies = cookie.value().replace("\"", "");
        }
        // hlsKey is the cookie value with all double quotes removed, so a value of "k1" in quotes
        // becomes k1; with no cookie it stays an empty string. The Cookie object itself also goes
        // into params.
        String hlsKey = playCookies;

        String decodeKey;
        // MPQ and MPQ_CDN take the file key for any site. Other types depend on the source site:
        // REDBOXES uses the stream's rb key, MEGA uses the source's resource key, and any other
        // site ends the build with null.
        if (MediaPlayType.MPQ.name().equalsIgnoreCase(mediaPlayTypeName) ||
                MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(mediaPlayTypeName)) {
            decodeKey = streamUrlDo.getFileKey();
        } else if ("REDBOXES".equalsIgnoreCase(playSource.getSite())) {
            decodeKey = streamUrlDo.getRbKey();
        } else if ("MEGA".equalsIgnoreCase(playSource.getSite())) {
            decodeKey = playSource.getResKey();
        } else {
            Logger.error(logTag, "Unsupported netdisc site: " + playSource.getSite());
            return null;
        }


        // KEY_ISENCRYPT is true only when the chosen key is non-empty, whether that key is null or
        // empty otherwise.
        boolean isEncrypt = !TextUtils.isEmpty(decodeKey);
        // The stream attributes are passed through unchanged under KEY_PM_ATTRS; HashMap accepts
        // the null values some getters may return.
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("KEY_PM_SHA1", streamUrlDo.getSha1());
        extraInfo.put("KEY_PM_PM", streamUrlDo.getPm());
        extraInfo.put("KEY_PM_MD5", streamUrlDo.getMd5());
        extraInfo.put("KEY_PM_FILEKEY", streamUrlDo.getFileKey());
        extraInfo.put("KEY_PM_TR", streamUrlDo.getTr());
        extraInfo.put("KEY_PM_PLAYURL", streamUrlDo.getPlayUrl());
        extraInfo.put("KEY_PM_VER", streamUrlDo.getVer());
        extraInfo.put("KEY_PM_CP", streamUrlDo.getCp());
        extraInfo.put("KEY_PM_RBKEY", streamUrlDo.getRbKey());
        extraInfo.put("KEY_PM_V", streamUrlDo.getV());
        extraInfo.put("KEY_PM_M", streamUrlDo.getM());
        extraInfo.put("KEY_PM_S", streamUrlDo.getS());
        extraInfo.put("KEY_PM_ALIAS", streamUrlDo.getAlias());

        Map<String, Object> params = new HashMap<>();
        params.put("KEY_DECODE_KEY", decodeKey);
        params.put("KEY_HLS_KEY", hlsKey);
        params.put("KEY_COOKIE", cookie);
        params.put("KEY_TOKEN",
                PlayerContext.getInstance().getStreamToken());
        params.put("KEY_ISENCRYPT", isEncrypt);
        params.put("KEY_PM_ATTRS", extraInfo);
        String oldMediaPlayType = downloadInfo.getMediaPlayType();
        Logger.info(logTag, "oldStatus mediaPlayType:" + oldMediaPlayType + ",newStatus mediaPlayType:" + mediaPlayTypeName);

        // When the media play type has changed since the record was built, including when none was
        // stored, the old download is discarded. deleteDownload removes the stored record and
        // saved file and reports a removal. The new type is set only on this in-memory object, and
        // createTransfer reads it next to choose the task class. The monitor is reentrant, so
        // calling synchronized deleteDownload from inside synchronized createTransfer does not
        // block.
        if (!mediaPlayTypeName.equals(oldMediaPlayType)) {
            //删掉之前的
            deleteDownload(downloadInfo.getId());

            downloadInfo.setMediaPlayType(mediaPlayTypeName);
        }

        return params;
    }

    /**
     * 初始化下载管理器
     */
    public static synchronized void init(Context context) {
        // Idempotent: later calls keep the first instance and ignore their context. Because the
        // method is synchronized, two concurrent first calls cannot build two instances.
        if (instance == null) {
            instance = new CloudDownloadTransferManager(context);
        }
    }

    /**
     * Only a task whose record is FAILED and whose url equals TOKEN_ERROR has its play source
     * looked up again, without a toast, and replaced, so a later pass can retry it. An exception
     * from that lookup is swallowed. The finally block wakes the loop in every case.
     */
    private void onDownloadError(CloudPlayTask downloadTransfer, Throwable ex) {
        try {
            Logger.errorFormat(logTag,
                    "Error in download transfer manager:%s",
                    downloadTransfer.getCacheFile());
            if (downloadTransfer.getConfig().getStatus() == DownloadStatus.FAILED
                    && StringUtils.equals(downloadTransfer.getUrl(), "TOKEN_ERROR")) {
                CloudPlaySource source = findPlaySource(downloadTransfer.getConfig(), false);
                downloadTransfer.setSource(source);
            }
        } catch (Exception e) {

        } finally {
            wakeLoop();
        }
    }

    /**
     * Completion only logs and wakes the loop; no record status is written here.
     */
    private void onDownloadEnded(CloudPlayTask downloadTransfer) {

        Logger.debugFormat(logTag, "Ended download cloud file:%s", downloadTransfer.getCacheFile());
        wakeLoop();
    }

    /**
     * Returns false for an unknown id and true otherwise, whatever pause did. It leaves the paused
     * flag alone, so the loop can still start other tasks.
     */
    public synchronized boolean pauseDownload(String id) {
        TaskControl downloadTransfer = transfers.get(id);
        if (downloadTransfer == null) {
            Logger.debugFormat(logTag, "TransferManger.pauseDownload %s but not found", id);
            return false;
        }

        downloadTransfer.pause();

        Logger.debugFormat(
                logTag,
                "TransferManger.pauseDownload %s to status(%s)",
                id,
                downloadTransfer.getStatus());

        return true;
    }

    /**
     * Sets paused first so the loop stops starting tasks, then pauses each live task through
     * pauseDownload under the same reentrant lock.
     */
    public synchronized void pauseDownloads() {
        Logger.debug(logTag, "TransferManger.pauseDownloads");

        paused = true;

        // The skip-list key view is weakly consistent, so ids removed during the walk are reported
        // as not found instead of causing an exception.
        for (String downloadId : transfers.keySet()) {
            this.pauseDownload(downloadId);
        }
    }

    /**
     * Finds the stored task for videoId with the given season and episode whose format
     * isVisibleFor3d for quality; when several match, the last one in the returned list wins. It
     * stops the live task through removeTransfer, which reports the removal when a task exists,
     * then deletes the saved file and the stored record. This method is not synchronized.
     */
    public boolean removeEpisodeDownload(final long videoId, final int season, final int episode,
                                         String quality) {
        List<DownloadInfo> tasks = CacheManager.getInstance().getTasksBefore(videoId);
        // A null or empty list returns false before any lookup.
        if (tasks == null || tasks.size() == 0) {
            return false;
        }
        DownloadInfo downloadInfo = null;
        for (DownloadInfo task : tasks) {
            if (task.getSeason() == season
                    && task.getEpisode() == episode
                    && PlaySourceHelper.getInstance().isVisibleFor3d(task.getFormat(), quality)
            ) {
                downloadInfo = task;
            }
        }

        if (downloadInfo == null) {
            return false;
        }

        removeTransfer(downloadInfo.getId());
        if (!TextUtils.isEmpty(downloadInfo.getSavePath())) {
            File file = new File(downloadInfo.getSavePath());
            if (file.exists()) {
                // The result of delete is not checked; the stored record is deleted either way.
                file.delete();
            }
        }
        CacheManager.getInstance().deleteTask(downloadInfo.getId());

        return true;
    }

    /**
     * Clears paused even when the id is unknown or the task is already ready or running, so
     * resuming a single task also lets the loop start others again. Returns true only when start
     * was called.
     */
    public synchronized boolean resumeDownload(String id) {
        paused = false;

        CloudPlayTask downloadTransfer = transfers.get(id);
        if (downloadTransfer == null) {
            Logger.debugFormat(logTag, "TransferManger.resumeDownload %s but not found", id);
            return false;
        }

        // A ready or running task is left alone so it is not started a second time.
        if (downloadTransfer.isReady() || downloadTransfer.isRunning()) {
            Logger.debugFormat(
                    logTag,
                    "TransferManger.resumeDownload %s but is in status:%s",
                    id,
                    downloadTransfer.getSource().getStatus());

            return false;
        }

        downloadTransfer.start();
        Logger.debugFormat(logTag, "TransferManger.resumeDownload %s", id);
        return true;
    }

    /**
     * Resumes each paused task by the id its source reports. A task therefore resumes only when
     * that id is also its key in transfers, because resumeDownload looks the task up by that id.
     */
    public synchronized void resumeDownloads() {
        Logger.debug(logTag, "TransferManger.resumeDownloads");

        paused = false;

        // The values iterator is weakly consistent, and resumeDownload does not remove entries, so
        // walking the map while resuming is allowed.
        Iterator<CloudPlayTask> iterator = transfers.values().iterator();

        while (iterator.hasNext()) {
            TaskControl downloadTransfer = iterator.next();
            if (downloadTransfer.isPaused()) {
                resumeDownload(downloadTransfer.getSource().getId());
            }
        }
    }

    /**
     * A single listener: a later call replaces it, and null turns notifications off.
     */
    public void setCallback(DownloadCallback cb) {
        callback = cb;
    }

    /**
     * Runs the whole lifecycle on a background thread. Stored tasks are restored once, then passes
     * repeat until destroy clears running. Each pass starts at most one task unless paused, waits
     * on a fresh latch for up to 10 s, then sleeps whatever is left of 10 s measured from the
     * start of the pass. A wake at 2 s therefore still sleeps about 8 s, so each pass lasts at
     * least about ten seconds.
     */
    public void startDownloadLoop() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                restoreDownloads();
                while (running) {
                    // A new latch each pass, because a latch that has already been counted down
                    // would let every later await return at once.
                    loopLatch = new CountDownLatch(1);

                    long startTime = System.currentTimeMillis();

                    try {
                        if (!paused) {
                            startNextDownload();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(logTag, "Error in cloud stream manager");
                    }

                    try {
                        loopLatch.await(10, TimeUnit.SECONDS);
                    } catch (Exception ee) {
                    }

                    // delaySteps is 10000 minus the time elapsed. A pass started at t and reaching
                    // here at t + 3500 sleeps 6500 ms; a pass that already took more than 10 s
                    // gives a negative value and no sleep.
                    long delaySteps = 10 * 1000 - System.currentTimeMillis() + startTime;
                    if (delaySteps > 0) {
                        try {
                            Thread.sleep(delaySteps);
                        } catch (InterruptedException e) {
                            // Thread.interrupted clears the interrupt flag, so the same interrupt
                            // does not cut short the next await or sleep.
                            Thread.interrupted();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the field once into a local, so a concurrent setCallback(null) between the check and
     * the call cannot cause a NullPointerException.
     */
    public void notifyCallback(DownloadInfo downloadInfo) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onChanged(downloadInfo);
        }

    }


    /**
     * 根据事件来进行数据的回调
     */
    public void dispatchCacheEvent(String eventName, String resultData) {
        // valueOf throws IllegalArgumentException for a name that is not an EventType constant, so
        // callers must pass an exact constant name. Progress reports update at most one task; the
        // cloud-info error only shows the episode-failed text followed by the literal :-90. Any
        // other EventType is ignored.
        final EventType eventType = EventType.valueOf(eventName);
        switch (eventType) {
            case PM_DOWN_PROGRESS_EVENT:
                handleProgressEvent(resultData);
                break;
            case PM_USER_CACHE_INSUFFICIENT_EVENT:
                // pauseDownloads also sets paused, so after this event nothing new starts until
                // resumeDownload or resumeDownloads clears it.
                pauseDownloads();//缓存空间不足还是下载空间不足，这里都得停掉所有的
                ToastUtils.showToastWithDuration(AppContextHolder.getContext(),
                        StringResIds.cache_download_not_enough_space_passive,
                        PlayerDrawables.toast_err);
                break;
            case ERROR_CODE_MPT_CLOUD_INFO_TOO_LONG_EVENT:
                ToastUtils.showTextWithDuration(AppContextHolder.getContext(),
                        AppContextHolder.getContext().getString(StringResIds.player_tip_play_episode_failed) + ":-90",
                        PlayerDrawables.toast_err);
                break;
            default:
                break;
        }
    }

    /**
     * Reports the result through callback.onResult, 0 on success; failures: 1 no stream url,
     * 2 m3u8, 3 too little space, 4 failure with no known size, 5 other failure. An unknown format or site returns false without
     * calling the callback.
     */
    public boolean addDownload(
            CloudPlaySource playSource,
            String ttid,
            long albumId,
            String videoType,
            String displayMode,
            int season,
            int episode,
            int episodes,
            String title,
            String picUrl,
            long lastWatch,
            String quality,
            String language,
            double totalRating,
            String genres,
            CacheListener callback) {
        // The size and stream lookups mirror buildStreamParams, but each early failure is reported
        // through the listener. These checks run before any stored record is read, so re-adding an
        // existing download goes through them as well.
        final MediaPlayType mediaPlayType = PlayerContext
                .getInstance()
                .getPlaybackOptions();

        CloudPlayInfo streamUrlDo;
        long contentLength = -1;
        try {
            contentLength = PlaySourceHelper
                    .getInstance()
                    .getContentLength(playSource, ttid, season, episode);

            streamUrlDo = CloudPlayRepository
                    .getInstance()
                    .fetchPlayMagnet(playSource, mediaPlayType, contentLength, ttid, season, episode);

        } catch (Exception e) {
            Logger.error(logTag, "get file size failed");
            streamUrlDo = null;
        }

        // A lookup exception and an empty play URL both end up here with code 1.
        if (streamUrlDo == null || TextUtils.isEmpty(streamUrlDo.getPlayUrl())) {
            if (callback != null) {
                callback.onResult(1);
            }
            return false;
        }

        if (PlaySourceHelper.getInstance().isM3u8File(streamUrlDo.getPlayUrl())) {
            if (callback != null) {
                callback.onResult(2);
            }
            return false;
        }

        // With a size of -1 from a failed lookup this branch is not reached, because the stream
        // lookup was skipped and code 1 was already returned.
        if (!CacheManager.isEnoughForDownload(AppContextHolder.getContext(), contentLength)) {
            if (callback != null) {
                callback.onResult(3);
            }
            return false;
        }

        String mediaPlayTypeName;
        if (MediaPlayType.MPT.name().equalsIgnoreCase(streamUrlDo.getFormat())) {
            mediaPlayTypeName = MediaPlayType.MPT.name();
        } else if (MediaPlayType.MPQ.name().equalsIgnoreCase(streamUrlDo.getFormat())) {
            mediaPlayTypeName = MediaPlayType.MPQ.name();
        } else if (MediaPlayType.MPS.name().equalsIgnoreCase(streamUrlDo.getFormat())) {
            mediaPlayTypeName = MediaPlayType.MPS.name();
        } else if ("mpq-cdn".equalsIgnoreCase(streamUrlDo.getFormat())) {
            mediaPlayTypeName = MediaPlayType.MPQ_CDN.name();
        } else if ("mpt-cdn".equalsIgnoreCase(streamUrlDo.getFormat())) {
            mediaPlayTypeName = MediaPlayType.MPT_CDN.name();
        } else {
            Logger.error(logTag, "Unsupported protocol:" + streamUrlDo.getFormat());
            return false;
        }

        String decodeKey;
        if (MediaPlayType.MPQ.name().equalsIgnoreCase(mediaPlayTypeName) ||
                MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(mediaPlayTypeName)) {
            decodeKey = streamUrlDo.getFileKey();
        } else if ("REDBOXES".equalsIgnoreCase(playSource.getSite())) {
            decodeKey = streamUrlDo.getRbKey();
        } else if ("MEGA".equalsIgnoreCase(playSource.getSite())) {
            decodeKey = playSource.getResKey();
        } else {
            Logger.error(logTag, "Unsupported netdisc site: " + playSource.getSite());
            return false;
        }

        String playCookies = "";
        Cookie cookie = streamUrlDo.getCookie();
        if (cookie != null) {
            playCookies = cookie.value().replace("\"", "");
        }

        String hlsKey = playCookies;

        // The key choice above matches buildStreamParams; a null or empty key leaves the download
        // marked unencrypted.
        boolean isEncrypt = !TextUtils.isEmpty(decodeKey);
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("KEY_PM_SHA1", streamUrlDo.getSha1());
        extraInfo.put("KEY_PM_PM", streamUrlDo.getPm());
        extraInfo.put("KEY_PM_MD5", streamUrlDo.getMd5());
        extraInfo.put("KEY_PM_FILEKEY", streamUrlDo.getFileKey());
        extraInfo.put("KEY_PM_TR", streamUrlDo.getTr());
        extraInfo.put("KEY_PM_PLAYURL", streamUrlDo.getPlayUrl());
        extraInfo.put("KEY_PM_VER", streamUrlDo.getVer());
        extraInfo.put("KEY_PM_CP", streamUrlDo.getCp());
        extraInfo.put("KEY_PM_RBKEY", streamUrlDo.getRbKey());
        extraInfo.put("KEY_PM_V", streamUrlDo.getV());
        extraInfo.put("KEY_PM_M", streamUrlDo.getM());
        extraInfo.put("KEY_PM_S", streamUrlDo.getS());
        extraInfo.put("KEY_PM_ALIAS", streamUrlDo.getAlias());

        Map<String, Object> params = new HashMap<>();
        params.put("KEY_DECODE_KEY", decodeKey);
        params.put("KEY_HLS_KEY", hlsKey);
        params.put("KEY_COOKIE", cookie);
        params.put("KEY_TOKEN",
                PlayerContext.getInstance().getStreamToken());
        params.put("KEY_ISENCRYPT", isEncrypt);
        params.put("KEY_PM_ATTRS", extraInfo);


        // keys are masked so that they never reach the log
        Logger.infoFormat(logTag, "addCache resKey: %s isEncrypt: %s playSourceKey: %s",
                TextUtils.isEmpty(decodeKey) ? "" : "***", isEncrypt,
                TextUtils.isEmpty(playSource.getResKey()) ? "" : "***");
        // The record id is the plain concatenation of site, account and resource id, so site MEGA,
        // account a7 and resource r2 give MEGAa7r2. A stored record with that id is reused
        // unchanged, and the new params are applied to it while its stored media play type and
        // other fields stay as they were.
        String id = playSource.getSite() + playSource.getAcct() + playSource.getResId();
        DownloadInfo downloadInfo = CacheManager.getInstance().getTaskById(id);
        try {
            if (downloadInfo == null) {
                // The size is looked up again for the new record. If this throws, contentLength
                // keeps its earlier value, and the catch below uses it to choose the result code.
                contentLength = PlaySourceHelper.getInstance().getContentLength(playSource, ttid, season, episode);

                downloadInfo = new DownloadInfo();
                downloadInfo.setAlbumId(albumId);
                downloadInfo.setId(id);
                downloadInfo.setTtid(ttid);
                downloadInfo.setSeason(season);
                downloadInfo.setEpisode(episode);
                downloadInfo.setVideoType(videoType);
                downloadInfo.setFileSize(contentLength);
                downloadInfo.setDecodeKey(decodeKey);
                downloadInfo.setResourceId(playSource.getResId());
                downloadInfo.setCid(playSource.getCid());
                downloadInfo.setSite(playSource.getSite());
                downloadInfo.setAcct(playSource.getAcct());
                downloadInfo.setFormat(playSource.getFormat());
                downloadInfo.setQuality(playSource.getQuality());
                downloadInfo.setResName(playSource.getResName());
                downloadInfo.setExtra(playSource.getExtra());
                downloadInfo.setFileTimestamp(playSource.getUpdateTS());
                downloadInfo.setDisplayMode(displayMode);
                downloadInfo.setMediaPlayType(mediaPlayTypeName);
                downloadInfo.setChannelHash(streamUrlDo.getSha1());
                downloadInfo.setLastPlayProgress(lastWatch);
                downloadInfo.setResolution(quality);
                downloadInfo.setAudioLang(language);
                downloadInfo.setRating(totalRating);
                downloadInfo.setGenre(genres);
                // Multi-episode titles get a season and episode suffix, so title Show with season
                // 2, episode 5 becomes Show S2E5; with one episode or fewer the title is kept as
                // given.
                if (episodes > 1) {
                    downloadInfo.setTitle(title + " S" + season + "E" + episode);
                } else {
                    downloadInfo.setTitle(title);
                }
                downloadInfo.setPicUrl(picUrl);
                downloadInfo.setCreateDate(new Date().getTime());
                // New records start as QUEUE so that selectNextTransfer can pick them.
                downloadInfo.setStatus(DownloadStatus.QUEUE);
            }

            //开启下载
            createTransfer(downloadInfo, playSource, params);

            if (callback != null) {
                callback.onResult(0);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(logTag, String.format("Error in cloud download, uid[%s], ttid[%s], resSite[%s], acctId[%s], resId[%s]",
                    PlayerContext.getInstance().getAccountCode(),
                    ttid,
                    playSource.getSite(),
                    playSource.getAcctAlias(),
                    playSource.getResName()));

            // The code chosen in the catch depends only on contentLength: 4 when it is still -1 or
            // otherwise non-positive, and 5 when a positive size was known.
            if (contentLength <= 0) {
                if (callback != null) {
                    callback.onResult(4);
                }
                return false;
            }

            if (callback != null) {
                callback.onResult(5);
            }
            return false;
        }
    }

    /**
     * Removes the live task under the lock, reports an offline removal to the tracker when the
     * task has a record, and then stops the task. Unknown ids return silently. The stored record
     * and saved file are left in place; deleteDownload, deleteAllDownloads and the other callers
     * delete them afterwards.
     */
    public void removeTransfer(String id) {
        synchronized (this) {
            CloudPlayTask downloadTransfer = transfers.remove(id);
            if (downloadTransfer == null) {
                return;
            }
            if (null != downloadTransfer.getConfig()) {
                DownloadInfo downloadInfo = downloadTransfer.getConfig();
                Logger.info("dataReporting", "------>downloadInfo.videoType = " + downloadInfo.videoType);
                String videoTTID = downloadInfo.ttid;
                String videoName = downloadInfo.title;
                String videoSeason = String.valueOf(downloadInfo.season);
                String videoEpisode = String.valueOf(downloadInfo.episode);
                String albumId = String.valueOf(downloadInfo.albumId);
                // 删除离线记录， 上报删除离线事件
                if ("SERIES".equalsIgnoreCase(downloadInfo.videoType)) {
                    Logger.infoFormat("dataReporting", "------>track_0605 removeWatchOffline, videoTTid-%s, videoName-%s, videoSeason-%d, videoEpisode-%d, metaId-%d",
                            videoTTID, videoName, Integer.valueOf(videoSeason), Integer.valueOf(videoEpisode), Long.valueOf(albumId));
                    Tracker.get(EventTracker.class).
                            reportWatchOffline(videoTTID, videoName, videoSeason, videoEpisode,
                                    EventTracker.ActionType.Remove, albumId);
                } else {
                    Logger.infoFormat("dataReporting", "------>track_0605 removeWatchOffline, videoTTid-%s, videoName-%s, metaId-%d",
                            videoTTID, videoName,
                            Long.valueOf(albumId));
                    Tracker.get(EventTracker.class).
                            reportWatchOffline(videoTTID, videoName, "",
                                    "", EventTracker.ActionType.Remove, albumId);
                }
            }
            // stop runs last, after the task has left the map, so neither selectNextTransfer nor
            // createTransfer can reach it again.
            downloadTransfer.stop();
        }
    }

    /**
     * Stops the live task for each stored record, re-reads the store, deletes each saved file and
     * reports a removal, then clears the store. The first exception ends the method with false and
     * leaves later files and all records in place. Live tasks whose ids have no stored record are
     * not touched.
     */
    public boolean deleteAllDownloads() {
        synchronized (this) {
            try {
                //停掉所有下载任务
                List<DownloadInfo> list = CacheManager.getInstance().getAllTasks();
                for (DownloadInfo downloadInfo : list) {
                    removeTransfer(downloadInfo.getId());
                }

                //移除所有已下载文件
                list = CacheManager.getInstance().getAllTasks();
                for (DownloadInfo downloadInfo : list) {
                    String savePath = downloadInfo.getSavePath();
                    if (!TextUtils.isEmpty(savePath)) {
                        FileUtils.deleteFile(savePath);
                    }
                    Logger.info("dataReporting", "------>downloadInfo.videoType = " + downloadInfo.videoType);
                    String videoTTID = downloadInfo.ttid;
                    String videoName = downloadInfo.title;
                    String videoSeason = String.valueOf(downloadInfo.season);
                    String videoEpisode = String.valueOf(downloadInfo.episode);
                    String albumId = String.valueOf(downloadInfo.albumId);

                    // 删除离线记录， 上报删除离线事件
                    if ("SERIES".equalsIgnoreCase(downloadInfo.videoType)) {
                        Logger.infoFormat("dataReporting", "------>track_0605 removeWatchOffline, videoTTid-%s, "
                                        + "videoName-%s, videoSeason-%d, videoEpisode-%d, metaId-%d",
                                videoTTID, videoName, Integer.valueOf(videoSeason), Integer.valueOf(videoEpisode), Long.valueOf(albumId));
                        Tracker.get(EventTracker.class).
                                reportWatchOffline(videoTTID, videoName, videoSeason, videoEpisode, EventTracker.ActionType.Remove,
                                        albumId);
                    } else {
                        Logger.infoFormat("dataReporting", "------>track_0605 removeWatchOffline, videoTTid-%s, "
                                        + "videoName-%s, metaId-%d",
                                videoTTID, videoName, Long.valueOf(albumId));

                        Tracker.get(EventTracker.class).
                                reportWatchOffline(videoTTID, videoName, "", "",
                                        EventTracker.ActionType.Remove, albumId);
                    }
                }
                //数据库移除所有
                CacheManager.getInstance().deleteAllTasks();
            } catch (Exception e) {
                // deleteAllTasks runs only after every file has been handled, so an exception
                // partway through leaves all records intact.
                e.printStackTrace();
                Logger.error(logTag, "delete all downloads error!!!");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns at once and does the work on an io thread. It stops the live task, deletes the saved
     * file and stored record, then builds a fresh QUEUE record with the same id, the copied
     * descriptive fields, the given media play type and a new create date. It creates the task
     * with the given params and notifies the listener. Save path, progress and channel hash are
     * not copied, and errors are only logged.
     */
    public void redownloadEpisode(DownloadInfo downloadInfo, CloudPlaySource playSource, String mediaPlayTypeName, Map<String, Object> params) {
        Logger.info(logTag, "deleteDataDownloadAgain");
        Observable
                .just(1)//发射一个数据 用来触发下方代码的执行
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {

                        //移除原task 重新创建
                        try {
                            // removeTransfer runs first so the task is stopped before its file is
                            // deleted.
                            removeTransfer(downloadInfo.getId());

                            DownloadInfo cacheExisted = CacheManager.getInstance().getTaskById(downloadInfo.getId());
                            if (cacheExisted != null) {
                                String savePath = cacheExisted.getSavePath();
                                if (!TextUtils.isEmpty(savePath)) {
                                    FileUtils.deleteFile(savePath);
                                }
                            }
                            // The old record is deleted before the new one is built under the same
                            // id.
                            CacheManager.getInstance().deleteTask(downloadInfo.getId());

                            DownloadInfo newDownloadInfo = new DownloadInfo();
                            newDownloadInfo.setAlbumId(downloadInfo.getAlbumId());
                            newDownloadInfo.setId(downloadInfo.getId());
                            newDownloadInfo.setTtid(downloadInfo.getTtid());
                            newDownloadInfo.setSeason(downloadInfo.getSeason());
                            newDownloadInfo.setEpisode(downloadInfo.getEpisode());
                            newDownloadInfo.setVideoType(downloadInfo.getVideoType());
                            newDownloadInfo.setFileSize(downloadInfo.getFileSize());
                            newDownloadInfo.setDecodeKey(downloadInfo.getDecodeKey());
                            newDownloadInfo.setResourceId(downloadInfo.getResourceId());
                            newDownloadInfo.setCid(downloadInfo.getCid());
                            newDownloadInfo.setSite(downloadInfo.getSite());
                            newDownloadInfo.setAcct(downloadInfo.getAcct());
                            newDownloadInfo.setFormat(downloadInfo.getFormat());
                            newDownloadInfo.setQuality(downloadInfo.getQuality());
                            newDownloadInfo.setResName(downloadInfo.getResName());
                            newDownloadInfo.setExtra(downloadInfo.getExtra());
                            newDownloadInfo.setFileTimestamp(downloadInfo.getFileTimestamp());
                            newDownloadInfo.setDisplayMode(downloadInfo.getDisplayMode());
                            newDownloadInfo.setMediaPlayType(mediaPlayTypeName);
                            newDownloadInfo.setLastPlayProgress(downloadInfo.getLastPlayProgress());
                            newDownloadInfo.setResolution(downloadInfo.getResolution());
                            newDownloadInfo.setAudioLang(downloadInfo.getAudioLang());
                            newDownloadInfo.setRating(downloadInfo.getRating());
                            newDownloadInfo.setGenre(downloadInfo.getGenre());
                            newDownloadInfo.setTitle(downloadInfo.getTitle());
                            newDownloadInfo.setPicUrl(downloadInfo.getPicUrl());
                            newDownloadInfo.setCreateDate(new Date().getTime());
                            newDownloadInfo.setStatus(DownloadStatus.QUEUE);
                            // With null params, createTransfer builds them through
                            // buildStreamParams, which can reset the type just set on the new
                            // record if the resolved format differs from it.
                            createTransfer(newDownloadInfo, playSource, params);
                            notifyCallback(newDownloadInfo);
                        } catch (Exception e) {
                            Logger.error(logTag, "delete data download again error!!!");
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Stops the live task, then, when a stored record exists, deletes its saved file and reports a
     * removal, and finally deletes the record. It returns true in every case, including an unknown
     * id.
     */
    public boolean deleteDownload(String id) {
        synchronized (this) {
            removeTransfer(id);

            DownloadInfo cacheExisted = CacheManager.getInstance().getTaskById(id);
            if (cacheExisted != null) {
                String savePath = cacheExisted.getSavePath();
                if (!TextUtils.isEmpty(savePath)) {
                    FileUtils.deleteFile(savePath);
                }
                Logger.info("dataReporting", "------>downloadInfo.videoType = " + cacheExisted.videoType);
                String videoTTID = cacheExisted.ttid;
                String videoName = cacheExisted.title;
                String videoSeason = String.valueOf(cacheExisted.season);
                String videoEpisode = String.valueOf(cacheExisted.episode);
                String albumId = String.valueOf(cacheExisted.albumId);

                // 删除离线记录， 上报删除离线事件
                if ("SERIES".equalsIgnoreCase(cacheExisted.videoType)) {
                    Logger.infoFormat("dataReporting", "------>track_0605 removeWatchOffline, videoTTid-%s, "
                                    + "videoName-%s, videoSeason-%d, videoEpisode-%d, metaId-%d",
                            videoTTID, videoName, Integer.valueOf(videoSeason), Integer.valueOf(videoEpisode), Long.valueOf(albumId));
                    Tracker.get(EventTracker.class).
                            reportWatchOffline(videoTTID, videoName, videoSeason, videoEpisode, EventTracker.ActionType.Remove,
                                    albumId);
                } else {
                    Logger.infoFormat("dataReporting", "------>track_0605 removeWatchOffline, videoTTid-%s, "
                                    + "videoName-%s, metaId-%d",
                            videoTTID, videoName, Long.valueOf(albumId));
                    Tracker.get(EventTracker.class).
                            reportWatchOffline(videoTTID, videoName, "", "",
                                    EventTracker.ActionType.Remove, albumId);
                }
            }
            CacheManager.getInstance().deleteTask(id);
        }
        return true;
    }

    /**
     * Creates or returns the task for a stored record after a blocking source lookup that may show
     * a toast. Any failure, including a missing source or invalid params, is logged and passed to
     * notifyCallback with the record unchanged, and null is returned. Because the method is
     * synchronized, pause, resume and removal calls wait until the network lookup finishes.
     */
    public synchronized CloudPlayTask startDownload(DownloadInfo downloadInfo) {
        try {
            CloudPlaySource playSource = findPlaySource(downloadInfo, true);

            return createTransfer(downloadInfo, playSource, null);
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.errorFormat(logTag, "download %sS%dE%d(%s,%d) error.",
                    downloadInfo.getId(),
                    downloadInfo.getSeason(),
                    downloadInfo.getEpisode(),
                    downloadInfo.getSite(),
                    downloadInfo.getFileSize());

            notifyCallback(downloadInfo);
        }

        return null;
    }


    /**
     * Idempotent per record id. Without params they are built from a fresh stream lookup, which
     * may also reset the record's media play type; callers get InvalidParameterException when that
     * build fails. The task class is chosen after that step from the record's type: MPT, MPQ,
     * MPQ_CDN and MPT_CDN give CacheDownloadTask, and anything else, including MPS or no type,
     * gives CloudDownloadTask.
     */
    public synchronized CloudPlayTask createTransfer(DownloadInfo downloadInfo,
                                                     CloudPlaySource playSource,
                                                     Map<String, Object> params) {
        CloudPlayTask downloadTransfer = transfers.get(downloadInfo.getId());
        if (downloadTransfer != null) {
            return downloadTransfer;
        }

        if (params == null) {
            params = this.buildStreamParams(downloadInfo, playSource);
            if (params == null) {
                Logger.error(logTag, "getParams failed!!!");
                throw new InvalidParameterException("Invalid params data");
            }
        }
        // The type is read after buildStreamParams so that a type changed there decides the task
        // class.
        Logger.info(logTag, "download mediaPlayType:" + downloadInfo.getMediaPlayType());
        if (MediaPlayType.MPT.name().equalsIgnoreCase(downloadInfo.getMediaPlayType())
                || MediaPlayType.MPQ.name().equalsIgnoreCase(downloadInfo.getMediaPlayType())
                || MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(downloadInfo.getMediaPlayType())
                || MediaPlayType.MPT_CDN.name().equalsIgnoreCase(downloadInfo.getMediaPlayType())
        ) {
            downloadTransfer = new CacheDownloadTask(downloadInfo, playSource, params);
        } else {
            downloadTransfer = new CloudDownloadTask(downloadInfo, playSource, params);
        }
        // Stored under the record id, so later createTransfer calls return this task and the
        // sorted scan in selectNextTransfer sees it; this method calls no start on it.
        transfers.put(downloadInfo.getId(), downloadTransfer);

        return downloadTransfer;
    }
}
