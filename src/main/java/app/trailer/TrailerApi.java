/*
 * Declares a Retrofit GET endpoint that returns an RxJava Observable of the play-URL response,
 * with every argument sent as a query parameter.
 */
package app.trailer;

import app.net.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TrailerApi {
    /**
     * Parameter names differ from the query keys: openId is sent as uid, and url as resourceKey.
     */
    @GET("/trailer/api/getPlayUrl/v1")
    Observable<ApiResponse<PlayUrlResult>> getPlayUrl(
            @Query("did") String deviceId,
            @Query("uid") String openId,
            @Query("token") String token,
            @Query("resourceKey") String url,
            @Query("appId") String appId,
            @Query("source") String source,
            @Query("appVer") long ver,
            @Query("appVerString") String verStr
    );
}
