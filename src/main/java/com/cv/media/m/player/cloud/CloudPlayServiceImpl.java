/*
 * Implements CloudPlayService on top of BaseModel tasks and the cloud repositories. Each callback
 * method wraps a repository Observable in a BaseModel.Task and hands it to submit. The task's
 * Callable subscribes, sends each result to callback.onSuccess and each error to callback.onError,
 * then returns null. fetchPlaySource instead returns the repository Observable as it is.
 * buildStreamInfo makes its request directly through a separate cloud3 CloudPlayRepository. Both
 * stream methods fill a DelegateInfo from the play source's site, account, key, resource id and
 * login type, plus the device MAC and region code.
 */
package com.cv.media.m.player.cloud;

import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.lib.mvx.mvp.BaseModel;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.mvx.mvp.TaskResult;
import com.cv.media.player.PlayerContext;
import com.cv.media.m.player.delegate.DelegateInfo;
import com.cv.media.m.player.cloud2.CloudPlayRepository;
import com.cv.media.player.play.service.VodTrackingImpl;
import com.cv.media.m.player.source.PlayerSourceInfo;
import com.cv.media.m.player.util.PlaySourceHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

import app.net.model.ApiResponse;
import lib.core.app.common.settings.response.PlayData;
import app.net.model.ApiResult;
import app.cdn.stream.CloudPlayInfo;
import app.device.info2.NetworkMonitor;
import app.log.Logger;

public class CloudPlayServiceImpl extends BaseModel implements CloudPlayService {
    private static final String TAG = "b";

    @Override
    public void fetchArtwork(long vodId, CloudFileRef cloudFileRef, String ttid, SimpleCallback<ApiResult<Artwork>> callback) {
        // Besides the Callable, the Task receives a name, a true flag and the callback; the
        // Callable only subscribes, so the outcome reaches the caller through the consumers below
        // rather than through the returned TaskResult.
        BaseModel.Task mtpf = new BaseModel.Task(
                "fetchArtwork",
                true,
                new Callable<TaskResult>() {
                    @Override
                    public TaskResult call() throws Exception {
                        CloudPlayRepository.getInstance().fetchFileDetail(vodId, cloudFileRef, ttid).subscribe(new Consumer<ApiResult<Artwork>>() {
                                    @Override
                                    public void accept(ApiResult<Artwork> apiResult) {
                                        // A null callback is allowed; the result or error is then
                                        // dropped.
                                        if (callback != null)
                                            callback.onSuccess(apiResult);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        if (callback != null)
                                            callback.onError(throwable);
                                    }
                                });
                        // The task's own result is empty because the subscription consumers
                        // deliver the outcome.
                        return null;
                    }
                },
                callback);
        submit(mtpf);
    }

    @Override
    public long getPlaySourceId(CloudPlaySource playSource, String xttCode, int videoSeason, int videoEpisode) {
        // Delegates to PlaySourceHelper.getContentLength with the same arguments and returns that
        // value as the id.
        return PlaySourceHelper.getInstance().getContentLength(playSource, xttCode, videoSeason, videoEpisode);
    }

    @Override
    public Observable<ApiResult<CloudPlaySource>> fetchPlaySource(long vodId, int videoSeason, int videoEpisode,
                                                           String xttCode) {

        // Returned without subscribing, so no request starts until the caller subscribes.
        return CloudPlayRepository.getInstance().fetchCloudSources(vodId, videoSeason, videoEpisode, xttCode);
    }

    @Override
    public void fetchPlaySourceAsync(long vodId, int videoSeason, int videoEpisode, String xttCode, SimpleCallback<ApiResult<CloudPlaySource>> callback) {
        BaseModel.Task mtpf = new BaseModel.Task(
                "fetchPlaySource",
                true,
                new Callable<TaskResult>() {
                    @Override
                    public TaskResult call() throws Exception {

                        // Same pattern as fetchArtwork: the subscription sends each emitted result
                        // or error to the callback, if one was given.
                        CloudPlayRepository.getInstance().fetchCloudSources(vodId, videoSeason, videoEpisode, xttCode).subscribe(
                                new Consumer<ApiResult<CloudPlaySource>>() {
                                    @Override
                                    public void accept(ApiResult<CloudPlaySource> result) {
                                        if (callback != null)
                                            callback.onSuccess(result);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        if (callback != null)
                                            callback.onError(throwable);
                                    }
                                }
                        );
                        return null;
                    }
                },
                callback);
        submit(mtpf);
    }


