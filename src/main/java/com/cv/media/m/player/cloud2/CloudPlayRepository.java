/*
 * Builds cloud playback requests and relays PlayerContext queries as RxJava streams.
 * fetchPlayMagnet and buildRemoteHttpLink copy a CloudPlaySource plus the device MAC and region
 * code into a DelegateInfo. The first waits synchronously on MagnetRepository's stream, and the
 * second calls the cloud3 repository directly and packs its answer into a PlayerSourceInfo. The
 * remaining methods wrap a PlayerContext observable in Observable.create, forwarding each item,
 * error and completion to the new emitter. The one instance keeps no state of its own.
 */
package com.cv.media.m.player.cloud2;

import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.subtitle.model.SubtitleInfo;
import com.cv.media.lib.common_utils.json.JsonUtils;
import com.cv.media.player.PlayerContext;
import com.cv.media.m.player.cloud3.MagnetRepository;
import com.cv.media.m.player.delegate.DelegateInfo;
import com.cv.media.module.player.reportlog.ReportEntry;
import com.cv.media.m.player.source.PlayerSourceInfo;

import lib.core.app.common.settings.response.PlayData;
import app.net.model.ApiResponse;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;
import app.cdn.stream.CloudPlayInfo;
import app.device.info2.NetworkMonitor;
import app.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Process-wide facade over PlayerContext, MagnetRepository and the cloud3 CloudPlayRepository for cloud sources,
 * metadata and issue reports.
 */
public class CloudPlayRepository {
    private static final String TAG = "a";

    /**
     * The JVM initialises this holder class only on the first getInstance call, so creation is
     * lazy and thread-safe without locks.
     */
    static class SingletonHolder {
        static final CloudPlayRepository INSTANCE = new CloudPlayRepository();
    }

