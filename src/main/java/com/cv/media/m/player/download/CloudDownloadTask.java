/*
 * Downloads a cloud media file into a local block cache file in the background and keeps its
 * persisted DownloadInfo status and progress in step. The constructor opens the cache file and
 * records the task. Subscribing to observeItems starts a chain in which resolveSource picks the
 * first uncached range, resolves the play source and returns a stream; pipeStream copies that
 * stream through a cipher into the cache file while progress callbacks persist speed and percent.
 * When the chain ends, endStream disposes it and sets QUEUE, FAILED or FINISHED, or leaves a PAUSE
 * status untouched. pause, stop and reset end any active run first, then change the status or
 * delete the cache.
 */
package com.cv.media.m.player.download;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.core.dao.enums.DownloadStatus;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.lib.common_utils.crypto.CipherKeys;
import com.cv.media.lib.common_utils.tools.AppInfo;
import com.cv.media.lib.common_utils.tools.Md5Utils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.cv.media.player.PlayerContext;
import com.cv.media.m.player.cloud2.CloudPlayRepository;
import com.cv.media.m.player.util.PlaySourceHelper;

import app.device.info2.NetworkMonitor;
import app.log.Logger;
import app.cache.CacheFile;
import app.cache.CacheManager;
import app.cache2.BlockRange;
import app.core.base.media.cache.block.LocalFile;
import app.cloud.play.CloudPlayTask;
import vendor.common.android.media.player.platform.PlatformHolder;
import app.config3.ValueProvider;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.StatListener;
import app.stream.proxy.StreamDecorator;
import app.stream.proxy.StreamSource;
import app.cdn.stream.CloudPlayInfo;
import app.download.mrt.MpsProxyServer;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Cookie;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.crypto.CipherOutputStream;

/**
 * Status lives in downloadInfo, and that field is replaced by each record CacheManager returns
 * after an update, so code must read the field rather than keep an older reference.
 */
public class CloudDownloadTask implements CloudPlayTask {

    private static final String TAG = "m";

    private DownloadInfo downloadInfo;
    /**
     * Play source used to fetch play info. It is package-visible because CloudStreamSource reads
     * it, and setSource can replace it between runs.
     */
    CloudPlaySource cloudSource;

    /**
     * Local proxy started for MPS files. A new run shuts down a running proxy before replacing it,
     * and endStream shuts it down and clears it.
     */
    private StreamSource downloader;

    /**
     * The running chain built by startDownload; endStream disposes it and sets it back to null, so
     * a later run starts fresh.
     */
    private Disposable subscription;

    /**
     * Set to TOKEN_ERROR by the proxy event listener and returned by getUrl; no code in this class
     * resets it.
     */
    private String errorStatus = "";
    /**
     * 文件缓存会话
     */
    CacheSession cacheSession;

    /**
     * Pairs the block cache file, which tracks cached ranges and receives the bytes, with a
     * LocalFile over the same path, which is used to read the file's path and length.
     */
    class CacheSession {
        CacheFile blockOutput;
        LocalFile fileWriter;

        private CacheSession() {
        }
    }

    /**
     * Requires a non-null info with a positive file size and non-null params; params is only
     * checked, not kept. An IOException while opening the cache is passed to endStream to record
     * the failure, then rethrown as a RuntimeException. A missing save path defaults to the cache
     * file's absolute path.
     */
    @SuppressLint("DefaultLocale")
    public CloudDownloadTask(DownloadInfo downloadInfo, CloudPlaySource source, Map<String, Object> params) {
        Objects.requireNonNull(downloadInfo, "DownloadInfo should not be null");
        if (downloadInfo.getFileSize() <= 0) {
            throw new InvalidParameterException(String.format("Invalid file size[%d] in DownloadInfo.", downloadInfo.getFileSize()));
        }

        this.downloadInfo = downloadInfo;
        cloudSource = source;
        if (params == null) {
            throw new InvalidParameterException("Invalid params data");
        }

        Logger.debugFormat(TAG, "Begin auto download: ttid=%s, season=%d, episode=%d",
                downloadInfo.getTtid(), this.downloadInfo.getSeason(),
                this.downloadInfo.getEpisode());

        this.cacheSession = new CacheSession();
        try {
            // openBlockOutput derives the path from the task id, so a task created again for the
            // same id reopens the same partial file with its cached ranges.
            this.cacheSession.blockOutput = openBlockOutput(this.downloadInfo, this.downloadInfo.getFileTimestamp());
            if (this.cacheSession.blockOutput == null) {
                Logger.debugFormat(TAG, "Created CacheFileWriter failed for:%s", this.downloadInfo.getResName());
                throw new RuntimeException("Created CacheFileWriter failed");
            }

            this.cacheSession.fileWriter = new LocalFile(
                    new File(this.cacheSession.blockOutput.getFileName()));
            if (this.downloadInfo.getSavePath() == null) {
                this.downloadInfo.setSavePath(this.cacheSession.fileWriter.getFile().getAbsolutePath());
            }

        } catch (IOException ex) {
            // With error set, endStream stores FAILED and raises the failure count unless the task
            // is paused. If openBlockOutput threw, blockOutput is still null and the branch for a
            // missing cache file applies.
            endStream(this.cacheSession, true);

            Logger.errorFormat(TAG, "End with error for auto downloading media file: ttid=%s, season=%d, episode=%d, error:",
                    this.downloadInfo.getTtid(),
                    this.downloadInfo.getSeason(),
                    this.downloadInfo.getEpisode(), ex.getMessage());

            throw new RuntimeException("End with error for auto downloading media file", ex);
        }

        // A task left in downloading or without a status is queued again
        if (downloadInfo.getStatus() == DownloadStatus.DOWNLOADING ||
                downloadInfo.getStatus() == null) {
            downloadInfo.setStatus(DownloadStatus.QUEUE);
        }

        // Persists the record, with its normalized status, before any download starts.
        CacheManager.getInstance().saveTask(downloadInfo);
    }