    @Override
    public PlayerSourceInfo buildStreamInfo(CloudPlaySource playSource, MediaPlayType mediaPlayType, long path_filePathStd, String xttCode, int videoSeason, int videoEpisode) {
        //培养探针
        VodTrackingImpl.tracking_fetchPlayStreamUrlForMmr();
        try {
            // Carries the account credentials and resource handle from the play source, plus the
            // device MAC and region code; fetchMagnetStream sets the same fields and adds user
            // type and resource key.
            DelegateInfo delegateInfo = new DelegateInfo();
            delegateInfo.setSite(playSource.getSite());
            delegateInfo.setUsername(playSource.getAcct());
            delegateInfo.setPassword(playSource.getAcctKey());
            delegateInfo.setHandle(playSource.getResId());
            delegateInfo.setLoginType(playSource.getLoginType());
            delegateInfo.setMediaType(mediaPlayType);
            // The long parameter named path_filePathStd is stored unchanged as the size.
            delegateInfo.setSize(path_filePathStd);
            delegateInfo.setMac(NetworkMonitor.getInstance().getNormalizedMac());
            delegateInfo.setCdn(PlayerContext.getInstance().getRegionCode());
            // Example: xttCode "tt01", season 2 and episode 5 give "tt01#S2#E5".
            delegateInfo.setExtra(String.format("%s#S%d#E%d", xttCode, videoSeason, videoEpisode));
            // Uses the cloud3 CloudPlayRepository, a different class from the imported cloud2 one;
            // it returns the response directly, so the request runs on the calling thread.
            ApiResponse<PlayData> result = com.cv.media.m.player.cloud3.CloudPlayRepository.getInstance().getPlayUrl(delegateInfo);
            PlayerSourceInfo sourceInfo = new PlayerSourceInfo();
            // Mapping: the stub token goes to tertiary, the play URL to primary, the server id to
            // quaternary and the resource key to secondary, with the flag set to true.
            sourceInfo.setTertiaryValue(com.cv.media.m.player.cloud3.CloudPlayRepository.getInstance().getStubToken());
            sourceInfo.setFlag(true);
            sourceInfo.setPrimaryValue(result.getResult().getUrl());
            sourceInfo.setQuaternaryValue(result.getServerId());
            sourceInfo.setSecondaryValue(playSource.getResKey());
            return sourceInfo;
        } catch (Exception e) {
            // When the request or the mapping throws, the error is logged with the resource id and
            // null is returned, so callers must handle a null PlayerSourceInfo.
            e.printStackTrace();
            Logger.errorFormat(TAG, "Error in get remote file http link for res id[%s]", playSource.getResId());
        }
        return null;
    }


    @Override
    public void fetchMagnetStream(
            CloudPlaySource playSource,
            MediaPlayType mediaPlayType,
            long path_filePathStd,
            String xttCode,
            int videoSeason,
            int videoEpisode,
            SimpleCallback<CloudPlayInfo> callback) {
        //培养探针
        VodTrackingImpl.tracking_fetchPlayStreamUrlForNew();

        BaseModel.Task mtpf = new BaseModel.Task(
                "fetchCloudPlayMagnetDo",
                true,
                new Callable<TaskResult>() {
                    @Override
                    public TaskResult call() throws Exception {
                        // Built inside the Callable, so the MAC, region code and account tag are
                        // read when the task runs, not when fetchMagnetStream is called.
                        DelegateInfo delegateInfo = new DelegateInfo();
                        delegateInfo.setSite(playSource.getSite());
                        delegateInfo.setUsername(playSource.getAcct());
                        delegateInfo.setPassword(playSource.getAcctKey());
                        delegateInfo.setHandle(playSource.getResId());
                        delegateInfo.setLoginType(playSource.getLoginType());
                        delegateInfo.setMediaType(mediaPlayType);
                        delegateInfo.setSize(path_filePathStd);
                        delegateInfo.setMac(NetworkMonitor.getInstance().getNormalizedMac());
                        delegateInfo.setCdn(PlayerContext.getInstance().getRegionCode());
                        delegateInfo.setExtra(String.format("%s#S%d#E%d", xttCode, videoSeason, videoEpisode));
                        // The account tag and resource key are fields that buildStreamInfo does
                        // not send.
                        delegateInfo.setUserType(PlayerContext.getInstance().getAccountTag());
                        delegateInfo.setResKey(playSource.getResKey());
                        Logger.infoFormat(TAG,"fetchCloudPlayMagnetDo ttid[%s], mediaPlayType[%s], season[%s], episode[%s]",xttCode,mediaPlayType,videoSeason,videoEpisode);
                        // Subscribes to the cloud2 repository's magnet request; its CloudPlayInfo
                        // goes to onSuccess and any error to onError.
                        CloudPlayRepository.getInstance().fetchPlayMagnetAsync(delegateInfo).subscribe(new Consumer<CloudPlayInfo>() {
                                    @Override
                                    public void accept(CloudPlayInfo result) {
                                        if (callback != null)
                                            callback.onSuccess(result);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        if (callback != null)
                                            callback.onError(throwable);
                                    }
                                }
                        );
                        // The outcome is delivered only by the consumers above; the Callable
                        // returns nothing.
                        return null;
                    }
                },
                callback);
        submit(mtpf);
    }
}
