/*
 * Declares cloud playback operations: fetching artwork and play sources for a vod by season and
 * episode, and deriving a source id. It also turns a CloudPlaySource into either a
 * PlayerSourceInfo or a magnet-stream CloudPlayInfo. Depending on the method, results come back as
 * an Observable, through a SimpleCallback, or as a plain return value.
 */
package com.cv.media.m.player.cloud;

import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.m.player.source.PlayerSourceInfo;

import io.reactivex.Observable;

import app.net.model.ApiResult;
import app.cdn.stream.CloudPlayInfo;

public interface CloudPlayService {

    void fetchArtwork(long vodId, CloudFileRef cloudFileRef, String ttid, SimpleCallback<ApiResult<Artwork>> callback);

    public long getPlaySourceId(CloudPlaySource playSource, String xttCode, int videoSeason, int videoEpisode);

    Observable<ApiResult<CloudPlaySource>> fetchPlaySource(long vodId, int videoSeason, int videoEpisode, String xttCode);

    void fetchPlaySourceAsync(long vodId, int videoSeason, int videoEpisode, String xttCode, SimpleCallback<ApiResult<CloudPlaySource>> callback);

    /**
     * Returns the source info as a value, while fetchMagnetStream reports its result through the
     * callback.
     */
    PlayerSourceInfo buildStreamInfo(CloudPlaySource playSource, MediaPlayType mediaPlayType, long tv_volume,
                                     String resolution, int videoSeason, int videoEpisode);

    void fetchMagnetStream(CloudPlaySource playSource, MediaPlayType mediaPlayType, long tv_volume, String resolution, int videoSeason,
                           int videoEpisode, SimpleCallback<CloudPlayInfo> callback);
}
