/*
 * Retrofit endpoints for the channel list and its updates, stream sources, a signed URL and
 * playback status reports, all exchanging encoded CryptPacket bodies. Returning Response lets
 * callers inspect failed HTTP codes and error bodies.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;
import retrofit2.Response;
import retrofit2.http.POST;
import rx.Observable;
import retrofit2.http.Body;



public interface EpgServerApiInterface {

    @POST("/api/epg/list/v2")
    Observable<Response<CryptPacket>> listChannels(@Body CryptPacket request);

    /**
     * stream source请求
     */
    @POST("/api/epg/streamSource/v1")
    Observable<Response<CryptPacket>> getStreamSource(@Body CryptPacket request);


    @POST("/api/epg/listUpdate/v2")
    Observable<Response<CryptPacket>> listChannelUpdate(@Body CryptPacket request);

    @POST("/api/epg/getSignedUrl/v2")
    @Deprecated
    Observable<Response<CryptPacket>> getSignedUrl(@Body CryptPacket request);

    /**
     * 播放状态请求
     */
    @POST("/api/epg/streamSourceStatus/v1")
    Observable<Response<CryptPacket>> postStreamSourceStatus(@Body CryptPacket request);

}