    /**
     * Called once per run by startDownload's flatMap; the id argument is not used. It returns a
     * single cached-length item when the file is complete, null when there are no gaps or the
     * protocol changed, an error source on failure, or a stream for one gap that emits speed
     * samples and completes once the copy ends. Remaining gaps wait for a later run, because
     * endStream sets QUEUE for an incomplete file after a clean end.
     */
    private ObservableSource<? extends Number> resolveSource(Integer id) {
        // pipeStream closes its cipher stream, which closes the buffered stream and the cache file
        // beneath it, and pause and stop close the file too. So each new run reopens it with the
        // stored timestamp before reading its gaps.
        if (cacheSession.blockOutput.isClosed()) {
            try {
                cacheSession.blockOutput = openBlockOutput(downloadInfo, downloadInfo.getFileTimestamp());
            } catch (Exception ex) {
                Logger.errorFormat(TAG, "Error in creating block output for resourceId:%s", downloadInfo.getResName());
                return Observable.error(ex);
            }
        }

        // A complete file yields one item, which drives one progress update and one meta save
        // before the chain completes and endStream checks the fingerprint.
        if (this.cacheSession.blockOutput.isComplete()) {
            return Observable.just(this.cacheSession.blockOutput.getCachedLength());
        }

        List<BlockRange> gaps = this.cacheSession.blockOutput.getGaps();
        Logger.debugFormat(TAG,
                "{ttid=\"%s\",season=%d,episode=%d,cacheFile=\"%s\"}\nUncached blocks:%s",
                downloadInfo.getTtid(),
                downloadInfo.getSeason(),
                downloadInfo.getEpisode(),
                downloadInfo.getSavePath(),
                gaps);

        // Returning null from the flatMap mapper makes RxJava end the chain with a
        // NullPointerException, which is handled by onStreamError.
        if (gaps.isEmpty()) {
            Logger.debugFormat(TAG, "Local cache file complete and don't need download again:%s", downloadInfo.getResName());
            return null;
        }

        // Only the first gap is fetched: for gaps A then B, this run covers A and leaves B for
        // later.
        BlockRange nextRange = gaps.get(0);
        long rangeBytes = BlockRange.BlockRanges.getLength(nextRange);

        // Used for the input buffer, the output buffer and pipeStream's copy buffer.
        int bufSize = 8096;
        Logger.debugFormat(TAG, "Begin to cache block %s, start=%d, size=%d",
                nextRange,
                nextRange.getBegin(),
                rangeBytes);

        CloudPlayInfo playInfo = null;
        try {
            MediaPlayType playbackOptions = PlayerContext.getInstance().getPlaybackOptions();
            // Fetches the play URL, format, cookie and keys for this file with the current
            // playback options. Any exception from here on is returned as an error source by the
            // outer catch.
            playInfo = CloudPlayRepository.getInstance().fetchPlayMagnet(cloudSource, playbackOptions, downloadInfo.getFileSize(), downloadInfo.getTtid(), downloadInfo.getSeason(), downloadInfo.getEpisode());
            // These resources are streamed through their own resolved url
            if (PlaySourceHelper.getInstance().isMmrResource(downloadInfo.getResName())) {
                // CloudStreamSource resolves its own URL and decoder, so the format, key and
                // protocol checks below are skipped for these resources.
                return Observable.create(new CloudStreamSource(this, nextRange, 8096));
            }

            String localUrl = downloadInfo == null ? null : playInfo.getPlayUrl();
            if (localUrl == null) {
                return Observable.error(new RuntimeException(String.format("Can't get local url by media file[%s-%s-%s] [%s] [%s]", downloadInfo.getTtid(), downloadInfo.getSeason(), downloadInfo.getEpisode(), downloadInfo.getAcct(), downloadInfo.getResName())));
            }

            final String protocol;
            // The format is matched case-insensitively against three play types. The chosen name
            // is later compared with the stored play type to decide on a redownload.
            if (MediaPlayType.MPT.name().equalsIgnoreCase(playInfo.getFormat()))
                protocol = MediaPlayType.MPT.name();
            else if (MediaPlayType.MPQ.name().equalsIgnoreCase(playInfo.getFormat()))
                protocol = MediaPlayType.MPQ.name();
            else if (MediaPlayType.MPS.name().equalsIgnoreCase(playInfo.getFormat()))
                protocol = MediaPlayType.MPS.name();
            else {
                Logger.error(TAG, "Unsupported protocol:" + playInfo.getFormat());
                return Observable.error(new RuntimeException("Unsupported protocol:" + playInfo.getFormat()));
            }

            Cookie cookie = playInfo.getCookie();

            // The cookie value, with its double quotes removed, becomes the HLS key; without a
            // cookie the key stays empty.
            String HLSKey = "";
            if (cookie != null) {
                HLSKey = cookie.value().replace("\"", "");
            }

            String key;
            // MPQ files use the file key from play info. Other protocols choose their key by site,
            // taking it either from play info or from the cloud source, and any other site ends
            // the run with an error.
            if (MediaPlayType.MPQ.name().equalsIgnoreCase(protocol) || MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(protocol)) {
                key = playInfo.getFileKey();
            } else {
                if ("REDBOXES".equalsIgnoreCase(cloudSource.getSite())) {
                    key = playInfo.getRbKey();
                } else if ("MEGA".equalsIgnoreCase(cloudSource.getSite())) {
                    key = cloudSource.getResKey();
                } else {
                    Logger.error(TAG, "Unsupported netdisc site: %s" + cloudSource.getSite());
                    return Observable.error(new RuntimeException("Unsupported netdisc site:" + cloudSource.getSite()));
                }
            }

            final String finalKey = key;
            final String finalHLSKey = HLSKey;
            // Decides whether a decoder is built for proxied files and whether openInputStream
            // decrypts direct files; a null or empty key means the bytes are read as they arrive.
            final boolean encrypted = !TextUtils.isEmpty(key);

            // Play info attributes are copied under fixed names into a nested map that reaches the
            // proxy through params.
            Map<String, Object> pmAttrs = new HashMap<>();
            pmAttrs.put("KEY_PM_SHA1", playInfo.getSha1());
            pmAttrs.put("KEY_PM_PM", playInfo.getPm());
            pmAttrs.put("KEY_PM_MD5", playInfo.getMd5());
            pmAttrs.put("KEY_PM_FILEKEY", playInfo.getFileKey());
            pmAttrs.put("KEY_PM_TR", playInfo.getTr());
            pmAttrs.put("KEY_PM_PLAYURL", playInfo.getPlayUrl());
            pmAttrs.put("KEY_PM_VER", playInfo.getVer());
            pmAttrs.put("KEY_PM_CP", playInfo.getCp());
            pmAttrs.put("KEY_PM_RBKEY", playInfo.getRbKey());
            pmAttrs.put("KEY_PM_V", playInfo.getV());
            pmAttrs.put("KEY_PM_M", playInfo.getM());
            pmAttrs.put("KEY_PM_S", playInfo.getS());
            pmAttrs.put("KEY_PM_ALIAS",playInfo.getAlias());

            Map<String, Object> params = new HashMap<>();
            params.put("KEY_DECODE_KEY", finalKey);
            params.put("KEY_HLS_KEY", finalHLSKey);
            params.put("KEY_COOKIE", cookie);
            params.put("KEY_TOKEN", PlayerContext.getInstance().getStreamToken());
            params.put("KEY_ISENCRYPT", encrypted);
            params.put("KEY_PM_ATTRS", pmAttrs);
            // the MPS block cache reads the file size from these params (channel.setCookies)
            params.put("KEY_SIZE", downloadInfo.getFileSize());
            // Redownload when protocol changed
            if (!protocol.equals(downloadInfo.getMediaPlayType())) {
                CloudDownloadTransferManager.getInstance().redownloadEpisode(downloadInfo, cloudSource, protocol, params);
                return null;
            }
            // Effectively final copy so the anonymous subscriber can read it.
            CloudPlayInfo info = playInfo;
            return Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    try {
                        BufferedInputStream pipeIn;
                        // Files the helper recognizes as MPS are read through a local proxy that
                        // fetches and decodes them; all others are opened directly for the gap's
                        // range.
                        if (PlaySourceHelper.getInstance().isMpsFile(info.getPlayUrl())) {
                            // Only one proxy is kept per task, so a proxy still running from an
                            // earlier run is shut down first.
                            if (CloudDownloadTask.this.downloader != null && CloudDownloadTask.this.downloader.isRunning()) {
                                CloudDownloadTask.this.downloader.shutdown();
                            }

                            ChannelInfo channel = new ChannelInfo();
                            channel.setLiveMode(false);
                            channel.setCallback(null);
                            StreamDecorator decodeKey = null;
                            if (encrypted) {
                                // The decoder uses the decode key stored on DownloadInfo and the
                                // player's buffer size in KB, not finalKey.
                                decodeKey = StreamDecorator.createForKey(CloudDownloadTask.this.downloadInfo.getDecodeKey(), PlayerContext.getInstance().getBufferSizeKb());
                            }

                            channel.setDecodeKey(decodeKey);
                            channel.setUserAgent("MEGA Android SDK (Linux 3.10.33 armv7l) MegaClient/2.6.0");
                            channel.setReader(PlaySourceHelper.createMpsReader());
                            channel.setDeviceId(NetworkMonitor.getInstance().getNormalizedMac());
                            channel.setAppVersion(AppInfo.getVersionName());

                            Map<String, String> authParams = new HashMap<>();
                            authParams.put("eng_auth_token", PlayerContext.getInstance().getToken());
                            authParams.put("eng_auth_acct", PlayerContext.getInstance().getAccountId() + "-" + PlayerContext.getInstance().getServerId());
                            authParams.put("eng_auth_aid", DeviceInfoProvider.getInstance().getDeviceInfo().getAndroidId());
                            authParams.put("eng_auth_channel_id", "HOTBOX");
                            authParams.put("eng_auth_vendor_id", Long.toString(PlayerContext.getInstance().getVendorId()));

                            channel.setAuthParams(authParams);

                            channel.setConfigValues(ValueProvider.of(channel.getParams()));

                            channel.setPlatform(PlatformHolder.getInstance().getPlatform());

                            channel.setFileSize(CloudDownloadTask.this.getFileSize());

                            channel.setCookies(params);

                            channel.setSite(CloudDownloadTask.this.downloadInfo.getSite());
                            channel.setTtid(CloudDownloadTask.this.downloadInfo.getTtid());
                            channel.setSeason(CloudDownloadTask.this.downloadInfo.getSeason());
                            channel.setEpisode(CloudDownloadTask.this.downloadInfo.getEpisode());
                            channel.setMediaPlayType(CloudDownloadTask.this.downloadInfo.getMediaPlayType());

                            CloudDownloadTask.this.downloader = new MpsProxyServer(channel);
                            CloudDownloadTask.this.downloader.setEventListener(new StatListener() {
                                @Override
                                public void setDoneCallback(DoneCallback callback) {
                                }

                                @Override
                                public void onPrepared() {
                                }

                                @Override
                                public void onEvent(int event, int code, long start, long size, String msg) {
                                    // Either of these two event codes records a token error that
                                    // stays visible through getUrl; other events are ignored.
                                    if (event == 1404 || event == 1406) {
                                        CloudDownloadTask.this.errorStatus = "TOKEN_ERROR";
                                    }

                                }

                                @Override
                                public void onReleased() {
                                }
                            });
                            // The proxy must be started before buildUrl. Its URL is then opened
                            // for the gap's begin and end with decryption off, because the decoder
                            // was set on the channel.
                            CloudDownloadTask.this.downloader.start();
                            String proxiedUrl = CloudDownloadTask.this.downloader.buildUrl(info.getPlayUrl(), "none", null);
                            pipeIn = new BufferedInputStream(PlaySourceHelper.getInstance().openInputStream(proxiedUrl, nextRange.getBegin(),
                                    nextRange.getEnd(), false, null), bufSize);
                        } else {
                            // Direct read of the gap's range, decrypted with the stored decode key
                            // when encrypted is set.
                            pipeIn = new BufferedInputStream(PlaySourceHelper.getInstance().openInputStream(info.getPlayUrl(), nextRange.getBegin(),
                                    nextRange.getEnd(), encrypted, CloudDownloadTask.this.downloadInfo.getDecodeKey()), bufSize);
                        }
                        // Positions the cache file at the gap's start so the copied bytes land at
                        // their file offsets; pipeStream then signals completion or error on this
                        // emitter.
                        CloudDownloadTask.this.cacheSession.blockOutput.seek(nextRange.getBegin());
                        BufferedOutputStream pipeOut = new BufferedOutputStream(CloudDownloadTask.this.cacheSession.blockOutput, bufSize);
                        CloudDownloadTask.this.pipeStream(emitter, bufSize, pipeIn, nextRange.getBegin(), pipeOut);
                    } catch (Exception ex) {
                        emitter.onError(ex);
                    }
                }
            });
        } catch (Exception ex) {
            Logger.errorFormat(TAG, "Error in start download:%s", cloudSource.getResName());
            return Observable.error(ex);
        }
    }

    /**
     * Called through doOnEach for every notification, including error and completion. The value is
     * cast to an Integer speed; a null value, or one of another type that fails the cast, leaves
     * speed at 0. Progress is then stored from the cache file's cached length against the file
     * size, and the refreshed status is emitted.
     */
    private void onProgress(ObservableEmitter<DownloadStatus> emitter, Notification<Number> notification) {
        long speed = 0;
        try {
            Integer value = (Integer) notification.getValue();
            if (value != null) {
                speed = value;
            }
        } catch (Exception ex) {/**/}
        try {
            updateProgress(speed, cacheSession.blockOutput.getCachedLength(), downloadInfo.getFileSize());
            emitter.onNext(downloadInfo.getStatus());
        } catch (Exception ex) {
            Logger.error(TAG, "Error in cloud stream download progress callback");
        }
    }

    /**
     * Runs for each item, after onProgress has handled it. It persists the cache file's metadata
     * at each sample and emits the status whether or not the save worked.
     */
    private void onCacheSaved(ObservableEmitter<DownloadStatus> emitter, Number length) {
        try {
            if (cacheSession.blockOutput != null)
                cacheSession.blockOutput.saveMeta();
        } catch (Exception ex) {
            Logger.error(TAG, "Error in cloud stream save cache meta to file");
        }

        emitter.onNext(downloadInfo.getStatus());
    }

    /**
     * Ends the run as failed before forwarding the error, so the stored status has changed by the
     * time subscribers see onError.
     */
    private void onStreamError(ObservableEmitter<DownloadStatus> emitter, Throwable err) {
        endStream(cacheSession, true);
        emitter.onError(err);

        Logger.errorFormat(TAG, "End with error for auto downloading media file: ttid=%s, season=%d, episode=%d, error:",
                downloadInfo.getTtid(),
                downloadInfo.getSeason(),
                downloadInfo.getEpisode(),
                err.getMessage());
    }

    /**
     * After a clean end, endStream chooses between FINISHED, a fingerprint failure and QUEUE
     * before the observer completes.
     */
    private void onStreamComplete(ObservableEmitter<DownloadStatus> emitter) {
        endStream(cacheSession, false);
        emitter.onComplete();

        Logger.debugFormat(TAG, "End auto download for media file: ttid=%s, season=%d, episode=%d",
                downloadInfo.getTtid(),
                downloadInfo.getSeason(),
                downloadInfo.getEpisode());
    }

    /**
     * Disposes the chain first so no further callbacks arrive. For an incomplete file, error set
     * gives FAILED and error clear gives QUEUE; a complete file is closed and checked. A paused
     * task keeps its status and returns before the try, so on that path the proxy is not shut
     * down.
     */
    private void endStream(CacheSession session, boolean error) {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }

        // Don't update status when it has been paused
        if (isPaused()) {
            Logger.debug(TAG, "onStreamEnd: Ignore update status in pause status");
            return;
        }

        try {
            if (session.blockOutput == null) {
                setStatus(error ? DownloadStatus.FAILED : DownloadStatus.QUEUE);
                return;
            }

            // Check whether the cache file is complete
            if (session.blockOutput.isComplete()) {
                if (!session.blockOutput.isClosed())
                    session.blockOutput.close();

                boolean matchadFig = false;
                // Stream-resolved resources, judged here by format, count as matching without the
                // size check; all others must pass isFingerprintMatch.
                if (PlaySourceHelper.getInstance().isMmrResource(downloadInfo.getFormat())) {
                    matchadFig = true;
                } else {
                    matchadFig = isFingerprintMatch();
                }
                if (matchadFig) {
                    setStatus(DownloadStatus.FINISHED);
                    Logger.debugFormat(TAG, "Auto download complete for media file: ttid=%s, season=%d, episode=%d",
                            downloadInfo.getTtid(),
                            downloadInfo.getSeason(),
                            downloadInfo.getEpisode());
                } else {
                    // MISS_MATCHED is stored as the error message, and this failure also raises
                    // the failure count.
                    updateStatus(DownloadStatus.FAILED, "MISS_MATCHED");
                    Logger.warnFormat(TAG, "RemoteFile and Local cache file is mismatched. local:%s, remote:%s",
                            session.blockOutput.getFileName(),
                            downloadInfo.getResName());
                }

            } else {
                setStatus(error ? DownloadStatus.FAILED : DownloadStatus.QUEUE);
            }

        } catch (Exception ex) {
            Logger.error(TAG, "Error in onStreamEnd");
        } finally {
            // Whatever the outcome, a proxy left from this run is shut down and dropped.
            try {
                if (downloader != null) {
                    if (downloader.isRunning()) {
                        downloader.shutdown();
                    }
                    downloader = null;
                }
            } catch (Exception ignored) {/**/}
        }
    }

    private void setStatus(DownloadStatus status) {
        updateStatus(status, null);
    }

    /**
     * FAILED stamps the current time and adds one to the failure count. FINISHED clears the
     * failure date and records 100 percent with 0 seconds left. Other states keep both values.
     * CacheManager persists the change and returns the updated record, which replaces downloadInfo
     * and is passed to the transfer manager's callback; a null return leaves the local copy
     * unchanged.
     */
    private void updateStatus(DownloadStatus status, String errmsg) {
        long failedDate = downloadInfo.getFailedDate();
        int failedCount = downloadInfo.getFailedCount();
        if (status == DownloadStatus.FAILED) {
            failedDate = new Date().getTime();
            failedCount++;
        } else if (status == DownloadStatus.FINISHED) {
            failedDate = 0;
            CacheManager.getInstance().createTaskWithSize(downloadInfo.getId(),
                    downloadInfo.getDownloadSpeed(), downloadInfo.getFileSize(), 0, 100);
        }

        DownloadInfo info = CacheManager.getInstance().updateTaskStatus(
                downloadInfo.getId(), status, errmsg, failedDate, failedCount);
        Logger.debugFormat(TAG, "updateCacheStatus(%s) to (%s)", downloadInfo.getId(), status);
        if (info != null) {
            downloadInfo = info;
            CloudDownloadTransferManager.getInstance().notifyCallback(downloadInfo);
        }
    }

    /**
     * The fingerprint is the file size as a decimal string: an expected 10485760 against a local
     * length of 10485760 matches, while 10485700 does not. Any exception while reading the length
     * counts as a mismatch.
     */
    private boolean isFingerprintMatch() {
        boolean match = true;
        try {
            String fingerRemote = String.valueOf(downloadInfo.getFileSize());
            String fingerLocal = String.valueOf(this.cacheSession.fileWriter.getFile().length());
            Logger.info(TAG, "remote finger print:" + fingerRemote + ", local finger print:" + fingerLocal);
            if (fingerLocal != null) {
                match = fingerRemote.equals(fingerLocal);
            } else {
                match = false;//任务的状态为失败
            }
        } catch (Exception ex) {
            Logger.errorFormat(TAG, "Error in file:%s", this.cacheSession.fileWriter.getFile());
            match = false;
        }
        return match;
    }

    /**
     * Deletes through the cache file object; when there is none, only a warning is logged.
     */
    private void deleteCacheFile() {
        try {
            if (this.cacheSession.blockOutput != null) {
                this.cacheSession.blockOutput.delete();
            } else {
                Logger.warn(TAG, "Error in deleting file without blockOutput reference. Ignore it");
            }
        } catch (IOException ex) {
            Logger.error(TAG, "Error in deleting blockOutput");
        }
    }

    /**
     * A task already in DOWNLOADING is not started twice: the caller gets that status and then
     * completion. Otherwise DOWNLOADING is stored before the chain starts, so a second observer
     * hits this check. The timeout fails the run with a TimeoutException when 30 seconds pass
     * without an item, and every item stores progress and saves the cache meta.
     */
    private void startDownload(ObservableEmitter<DownloadStatus> emitter) {
        // Check state and handles it
        if (downloadInfo != null && downloadInfo.getStatus() == DownloadStatus.DOWNLOADING) {
            Logger.errorFormat(TAG, "The download task[%d] is already in downloading...", downloadInfo.getResName());
            emitter.onNext(DownloadStatus.DOWNLOADING);
            emitter.onComplete();
            return;
        }

        setStatus(DownloadStatus.DOWNLOADING);
        subscription = Observable.just(1).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .<Number>flatMap(this::resolveSource)
                .doOnEach(it -> onProgress(emitter, it))
                .timeout(30, TimeUnit.SECONDS)
                .subscribe(it -> onCacheSaved(emitter, it),
                        err -> onStreamError(emitter, err),
                        () -> onStreamComplete(emitter));
    }

    /**
     * Shared by both stream paths. It reads until the input ends or the emitter is disposed,
     * writing each chunk through the cipher stream and passing the byte count to the speed
     * sampler, and signals completion after flushing, also after a cancel. The finally block
     * closes the input and the cipher stream, which closes the buffered output and the cache file
     * beneath it.
     */
    final void pipeStream(ObservableEmitter<Integer> emitter, int bufferSize, InputStream pipeIn, long startOffset, BufferedOutputStream originOut) {
        OutputStream cipherOutput = null;
        try {
            Subscriber<? super Integer> progressObserver = createProgressObserver(emitter);
            byte[] buffer = new byte[bufferSize];
            int bytesRead;
            // The cipher for this write is taken from CipherKeys for the gap's start offset.
            cipherOutput = createCipherStream(originOut, startOffset);
            while ((bytesRead = pipeIn.read(buffer)) != -1) {
                if (!emitter.isDisposed()) {
                    cipherOutput.write(buffer, 0, bytesRead);
                    progressObserver.onNext(bytesRead);
                } else {
                    Logger.info(TAG, "Download Cancel: the mDldSubscription is unsubscribed");
                    break;
                }
            }

            cipherOutput.flush();
            emitter.onComplete();
        } catch (Exception ex) {
            emitter.onError(ex);
        } finally {
            try {
                pipeIn.close();
            } catch (Exception ig) {/**/}

            if (cipherOutput != null) {
                try {
                    cipherOutput.flush();
                    cipherOutput.close();
                } catch (Exception ig) {/**/}
            }
        }
    }

    private OutputStream createCipherStream(OutputStream outStream, long startOffset) {
        return new CipherOutputStream(outStream, CipherKeys.forOffset(startOffset));
    }

    @Override
    public void updateRange(long totalLength, long cacheLength, long cacheOffsetBegin, int threadId, int startPoint) {

    }

    /**
     * The path is the app's cache directory plus the MD5 of the task id and a _v1 suffix;
     * CacheFile.open also receives the expected size and the timestamp.
     */
    private static CacheFile openBlockOutput(DownloadInfo info, long timestamp) throws IOException {
        String dir = StoragePaths.getPureCacheDir(PlayerContext.getInstance().getAppContext());
        return CacheFile.open(dir + File.separator + Md5Utils.md5String(info.getId()) + "_v1", info.getFileSize(), timestamp);
    }

    /**
     * Turns byte counts into a rate. Counts add up, and once 2000 ms or more have passed,
     * total*1000/delta bytes per second is emitted and the window restarts. For example, 600000
     * bytes over 2500 ms emits 240000. A copy shorter than 2000 ms emits no sample.
     */
    private Subscriber<? super Integer> createProgressObserver(ObservableEmitter<Integer> emitter) {
        return new Subscriber<Integer>() {

            int total = 0;
            long t0 = System.currentTimeMillis();

            @Override
            public void onSubscribe(Subscription s) {

            }

            @Override
            public void onNext(Integer next) {
                total += next;
                long t1 = System.currentTimeMillis();
                long delta = t1 - t0;
                if (delta >= 2000) {
                    int kbps = (int) (total * 1000L / delta);
                    emitter.onNext(kbps);
                    t0 = t1;
                    total = 0;
                }
            }

            @Override
            public void onError(Throwable t) {
                emitter.onError(t);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }
        };
    }

    /**
     * Updates download size and cached range bytes/length
     */
    public void updateProgress(long downloadSize, long cacheOffsetBegin, long cacheOffsetEnd) {
        // Remaining seconds are the bytes still missing divided by the speed, or -1 when the speed
        // is 0. For example, size 10000000, received 4000000 and speed 200000 give 30.
        long remainSecond = -1;
        if (downloadSize != 0) {
            remainSecond = (downloadInfo.getFileSize() - downloadInfo.getBytesReceived()) / downloadSize;
        }

        // The percent is the given cached length over the given total, truncated: 2500000 of
        // 10000000 gives 25. The guard tests the stored file size, which the constructor requires
        // to be positive.
        int downloadFraction = 0;
        if (downloadInfo.getFileSize() != 0) {
            downloadFraction = (int) (cacheOffsetBegin * 1.0 / cacheOffsetEnd * 100.0);
        }
        // CacheManager stores the speed, cached length, remaining time and percent; the record it
        // returns replaces downloadInfo before the callback runs.
        DownloadInfo info = CacheManager.getInstance().createTaskWithSize(downloadInfo.getId(),
                downloadSize, cacheOffsetBegin, remainSecond, downloadFraction);
        if (info != null) {
            downloadInfo = info;
            CloudDownloadTransferManager.getInstance().notifyCallback(downloadInfo);
        }
    }

    @Override
    public void start() {
        // Only a task that is neither downloading nor queued moves to QUEUE and is announced. No
        // transfer starts here; one starts when observeItems is subscribed.
        if (isReady() || downloadInfo.getStatus() == DownloadStatus.QUEUE)
            return;

        setStatus(DownloadStatus.QUEUE);

        CloudDownloadTransferManager.getInstance().notifyCallback(downloadInfo);
    }

    @Override
    public Observable<DownloadStatus> observeItems() {
        // Each subscription calls startDownload, so the returned Observable starts a new run and
        // emits status updates for that run.
        return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
            /**
             * Produce resource for emitter
             *
             * @param emitter an Emitter
             */
            @Override
            public void subscribe(ObservableEmitter<DownloadStatus> emitter) {
                startDownload(emitter);
            }
        });
    }

    @Override
    public boolean isRunning() {
        // True only for the two finished states; a task that is downloading reports it through
        // isReady instead.
        return downloadInfo.getStatus() == DownloadStatus.FINISHED ||
                downloadInfo.getStatus() == DownloadStatus.FINISHED_INCONSISTENT;
    }

    @Override
    public DownloadInfo getConfig() {
        return downloadInfo;
    }

    /**
     * 是否是在下载
     */
    @Override
    public boolean isReady() {
        return downloadInfo.getStatus() == DownloadStatus.DOWNLOADING;
    }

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
        this.cloudSource = source;
    }

    @Override
    public File getCacheFile() {
        return downloadInfo.getSavePath() != null ? new File(downloadInfo.getSavePath()) : null;
    }

    @Override
    public boolean isPaused() {
        return downloadInfo.getStatus() == DownloadStatus.PAUSE;
    }

    @Override
    public String getUrl() {
        // Returns the token error marker, or an empty string if none was seen.
        return this.errorStatus;
    }

    @Override
    public void pause() {
        // A clean end sets QUEUE for an incomplete file, which then becomes PAUSE below; FINISHED
        // and FAILED are kept. The cache file is closed but kept, so resolveSource reopens it on
        // resume.
        if (isReady()) {
            endStream(this.cacheSession, false);
        }

        if (downloadInfo.getStatus() == DownloadStatus.QUEUE ||
                downloadInfo.getStatus() == DownloadStatus.DOWNLOADING) {
            setStatus(DownloadStatus.PAUSE);
        }

        if (cacheSession.blockOutput != null) {
            try {
                if (!cacheSession.blockOutput.isClosed()) {
                    cacheSession.blockOutput.close();
                }
            } catch (IOException ex) {
                Logger.error(TAG, "Error in closing blockOutput");
            }
        }

        CloudDownloadTransferManager.getInstance().notifyCallback(downloadInfo);
    }

    @Override
    public void reset() {
        if (isReady()) {
            endStream(this.cacheSession, false);
        }

        // Deletes the cache file without changing the stored status or the task record.
        deleteCacheFile();
    }

    @Override
    public void stop() {
        if (isReady()) {
            endStream(this.cacheSession, false);
        }

        if (downloadInfo.getStatus() == DownloadStatus.QUEUE ||
                downloadInfo.getStatus() == DownloadStatus.DOWNLOADING) {
            setStatus(DownloadStatus.PAUSE);
        }

        if (cacheSession.blockOutput != null) {
            try {
                if (!cacheSession.blockOutput.isClosed()) {
                    cacheSession.blockOutput.close();
                }
            } catch (IOException ex) {
                Logger.error(TAG, "Error in closing blockOutput");
            }
        }

        // Unlike pause, the cache file and the stored task are removed; the callback still
        // receives the last record, which now has PAUSE status.
        deleteCacheFile();
        CacheManager.getInstance().deleteTask(downloadInfo.getId());
        CloudDownloadTransferManager.getInstance().notifyCallback(downloadInfo);
    }

    public long getFileSize() {
        return downloadInfo.getFileSize();
    }

}