    public static CloudPlayRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the magnet play info, or null when the request failed or delivered null.
     */
    public CloudPlayInfo fetchPlayMagnet(CloudPlaySource cloudPlaySource, MediaPlayType mediaPlayType,
                                     long itemFileSize, String metaRemark, int seasonId, int episodeId) {
        Logger.infoFormat(TAG, "fetchCloudPlayMagnetDo mediaPlayType: %s", mediaPlayType);
        // The one-count latch and one-slot array let the callbacks below hand the result back,
        // since lambdas can only write through captured references, not reassign locals.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CloudPlayInfo[] result = new CloudPlayInfo[1];

        DelegateInfo requestInfo = new DelegateInfo();
        requestInfo.setSite(cloudPlaySource.getSite());
        requestInfo.setUsername(cloudPlaySource.getAcct());
        requestInfo.setPassword(cloudPlaySource.getAcctKey());
        requestInfo.setHandle(cloudPlaySource.getResId());
        requestInfo.setLoginType(cloudPlaySource.getLoginType());
        requestInfo.setMediaType(mediaPlayType);
        requestInfo.setSize(itemFileSize);
        requestInfo.setMac(NetworkMonitor.getInstance().getNormalizedMac());
        requestInfo.setCdn(PlayerContext.getInstance().getRegionCode());
        // Joins remark, season and episode into extra, e.g. remark "m", 2 and 5 give "m#S2#E5".
        requestInfo.setExtra(String.format("%s#S%d#E%d", metaRemark, seasonId, episodeId));
        requestInfo.setUserType(PlayerContext.getInstance().getAccountTag());
        requestInfo.setResKey(cloudPlaySource.getResKey());

        // Blocks the calling thread until the magnet request finishes
        MagnetRepository.getInstance().fetchPlayInfo(requestInfo).subscribe(
                (playInfo) -> {
                    // A null item is only logged and is still stored, so the caller sees the same
                    // null as on failure.
                    if (playInfo == null) {
                        Logger.error(TAG, "get playmagnet is empty");
                    }
                    result[0] = playInfo;

                    // The JSON dump is best-effort; swallowing a serialization failure keeps the
                    // countDown below reachable.
                    try {
                        Logger.debugFormat(TAG, "get playmagnet success! %s",
                                JsonUtils.getInstance().toJson(playInfo));
                    } catch (Exception e) {
                    }

                    countDownLatch.countDown();
                }, e -> {
                    e.printStackTrace();
                    Logger.error(TAG, "failed to get playmagnet");

                    // Both the success and the error path count down once, which is what releases
                    // the await below.
                    countDownLatch.countDown();
                });

        try {
            // If the wait is interrupted, the trace is printed and whatever result[0] holds,
            // possibly null, is returned.
            countDownLatch.await();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return result[0];
    }

    /**
     * Non-blocking variant: the caller builds the DelegateInfo, and MagnetRepository's stream
     * comes back unchanged, so the caller chooses threads and handles errors.
     */
    public Observable<CloudPlayInfo> fetchPlayMagnetAsync(DelegateInfo requestInfo) {
        Logger.infoFormat(TAG, "fetchCloudPlayMagnetDo mediaPlayType: %s", requestInfo.getMediaType());
        return MagnetRepository.getInstance().fetchPlayInfo(requestInfo);
    }

    public Observable<ApiResult<Artwork>> fetchFileDetail(long id, CloudFileRef fileRef, String customizeOpensubTitle) {
        // Each subscription to the returned observable starts a new fetchMetaDetail call and
        // relays its events one to one.
        return Observable.create(emitter -> {
            try {
                PlayerContext.getInstance().fetchMetaDetail(id, fileRef, customizeOpensubTitle).subscribe(new Observer<ApiResult<Artwork>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiResult<Artwork> response) {
                        emitter.onNext(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);

                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }
                });
            } catch (Exception e) {
                // A synchronous throw from fetchMetaDetail or subscribe becomes an error on the
                // returned stream instead of escaping.
                emitter.onError(e);
            }
        });
    }

    /**
     * getPlayUrl returns its response directly, so this runs synchronously on the caller's thread.
     * Any exception, from the request or from reading its result, makes the method log the
     * resource id and return null. extra uses the same remark#S#E layout, filled from
     * customizeDefinition and customizeEpisodeId.
     */
    public PlayerSourceInfo buildRemoteHttpLink(CloudPlaySource cloudPlaySource, MediaPlayType mediaPlayType,
                                                long itemFileSize, String metaRemark, int customizeDefinition,
                                                int customizeEpisodeId) {
        try {
            DelegateInfo requestInfo = new DelegateInfo();
            requestInfo.setSite(cloudPlaySource.getSite());
            requestInfo.setUsername(cloudPlaySource.getAcct());
            requestInfo.setPassword(cloudPlaySource.getAcctKey());
            requestInfo.setHandle(cloudPlaySource.getResId());
            requestInfo.setLoginType(cloudPlaySource.getLoginType());
            requestInfo.setMediaType(mediaPlayType);
            requestInfo.setSize(itemFileSize);
            requestInfo.setMac(NetworkMonitor.getInstance().getNormalizedMac());
            requestInfo.setCdn(PlayerContext.getInstance().getRegionCode());
            requestInfo.setExtra(String.format("%s#S%d#E%d", metaRemark, customizeDefinition, customizeEpisodeId));
            ApiResponse<PlayData> magnetResult = com.cv.media.m.player.cloud3.CloudPlayRepository.getInstance().getPlayUrl(requestInfo);
            PlayerSourceInfo sourceInfo = new PlayerSourceInfo();
            sourceInfo.setTertiaryValue(com.cv.media.m.player.cloud3.CloudPlayRepository.getInstance().getStubToken());
            sourceInfo.setFlag(true);
            // A response without a result throws a NullPointerException here, which the catch
            // below turns into a null return.
            sourceInfo.setPrimaryValue(magnetResult.getResult().getUrl());
            sourceInfo.setQuaternaryValue(magnetResult.getServerId());
            sourceInfo.setSecondaryValue(cloudPlaySource.getResKey());

            return sourceInfo;
        } catch (Exception e) {
            Logger.errorFormat(TAG, "Error in get remote file http link for res id[%s]", cloudPlaySource.getResId());
        }
        return null;
    }

    /**
     * Same relay as fetchFileDetail, over paged cloud-source queries; page, pageSize and the id
     * are passed through as given.
     */
    public Observable<ApiResult<CloudPlaySource>> fetchCloudSources(long id, int page, int pageSize, String opensubtitleMovieId) {
        return Observable.create(emitter -> {
            try {
                PlayerContext.getInstance().queryCloudSources(id, page, pageSize, opensubtitleMovieId).subscribe(new Observer<ApiResult<CloudPlaySource>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiResult<CloudPlaySource> response) {
                        emitter.onNext(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);

                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }
                });
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    public Observable<BaseResponse> fetchCloudItem(String query, Integer page, Integer pageSize, String filter) {
        return Observable.create(emitter -> {
            // With no try/catch here, a throw from queryMetaList is still delivered as onError,
            // because Observable.create routes exceptions from its subscribe lambda to the
            // emitter.
            PlayerContext.getInstance().queryMetaList(query, page, pageSize, filter).subscribe(new Observer<BaseResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseResponse response) {
                    emitter.onNext(response);
                }

                @Override
                public void onError(Throwable e) {
                    emitter.onError(e);

                }

                @Override
                public void onComplete() {
                    emitter.onComplete();
                }
            });
        });
    }

    public Observable<Boolean> submitIssueReport(int reason, String remark, File file, boolean notStream, ReportEntry reportEntry, SubtitleInfo subtitleInfo) {
        // Each subscription rebuilds the map and uploads the file again; the emitted Boolean is
        // whatever uploadSettingsFile reports.
        return Observable.create(emitter -> {
            HashMap<String, String> dataMap = new HashMap<>();
            // remark is always sent, under the issueId key, even when both optional arguments are
            // null.
            dataMap.put("issueId", remark);
            // Numeric and boolean fields are turned into strings by concatenating with "", so the
            // map holds only strings.
            if (reportEntry != null) {
                dataMap.put("ttid", reportEntry.getIssueTitle());
                dataMap.put("season", reportEntry.getReportTime() + "");
                dataMap.put("episode", reportEntry.getCurrentPosition() + "");
                dataMap.put("resId", reportEntry.getFileName());
                dataMap.put("resName", reportEntry.getRemark());
                dataMap.put("cid", reportEntry.getFileSize() + "");
                dataMap.put("acct", reportEntry.getDescription());
                dataMap.put("acctAlias", reportEntry.getContact());
                dataMap.put("playedDuration", reportEntry.getUpdateTime() + "");
                dataMap.put("isTvMovie", reportEntry.isResolved() + "");
            }
            // Subtitle fields are added only when subtitleInfo is non-null, independently of
            // reportEntry.
            if (subtitleInfo != null) {
                dataMap.put("subFileName", subtitleInfo.getFilename());
                dataMap.put("subLanguage", subtitleInfo.getLanguage());
            }
            PlayerContext.getInstance().uploadSettingsFile(reason, file, dataMap).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean response) {
                    emitter.onNext(response);
                }

                @Override
                public void onError(Throwable e) {
                    emitter.onError(e);

                }

                @Override
                public void onComplete() {
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * Private so that getInstance's holder stays the only way to obtain an instance.
     */
    private CloudPlayRepository() {
    }

}
