/*
 * Retrofit declaration of the magnet play endpoint. The result is wrapped in Response so
 * MagnetRepository can read the Set-Cookie header and the request URL as well as the
 * CloudPlayGatewayResponse body; the version code is sent twice, as appVer and ver.
 */
package com.cv.media.m.player.cloud3;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MagnetApi {

    @GET("/api/playMagnetMpq/v5/index.mpq")
    Observable<Response<CloudPlayGatewayResponse>> fetchMagnet(
            @Query("appType") String appType,
            @Query("appVer") int appVer,
            @Query("loginType") String loginType,
            @Query("password") String password,
            @Query("cloudSource") String cloudSource,
            @Query("username") String username,
            @Query("token") String token,
            @Query("id") String mediaId,
            @Query("type") String videoType,
            @Query("flag") String flag,
            @Query("mac") String mac,
            @Query("extra") String extra,
            @Query("userType") String userType,
            @Query("fileKey") String fileKey,
            @Query("ver") int ver
    );

}
