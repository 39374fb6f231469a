/*
 * Retrofit endpoints for feedback: a log upload carrying a CryptPacket body, and two GET calls
 * whose whole URL is given at call time through @Url, replacing the base URL.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.ChannelSyncInfo;
import com.mm.droid.livetv.model.CryptPacket;
import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Part;



public interface FeedbackServerInterface {

    @POST("api/feedback/v1")
    Observable<Response<CryptPacket>> uploadLogcat(@Body CryptPacket request, @Part MultipartBody.Part log);

    @GET
    Observable<ChannelSyncInfo> getFeedbackDatas(@Url String url);

    @GET
    Observable<?> getQueAndAnswer(@Url String url);

}
