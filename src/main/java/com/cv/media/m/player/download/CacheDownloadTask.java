/*
 * Runs one cached download of a cloud media file and keeps its stored record and listeners up to
 * date. The constructor checks and saves the record. A subscription to observeItems marks it
 * DOWNLOADING and resolves the play info on an IO thread. That step either hands the episode off
 * for a new download, starts a CDN transfer, or builds a local stream proxy. Progress comes back
 * through updateRange for the proxy path and through the CDN listener for CDN types. Each update
 * rewrites the record through CacheManager and notifies CloudDownloadTransferManager, while pause,
 * stop and reset tear down the shared proxy, stream and subscription fields.
 */
package com.cv.media.m.player.download;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.cv.media.core.dao.enums.DownloadStatus;
import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.lib.common_utils.helper.AppInfo;
import com.cv.media.lib.common_utils.helper.Md5Utils;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.common_utils.utils.storage.FileUtils;
import com.cv.media.lib.common_utils.utils.storage.StorageUtils;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.cv.media.player.PlayerContext;
import com.cv.media.m.player.cloud2.CloudPlayRepository;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.stream.prt.utils.JniApiImpl;

import app.device.info2.NetworkMonitor;
import app.log.Logger;
import media.engine.sdk.core.base.exception.StreamInitException;
import vendor.common.android.media.player.platform.PlatformHolder;
import app.cache.CacheManager;
import media.engine.sdk.core.cache.cdn.CdnDownloadManager;
import media.engine.sdk.core.cache.cdn.listener.CdnProgressListener;
import media.engine.sdk.core.cache.cdn.model.CdnTask;
import app.threads.StreamUtils;
import app.cloud.play.CloudPlayTask;
import app.config3.ValueProvider;
import app.stream.util.ProtocolUtils;
import app.cdn.stream.CloudPlayInfo;
import app.cdn.stream.PreloadListener;
import app.cdn.stream.ProxyStreamConnection;
import app.mpq.request.StreamProxyImpl;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.StreamDecorator;
import app.stream.proxy.StreamProxyServer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.Cookie;

/**
 * Holds one mutable DownloadInfo that most methods read and replace, so status checks always see
 * the latest record the store returned.
 */
public class CacheDownloadTask implements CloudPlayTask {

    private final static String LOG_TAG = "o";

