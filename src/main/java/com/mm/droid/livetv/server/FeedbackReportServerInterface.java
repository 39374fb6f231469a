/*
 * Retrofit multipart upload of a log file: the packet fields prot, type, cmd, payload and
 * signature travel as URL query parameters, and the log is the single multipart part. The path has
 * no leading slash, so Retrofit resolves it against the base URL's path.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import retrofit2.http.Multipart;
import retrofit2.http.Part;




public interface FeedbackReportServerInterface {

    @Multipart
    @POST("api/feedback/v1")
    Observable<Response<CryptPacket>> reportLogcat(
            @Query("prot") String prot,
            @Query("type") String type,
            @Query("cmd") String cmd,
            @Query("payload") String payload,
            @Query("signature") String signature,
            @Part MultipartBody.Part log);

}
