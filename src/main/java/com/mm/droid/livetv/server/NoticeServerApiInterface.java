/*
 * Retrofit endpoints for two versions of the notice list; both exchange encoded CryptPacket bodies
 * and use paths relative to the base URL's path.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;
import retrofit2.Response;
import retrofit2.http.POST;
import rx.Observable;
import retrofit2.http.Body;



public interface NoticeServerApiInterface {

    @POST("api/notice/list/v1")
    Observable<Response<CryptPacket>> notice(@Body CryptPacket request);

    @POST("api/notice/list/v2")
    Observable<Response<CryptPacket>> noticeV2(@Body CryptPacket request);
}
