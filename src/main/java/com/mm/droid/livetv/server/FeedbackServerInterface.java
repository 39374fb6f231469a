/*
 * Retrofit feedback endpoints: a multipart log upload whose fields travel as query parameters,
 * plus two GETs to URLs the caller supplies.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.ChannelSyncInfo;
import com.mm.droid.livetv.model.CryptPacket;
import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Query;



public interface FeedbackServerInterface {

    /**
     * The relative path resolves under the base URL path, and wrapping the result in Response
     * emits HTTP error statuses as values.
     */
    @Multipart
    @POST("api/feedback/v1")
    Observable<Response<CryptPacket>> uploadLogcat(
            @Query("prot") String prot,
            @Query("type") String type,
            @Query("cmd") String cmd,
            @Query("payload") String payload,
            @Query("signature") String signature,
            @Part MultipartBody.Part log);

    /**
     * This call and the next emit non-2xx statuses as errors, unlike the wrapped Response above.
     */
    @GET
    Observable<ChannelSyncInfo> getFeedbackDatas(@Url String url);

    @GET
    Observable<Object> getQueAndAnswer(@Url String url);

}