    private CloudPlaySource cloudPlaySource;
    private DownloadInfo downloadInfo;
    /**
     * Subscription of the running resolve pipeline; stopStream disposes it and clears it so a
     * later start builds a fresh one.
     */
    private Disposable disposable;
    /**
     * Proxy built for non-CDN playback; it is shut down and nulled by stopStream, and shut down
     * again before a new one is built.
     */
    private StreamProxyServer streamProxy;
    /**
     * Connection opened on the proxy channel right after the proxy is built; closed together with
     * it in stopStream.
     */
    private ProxyStreamConnection cacheStream;
    private String extraInfo = "";
    /**
     * Wall-clock millis of the last speed sample in updateRange; starts at 0, so the first sample
     * covers the whole epoch and gives a speed near zero.
     */
    private long lastSpeedTime = 0;
    /**
     * Block index reported by the previous updateRange call; a lower index in a later call is
     * ignored rather than producing a negative speed.
     */
    private long lastDownloadedPos = 0;
    /**
     * Lets updateRange decide cache-engine mode once, on the first event, and never again for this
     * task.
     */
    private boolean isFirstEvent = true;
    private boolean isCacheEngine = false; // cache engine enabled or not
    /**
     * 10 MiB; the first event must report a byte position past this for cache-engine mode to be
     * tried.
     */
    private long largeSizeThreshold = 10 * 1024 * 1024; // large file threshold size in byte
    private long cacheChunkSize = 5 * 1024 * 1024; // cache chunk size in byte
    /**
     * Bytes credited so far in cache-engine mode; seeded from the stored bytesReceived when a
     * resumed record already has progress.
     */
    private long cacheBaseBytes = 0; // cache base value in byte
    /**
     * 512 KiB; updateRange multiplies block indices and counts by this to get bytes, e.g. block 20
     * is 10485760 bytes.
     */
    private long blockSize = 1024 * 512; // size of one block in byte
    private CdnTask cdnTask;
    /**
     * Only onProgress acts; every other CDN lifecycle callback is a no-op, so status changes come
     * from this class's own calls.
     */
    private CdnProgressListener cdnProgressListener = new CdnProgressListener() {
        @Override
        public void onStart(CdnTask cdnTask) {

        }

        @Override
        public void onPause(CdnTask cdnTask) {

        }

        @Override
        public void onResume(CdnTask cdnTask) {

        }

        @Override
        public void onStop(CdnTask cdnTask) {

        }

        @Override
        public void onError(CdnTask cdnTask) {

        }

        @Override
        public void onFinish(CdnTask cdnTask) {

        }

        @Override
        public void onRetry(CdnTask cdnTask) {

        }

        @Override
        public void onCancel(CdnTask cdnTask) {

        }

        @Override
        public void onQueue(CdnTask cdnTask) {

        }

        @Override
        public void onIdle(CdnTask cdnTask) {

        }

        @Override
        public void onProgress(CdnTask cdnTask) {
            // Each progress event is moved to the IO scheduler so the store write and notification
            // do not run on the CDN manager's callback thread.
            if (cdnTask != null) {
                Observable.just(1).observeOn(Schedulers.io())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) {
                                // The progress value is cast to int, so any fraction is dropped
                                // before updateCacheProgressFromCdn checks it against 100.
                                updateCacheProgressFromCdn(cdnTask.getSpeed(), cdnTask.getBytesReceived(), (int) cdnTask.getProgress());
                                Logger.infoFormat(LOG_TAG, "onDownloadProgress mSpeed: %s mPercent: %s mDownloadSize: %s mFileSize: %s", cdnTask.getSpeed(), cdnTask.getProgress(), cdnTask.getBytesReceived(), cdnTask.getTotalSize());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Failures are only logged; one failed update does not affect
                                // later progress events.
                                throwable.printStackTrace();
                                Logger.error(LOG_TAG, "update cache progress from CDN Exception");
                            }
                        });

            }
        }
    };
    /**
     * Time of the last CDN progress notification, used to limit notifications to about one per
     * second.
     */
    private long lastUpdateTime = 0;
    /**
     * Receives stream events from the proxy; only the origin key and channel hash are persisted,
     * the remaining callbacks are no-ops.
     */
    private PreloadListener streamEventListener = new PreloadListener() {
        @Override
        public void setOrigin(String resKey) {
            Logger.info(LOG_TAG, "onResKey resKey:" + resKey);
            // Stores the reported key as the task name; the local record is replaced only when the
            // store returns an updated one.
            DownloadInfo downloadInfo = CacheManager.getInstance().updateTaskName(
                    CacheDownloadTask.this.downloadInfo.getId(),
                    resKey);
            if (downloadInfo != null) {
                CacheDownloadTask.this.downloadInfo = downloadInfo;
            }
        }

        @Override
        public void setPath(String channelHash) {
            Logger.info(LOG_TAG, "onChannelHash channelHash:" + channelHash);
            // Stores the channel hash as the task path; stop later reads the channel hash to
            // release the channel.
            DownloadInfo downloadInfo = CacheManager.getInstance().updateTaskPath(
                    CacheDownloadTask.this.downloadInfo.getId(),
                    channelHash);
            if (downloadInfo != null) {
                CacheDownloadTask.this.downloadInfo = downloadInfo;
            }
        }

        @Override
        public void onRangeLoaded(long firstBlk, long lastBlk, boolean partial) {

        }

        @Override
        public void setSize(long targetSize) {

        }

        @Override
        public void setUserAgent(String userAgent) {

        }

        @Override
        public void onProgress(long type, long startOffset, long length) {

        }

        @Override
        public void setReferer(String referer) {
        }

        @Override
        public void onBytesRead(long totalReadSize, long readSize) {

        }

        @Override
        public void onRangeFetched(long firstBlk, long lastBlk, long blkCount) {

        }

        @Override
        public void seekTo(long blkIdx, long blkCount) {

        }

        @Override
        public void setOffset(long offset) {

        }

        @Override
        public void updateCache(ConcurrentHashMap<String, Map<String, String>> cacheRecords) {

        }

        @Override
        public void setState(boolean isPreloading, int state) {

        }
    };

    /**
     * Validates the record, fixes the CDN save path and status, then persists it, so a record with
     * a zero or negative size, or null params, never reaches the store.
     */
    @SuppressLint("DefaultLocale")
    public CacheDownloadTask(DownloadInfo downloadInfo, CloudPlaySource cloudPlaySource, Map<String, Object> params) {
        Objects.requireNonNull(downloadInfo, "DownloadInfo should not be null");

        if (downloadInfo.getFileSize() <= 0) {
            throw new InvalidParameterException(
                    String.format("Invalid file size[%d] in DownloadInfo.", downloadInfo.getFileSize()));
        }

        this.downloadInfo = downloadInfo;
        this.cloudPlaySource = cloudPlaySource;
        // This check runs after the fields are set, but the exception still leaves no saved
        // record, since saveTask is at the end.
        if (null == params) {
            throw new InvalidParameterException("Invalid params data");
        }
        if (MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(downloadInfo.getMediaPlayType())
                || MediaPlayType.MPT_CDN.name().equalsIgnoreCase(downloadInfo.getMediaPlayType())) {

            // For CDN types the save path is the CDN cache directory plus the MD5 of the SHA-1
            // passed in params; without KEY_PM_ATTRS the existing path is kept.
            Map<String, Object> pmProtoBuf = (Map<String, Object>) params.get("KEY_PM_ATTRS");
            if (pmProtoBuf != null) {
                String cacheDir = StoragePaths.getCdnCacheDir(AppContextHolder.getContext()) + Md5Utils.md5String((String) pmProtoBuf.get("KEY_PM_SHA1"));
                Logger.infoFormat("PMCloudDownloadHttpTransfer savePath: %s sha1: %s", cacheDir, pmProtoBuf.get("KEY_PM_SHA1"));
                downloadInfo.setSavePath(cacheDir);
            }
        }

        Logger.debugFormat(LOG_TAG,
                "Begin auto download: ttid=%s, season=%d, episode=%d",
                this.downloadInfo.getTtid(),
                this.downloadInfo.getSeason(),
                this.downloadInfo.getEpisode());

        // A new task object has no running pipeline, so a stored DOWNLOADING (or missing) status
        // is reset to QUEUE; otherwise startDownloadInternal would treat it as already running.
        if (downloadInfo.getStatus() == DownloadStatus.DOWNLOADING
                || downloadInfo.getStatus() == null) {
            downloadInfo.setStatus(DownloadStatus.QUEUE);
        }

        CacheManager.getInstance().saveTask(downloadInfo);
    }

    /**
     * Emits the record's current status for each item; the item value itself is ignored.
     */
    private void emitStatus(ObservableEmitter<DownloadStatus> emitter, Integer integer) {
        emitter.onNext(downloadInfo.getStatus());
    }

    /**
     * Tears down the stream before marking FAILED so the record's failure time and count are
     * updated after resources are released, then forwards the error to the subscriber.
     */
    private void onDownloadError(ObservableEmitter<DownloadStatus> emitter, Throwable error) {
        stopStream();
        setStatus(DownloadStatus.FAILED);

        emitter.onError(error);
        Logger.errorFormat(LOG_TAG, "End with error for auto downloading media file: "
                        + "ttid=%s, season=%d, episode=%d, error:",
                this.downloadInfo.getTtid(),
                this.downloadInfo.getSeason(),
                this.downloadInfo.getEpisode(),
                error.getMessage());
    }

    private void onDownloadComplete(ObservableEmitter<DownloadStatus> emitter) {
        emitter.onComplete();
        Logger.debugFormat(LOG_TAG,
                "End auto download for media file: ttid=%s, season=%d, episode=%d",
                this.downloadInfo.getTtid(),
                this.downloadInfo.getSeason(),
                this.downloadInfo.getEpisode());
    }

    /**
     * Disposes the pipeline first, then releases the proxy and stream unless the task is paused;
     * pause and stop call this before setting PAUSE so teardown still happens.
     */
    private void stopStream() {
        Logger.info(LOG_TAG, "onStreamEnd proxy:" + streamProxy);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        try {
            // isPaused can throw if the record has no status, so that case is logged and teardown
            // continues.
            if (isPaused()) {
                Logger.debug(LOG_TAG, "onStreamEnd: Ignore update status in pause status");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (streamProxy != null) {
                streamProxy.shutdown();
                streamProxy = null;
            }
            if (cacheStream != null) {
                cacheStream.close();
                cacheStream = null;
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "onStreamEnd exception" + e);
        }
    }

    private void setStatus(DownloadStatus newStatus) {
        updateStatusWithError(newStatus, null);
    }

    /**
     * Persists a status change and keeps failure bookkeeping, e.g. a record with failedCount 2
     * moving to FAILED is written with count 3 and the current time as failed date.
     */
    private void updateStatusWithError(DownloadStatus newStatus, String errorMessage) {
        long lastFailedTime = downloadInfo.getFailedDate();
        int failedCount = downloadInfo.getFailedCount();
        if (newStatus == DownloadStatus.FAILED) {
            lastFailedTime = new Date().getTime();
            failedCount++;
        } else if (newStatus == DownloadStatus.FINISHED) {
            lastFailedTime = 0;
            CacheManager.getInstance().createTaskWithSize(downloadInfo.getId(), downloadInfo.getDownloadSpeed(), downloadInfo.getFileSize(),
                    0, 100);
        }
        DownloadInfo transferConfig = CacheManager.getInstance().updateTaskStatus(
                downloadInfo.getId(), newStatus, errorMessage, lastFailedTime, failedCount);
        Logger.debugFormat(LOG_TAG, "updateCacheStatus(%s) to (%s) downloadInfo(%s)", downloadInfo.getId(), newStatus, transferConfig);
        // Only a record returned by the store replaces the local one and is broadcast; a null
        // result leaves the old record unchanged and sends no notice.
        if (transferConfig != null) {
            downloadInfo = transferConfig;
            CloudDownloadTransferManager.getInstance().notifyCallback(transferConfig);
        }
    }

    /**
     * Adds a random amount below the speed's own unit, e.g. 2000000 B/s gains 0 to 1048575; speeds
     * under 1024 are returned unchanged.
     */
    private long addJitter(long speed) {
        Random jitterRand = new Random();
        // 1024^3 still fits in int, so nextInt takes it as a bound without overflow.
        if (speed >= 1024 * 1024 * 1024) { // speed >= 1G/s
            speed += jitterRand.nextInt(1024 * 1024 * 1024);
        } else if (speed >= 1024 * 1024) {
            speed += jitterRand.nextInt(1024 * 1024);
        } else if (speed >= 1024) {
            speed += jitterRand.nextInt(1024);
        }
        return speed;
    }

    /**
     * Re-queues a task that is neither DOWNLOADING nor QUEUE; setStatus may already notify, and
     * the notification here is sent again regardless.
     */
    @Override
    public void start() {
        if (!isReady()
                && downloadInfo.getStatus() != DownloadStatus.QUEUE) {
            setStatus(DownloadStatus.QUEUE);
            CloudDownloadTransferManager.getInstance().notifyCallback(downloadInfo);
        }
    }


    /**
     * Returns a cold source; nothing happens until subscription, and each subscription runs
     * startDownloadInternal once more.
     */
    @Override
    public Observable<DownloadStatus> observeItems() {
        Logger.info(LOG_TAG, "startDownload");
        return Observable.create(o -> {
            startDownloadInternal(o);
        });
    }

    /**
     * Guards against a second concurrent run by completing at once with DOWNLOADING; otherwise it
     * marks the task DOWNLOADING before any network work so other checks see it as running.
     */
    private void startDownloadInternal(ObservableEmitter<DownloadStatus> emitter) {

        if (downloadInfo != null) {
            if (downloadInfo.getStatus() == DownloadStatus.DOWNLOADING) {
                Logger.errorFormat(LOG_TAG, "The download task[%s] is already in downloading...", downloadInfo.getResName());
                emitter.onNext(DownloadStatus.DOWNLOADING);
                emitter.onComplete();
                return;
            }

        }

        setStatus(DownloadStatus.DOWNLOADING);

        // Resolution runs on the IO scheduler; items forward the current status, errors run the
        // failure path and completion ends the caller's stream.
        this.disposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(o -> prepareDownloadUrl(o))
                .subscribe(
                        integer -> emitStatus(emitter, integer),
                        throwable -> onDownloadError(emitter, throwable),
                        () -> onDownloadComplete(emitter)
                );
    }

    /**
     * Resolves the play URL, protocol type and keys, then returns a source that starts the
     * matching transfer; every failure is returned as an error source instead of thrown.
     */
    private ObservableSource<Integer> prepareDownloadUrl(Integer task) {
        try {
            final MediaPlayType playbackOptions = PlayerContext.getInstance().getPlaybackOptions();
            final CloudPlayInfo playInfo = CloudPlayRepository.getInstance()
                    .fetchPlayMagnet(cloudPlaySource, playbackOptions, downloadInfo.getFileSize(),
                            downloadInfo.getTtid(),
                            downloadInfo.getSeason(),
                            downloadInfo.getEpisode());

            // A missing play info and a missing URL are treated the same and fail the download
            // with the episode identifiers in the message.
            String playUrl = playInfo == null ? null : playInfo.getPlayUrl();

            if (playUrl == null) {
                RuntimeException runtimeException = new RuntimeException(
                        String.format("Can't get local url by media file[%s-%s-%s] [%s] [%s]",
                                downloadInfo.getTtid(),
                                downloadInfo.getSeason(),
                                downloadInfo.getEpisode(),
                                downloadInfo.getAcct(),
                                downloadInfo.getResName())
                );
                return Observable.error(runtimeException);
            }

            Logger.infoFormat(LOG_TAG, "doStartDownload fileUrl: %s", playUrl);

            String playType;
            // Maps the server format to a play type; plain formats compare against enum names, the
            // CDN ones against the hyphenated strings, and any other format is an error.
            if (MediaPlayType.MPT.name().equalsIgnoreCase(playInfo.getFormat())) {
                playType = MediaPlayType.MPT.name();
            } else if (MediaPlayType.MPQ.name().equalsIgnoreCase(playInfo.getFormat())) {
                playType = MediaPlayType.MPQ.name();
            } else if (MediaPlayType.MPS.name().equalsIgnoreCase(playInfo.getFormat())) {
                playType = MediaPlayType.MPS.name();
            } else if ("mpq-cdn".equalsIgnoreCase(playInfo.getFormat())) {
                playType = MediaPlayType.MPQ_CDN.name();
            } else if ("mpt-cdn".equalsIgnoreCase(playInfo.getFormat())) {
                playType = MediaPlayType.MPT_CDN.name();
            } else {
                Logger.error(LOG_TAG, "Unsupported protocol:" + playInfo.getFormat());
                return Observable.error(new RuntimeException("Unsupported protocol:" + playInfo.getFormat()));
            }

            Cookie cookies = playInfo.getCookie();
            String hlsKey = "";

            // The cookie value with quotes removed becomes the HLS key; without a cookie it stays
            // empty.
            if (cookies != null) {
                hlsKey = cookies.value().replace("\"", "");
            }

            String usedKey = null;
            // MPQ types use the file key from the play info; other types choose a key by the two
            // accepted site names, and any other site fails the download.
            if (MediaPlayType.MPQ.name().equalsIgnoreCase(playType)
                    || MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(playType)) {
                usedKey = playInfo.getFileKey();
            } else if ("REDBOXES".equalsIgnoreCase(cloudPlaySource.getSite())) {
                usedKey = playInfo.getRbKey();
            } else if ("MEGA".equalsIgnoreCase(cloudPlaySource.getSite())) {
                usedKey = cloudPlaySource.getResKey();
            } else {
                Logger.error(LOG_TAG, "Unsupported netdisc site: %s" + cloudPlaySource.getSite());
                return Observable.error(new RuntimeException("Unsupported netdisc site:" + cloudPlaySource.getSite()));
            }

            // Encryption is assumed only when the chosen key is non-empty; a null or empty key
            // means an unencrypted stream.
            boolean isEncrypt = !TextUtils.isEmpty(usedKey);
            Logger.infoFormat(LOG_TAG, "doStartDownload isEncrypt: %s", isEncrypt);
            // Copies the play info attributes under the KEY_PM_ names that the constructor reads
            // KEY_PM_SHA1 from, so a redownloaded CDN task can derive its save path.
            Map<String, Object> pmProtoBuf = new HashMap<>();

            pmProtoBuf.put("KEY_PM_SHA1", playInfo.getSha1());
            pmProtoBuf.put("KEY_PM_PM", playInfo.getPm());
            pmProtoBuf.put("KEY_PM_MD5", playInfo.getMd5());
            pmProtoBuf.put("KEY_PM_FILEKEY", playInfo.getFileKey());
            pmProtoBuf.put("KEY_PM_TR", playInfo.getTr());
            pmProtoBuf.put("KEY_PM_PLAYURL", playInfo.getPlayUrl());
            pmProtoBuf.put("KEY_PM_VER", playInfo.getVer());
            pmProtoBuf.put("KEY_PM_CP", playInfo.getCp());
            pmProtoBuf.put("KEY_PM_RBKEY", playInfo.getRbKey());
            pmProtoBuf.put("KEY_PM_V", playInfo.getV());
            pmProtoBuf.put("KEY_PM_M", playInfo.getM());
            pmProtoBuf.put("KEY_PM_S", playInfo.getS());
            pmProtoBuf.put("KEY_PM_ALIAS", playInfo.getAlias());

            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("KEY_DECODE_KEY", usedKey);
            extraParams.put("KEY_HLS_KEY", hlsKey);
            extraParams.put("KEY_COOKIE", cookies);
            extraParams.put("KEY_TOKEN", PlayerContext.getInstance().getStreamToken());
            extraParams.put("KEY_ISENCRYPT", isEncrypt);
            extraParams.put("KEY_PM_ATTRS", pmProtoBuf);

            // If the resolved type differs from the stored one, the episode is handed off to be
            // downloaded again under the new type. This pipeline then returns an empty source.
            if (!playType.equals(downloadInfo.getMediaPlayType())) {

                CloudDownloadTransferManager.getInstance()
                        .redownloadEpisode(downloadInfo,
                                cloudPlaySource,
                                playType,
                                extraParams);
                return Observable.empty();
            }
            // The setup source signals only errors; progress and completion reach the record
            // through updateRange or the CDN listener, not through this emitter.
            return Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    try {
                        // Only URLs recognised as MPS, MPQ or MPT files start a transfer; any
                        // other URL is just logged and nothing starts.
                        if (PlaySourceHelper.getInstance()
                                .isMpsFile(playInfo.getPlayUrl()) || PlaySourceHelper.getInstance()
                                .isMpqFile(playInfo.getPlayUrl()) || PlaySourceHelper.getInstance()
                                .isMptFile(playInfo.getPlayUrl())) {
                            // The old proxy is shut down before setup so two proxies never serve
                            // the same task.
                            if (streamProxy != null) {
                                streamProxy.shutdown();
                            }

                            if (MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(downloadInfo.getMediaPlayType())
                                    || MediaPlayType.MPT_CDN.name().equalsIgnoreCase(downloadInfo.getMediaPlayType())) {

                                // On a repeat start the existing CDN task gets the listener again
                                // instead of a second task being created.
                                if (cdnTask != null) {
                                    CdnDownloadManager.getInstance().updateListener(cdnTask, cdnProgressListener);
                                } else {
                                    CdnDownloadManager.getInstance().registerListener(cdnProgressListener);
                                    Logger.infoFormat(LOG_TAG, "doStartDownload downloadId: %s", downloadInfo.getId());
                                    // The task is keyed by URL and SHA-1 with the record's file
                                    // size; the Cookie header is the full cookie string, or empty
                                    // when there is none.
                                    cdnTask = new CdnTask(playInfo.getPlayUrl(), playInfo.getSha1(), 1, getFileSize());
                                    HashMap<String, String> headers = new HashMap<>();
                                    headers.put("Cookie", cookies != null ? cookies.toString() : "");
                                    CdnDownloadManager.getInstance().startTask(cdnTask, headers);
                                }
                            } else {
                                ChannelInfo channelInfo = new ChannelInfo();
                                channelInfo.setEncrypted(false);
                                channelInfo.setHlsKey(null);
                                // The decode key comes from the stored record, not from the key
                                // chosen above, and is set only when that chosen key made the
                                // stream encrypted.
                                channelInfo.setDecodeKey(isEncrypt ? StreamDecorator
                                        .createForKey(downloadInfo.getDecodeKey(),
                                                PlayerContext.getInstance().getBufferSizeKb()) : null);
                                channelInfo.setUserAgent("MEGA Android SDK (Linux 3.10.33 armv7l) MegaClient/2.6.0");
                                channelInfo.setMpsReader(PlaySourceHelper.createMpsReader());
                                channelInfo.setMacAddress(NetworkMonitor.getInstance().getNormalizedMac());
                                channelInfo.setAppVersion(AppInfo.getVersionName());

                                HashMap<String, String> headers = new HashMap<String, String>();
                                headers.put("eng_auth_token", PlayerContext.getInstance().getToken());
                                // The account header joins account id and server id with a hyphen.
                                headers.put("eng_auth_acct", PlayerContext.getInstance().getAccountId() + "-" + PlayerContext.getInstance().getServerId());
                                headers.put("eng_auth_aid", DeviceInfoProvider.getInstance().getDeviceInfo().getAndroidId());
                                headers.put("eng_auth_channel_id", "HOTBOX");
                                headers.put("eng_auth_vendor_id", Long.toString(PlayerContext.getInstance().getVendorId()));

                                channelInfo.setHeaders(headers);
                                // The signature is derived from the channel key, so it is set
                                // after the fields above it.
                                channelInfo.setSignature(ValueProvider.of(channelInfo.getKey()));
                                channelInfo.setPlatform(PlatformHolder.getInstance().getPlatform());
                                channelInfo.setFileSize(getFileSize());
                                channelInfo.setSeekable(true);
                                channelInfo.setExtraParams(extraParams);
                                channelInfo.setSite(downloadInfo.getSite());
                                channelInfo.setTtid(downloadInfo.getTtid());
                                channelInfo.setSeason(downloadInfo.getSeason());
                                channelInfo.setEpisode(downloadInfo.getEpisode());
                                channelInfo.setMediaPlayType(downloadInfo.getMediaPlayType());
                                channelInfo.setPlayUrl(playInfo.getPlayUrl());
                                channelInfo.setListener(streamEventListener);


                                // The proxy is built only when the cache id is one of the MPQ or
                                // MPT protocols, plain or CDN. Anything else fails the download.
                                if (ProtocolUtils.isMpqCdn(channelInfo.getCacheId())
                                        || ProtocolUtils.isMpq(channelInfo.getCacheId())
                                        || ProtocolUtils.isMptCdn(channelInfo.getCacheId())
                                        || ProtocolUtils.isMpt(channelInfo.getCacheId())) {
                                    streamProxy = new StreamProxyImpl(channelInfo);
                                    // Channel state is set from the stored channel hash before the
                                    // connection is opened on the proxy's channel id.
                                    streamProxy.getConfig().setChannelState(downloadInfo.getChannelHash(), 2, 1);
                                    cacheStream = new ProxyStreamConnection(streamProxy.getConfig().getChannelId(), channelInfo, 0, -1, true, false, "block-0.data", null);
                                } else {
                                    Logger.error(LOG_TAG, "create StreamProxyImpl fail in cache");
                                    throw new StreamInitException("create StreamProxyImpl fail in cache!");
                                }

                            }
                        } else {
                            Logger.info(LOG_TAG, "mDownloadInfo url:" + (downloadInfo != null ? playInfo.getPlayUrl() : null));
                        }
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.errorFormat(LOG_TAG,
                    "Error in start download:%s",
                    cloudPlaySource.getResName());
            return Observable.error(e);
        }
    }

    /**
     * Ready here means the record is DOWNLOADING; start, pause, stop and reset all test this.
     */
    @Override
    public boolean isReady() {
        return downloadInfo.getStatus() == DownloadStatus.DOWNLOADING;
    }

    /**
     * True for both finished states, including the inconsistent one.
     */
    @Override
    public boolean isRunning() {

        return downloadInfo.getStatus() == DownloadStatus.FINISHED
                || downloadInfo.getStatus() == DownloadStatus.FINISHED_INCONSISTENT;
    }

    /**
     * Turns a block position from the proxy into speed and size, either from real block deltas or,
     * in cache-engine mode, by crediting one 5 MiB chunk per event.
     */
    @Override
    public void updateRange(long blockOffset,
                            long blockCount,
                            long blockValidMap,
                            int totalEngines,
                            int progressBarLength) {
        Logger.info(LOG_TAG, "onEvent down:" + blockOffset + "," + "size:" + blockValidMap + ",cacheState:" + progressBarLength + ",isFirstReceiveEvent:" + isFirstEvent);
        long downloadPos = blockOffset;
        long delta = downloadPos - this.lastDownloadedPos;
        // A position behind the previous one, e.g. after a seek back, is dropped without updating
        // the time or position baselines.
        if (delta < 0) {
            return;
        }

        if (isFirstEvent == true) {
            // check cache engine
            if ((blockSize * downloadPos) > largeSizeThreshold) {
                isCacheEngine = true;

                if (downloadInfo != null) {
                    // A resumed record with progress seeds the credited bytes, so chunks are
                    // counted on top of what was already stored.
                    if ((downloadInfo.getDownloadProgress() > 0) && (downloadInfo.getBytesReceived() > 0)) {
                        cacheBaseBytes = downloadInfo.getBytesReceived();
                    }
                }
            }

            // update flag
            isFirstEvent = false;
        }

        // check previous cache chunks empty
        if (blockSize * downloadPos < cacheBaseBytes + cacheChunkSize) {
            isCacheEngine = false;
        }

        Logger.info(LOG_TAG, "onEvent isCacheEngine:" + isCacheEngine);

        long totalSize = blockCount * blockSize;
        long downloadSpeed;
        long downloadSize;

        long curTime = System.currentTimeMillis();
        // Whole seconds only; events less than a second apart return early and keep the old
        // baselines, so their blocks count toward the next sample.
        long diffSec = (curTime - this.lastSpeedTime) / 1000;
        if (diffSec <= 0) {
            return;
        }

        // cache engine mode
        if (isCacheEngine) {
            // Example: cache mode with 2 seconds elapsed gives 5242880 / 2 = 2621440 B/s and adds
            // 5 MiB to the credited bytes.
            downloadSpeed = (cacheChunkSize) / diffSec;
            cacheBaseBytes += cacheChunkSize;
            downloadSize = cacheBaseBytes;
        } else {
            // Example: moving from block 10 to 14 in 2 seconds gives 4 * 524288 / 2 = 1048576 B/s,
            // with size 14 * 524288 bytes.
            downloadSpeed = ((downloadPos - this.lastDownloadedPos) * blockSize / diffSec);
            downloadSize = blockSize * blockOffset;
        }
        this.lastSpeedTime = curTime;
        this.lastDownloadedPos = downloadPos;

        // add jitter to the value
        downloadSpeed = addJitter(downloadSpeed);
        updateCacheProgress(downloadSpeed, downloadSize, totalSize);
    }

    @Override
    public DownloadInfo getConfig() {
        return downloadInfo;
    }

    /**
     * Returns the same record object as getConfig.
     */
    @Override
    public DownloadInfo getSource() {
        return downloadInfo;
    }

    @Override
    public String getStatus() {
        return downloadInfo.getStatus().toString();
    }

    @Override
    public void setSource(CloudPlaySource source) {
        cloudPlaySource = source;
    }

    /**
     * Null when the record has no save path; the file may not exist yet.
     */
    @Override
    public File getCacheFile() {
        if (downloadInfo.getSavePath() != null)
            return new File(downloadInfo.getSavePath());
        return null;
    }

    @Override
    public boolean isPaused() {
        return downloadInfo.getStatus() == DownloadStatus.PAUSE;
    }

    @Override
    public String getUrl() {
        return extraInfo;
    }

    /**
     * Derives percent and remaining time, finishes the task when received equals total, then
     * stores and broadcasts the progress.
     */
    public void updateCacheProgress(long speed, long bytesReceived, long totalBytes) {
        Logger.info(LOG_TAG, "updateCacheProgress downloadSpeed:" + speed + ",bytesReceived:" + bytesReceived + ",bytesTotal:" + totalBytes);
        int downloadProgress = 0;
        if (totalBytes != 0) {
            // Percent is truncated, e.g. 3 MiB of 12 MiB gives 25; a zero total leaves it at 0.
            downloadProgress = (int) ((bytesReceived * 1.0 / totalBytes) * 100.0);
        }
        long remainSec = -1;
        if (speed != 0) {
            // Example: 6 MiB left at 1 MiB/s gives 6 seconds; a zero speed keeps -1.
            remainSec = (totalBytes - bytesReceived) / speed;
        }

        // Completion needs an exact byte match, e.g. totalSize from updateRange is blockCount *
        // blockSize, so the final position must reach that product.
        if (bytesReceived == totalBytes) {
            stopStream();
            setStatus(DownloadStatus.FINISHED);
        }

        // Progress is written even after finishing, so this write follows the FINISHED record
        // written by setStatus.
        DownloadInfo downloadInfo = CacheManager.getInstance().createTaskWithSize(this.downloadInfo.getId(),
                speed,
                bytesReceived,
                remainSec,
                downloadProgress);

        if (downloadInfo != null) {
            this.downloadInfo = downloadInfo;
            CloudDownloadTransferManager.getInstance().notifyCallback(this.downloadInfo);
        }
    }

    /**
     * Finishes the CDN transfer when progress is exactly 100, then stores speed and percent and
     * broadcasts at most about once per second.
     */
    public void updateCacheProgressFromCdn(long downloadSpeed, long bytesReceived, int downloadProgress) {
        Logger.info(LOG_TAG, "updateCacheProgressFromCDN downloadSpeed:" + downloadSpeed + ",bytesReceived:" + bytesReceived + ",downloadProgress:" + downloadProgress);
        if (StreamUtils.floatEquals((float) downloadProgress, (float) 100)) {
            // The CDN task is removed before teardown and the FINISHED status, so no further
            // progress events arrive for it.
            CdnDownloadManager.getInstance().removeTask(cdnTask);
            stopStream();
            setStatus(DownloadStatus.FINISHED);
        }

        DownloadInfo downloadInfo = CacheManager.getInstance().updateTask(this.downloadInfo.getId(),
                downloadSpeed,
                downloadProgress);
        long currentTime = System.currentTimeMillis();
        if (downloadInfo != null) {
            // The store is written on every event, but the local record is replaced and listeners
            // notified only after more than 1000 ms or at 100, so the final state is always sent.
            if (currentTime - lastUpdateTime > 1000 || StreamUtils.floatEquals((float) downloadProgress, (float) 100)) {
                this.lastUpdateTime = currentTime;
                this.downloadInfo = downloadInfo;
                CloudDownloadTransferManager.getInstance().notifyCallback(this.downloadInfo);
            }
        }
    }

    /**
     * Stops the stream before setting PAUSE, because stopStream skips teardown once the task is
     * paused; finished or failed tasks keep their status.
     */
    @Override
    public void pause() {
        Logger.info(LOG_TAG, "pause status:" + downloadInfo.getStatus());

        if (isReady()) {
            stopStream();
        }

        if (downloadInfo.getStatus() == DownloadStatus.QUEUE
                || downloadInfo.getStatus() == DownloadStatus.DOWNLOADING) {
            setStatus(DownloadStatus.PAUSE);
        }
        CdnDownloadManager.getInstance().pauseTask(cdnTask);
        CloudDownloadTransferManager.getInstance().notifyCallback(downloadInfo);
    }

    /**
     * Tears down a running stream but leaves the status unchanged, so the task stays DOWNLOADING
     * in the record.
     */
    @Override
    public void reset() {
        if (isReady()) {
            stopStream();
        }
    }

    /**
     * Stops and deletes the task record; CDN tasks also cancel the transfer and remove the saved
     * file, while other tasks reset their channel when a channel hash is stored.
     */
    @Override
    public void stop() {
        Logger.info(LOG_TAG, "stop status:" + downloadInfo.getStatus());
        if (isReady()) {
            stopStream();
        }

        // The status is still updated before deleteTask removes the record, so the final broadcast
        // carries PAUSE.
        if (downloadInfo.getStatus() == DownloadStatus.QUEUE
                || downloadInfo.getStatus() == DownloadStatus.DOWNLOADING) {
            setStatus(DownloadStatus.PAUSE);
        }

        CacheManager.getInstance().deleteTask(downloadInfo.getId());
        if (MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(downloadInfo.getMediaPlayType())
                || MediaPlayType.MPT_CDN.name().equalsIgnoreCase(downloadInfo.getMediaPlayType())) {
            CdnDownloadManager.getInstance().cancelTask(cdnTask);
            String destFilePath = downloadInfo.getSavePath();
            if (!TextUtils.isEmpty(destFilePath)) {
                FileUtils.deleteFile(destFilePath);
            }
        } else if (!TextUtils.isEmpty(downloadInfo.getChannelHash())) {
            JniApiImpl.getInstance().setChannelState(downloadInfo.getChannelHash(), -1, 0);
        }

        CloudDownloadTransferManager.getInstance().notifyCallback(downloadInfo);
    }

    /**
     * File size from the current record; the constructor requires it to be positive.
     */
    public long getFileSize() {
        return downloadInfo.getFileSize();
    }

}
