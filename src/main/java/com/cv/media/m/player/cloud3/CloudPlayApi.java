package com.cv.media.m.player.cloud3;

import lib.core.app.base.filter.StubResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.net.model.ApiResponse;
import lib.core.app.common.settings.response.PlayData;

/**
 * Retrofit declarations for the play URL endpoints. The source path segment selects the site;
 * parameter order must match the arguments CloudPlayRepository passes.
 */
public interface CloudPlayApi {

    /**
     * Shares the v3 path with getPlayUrlV3WithCdn; only the extra cdn query differs.
     */
    @GET("/api/{source}/getPlayUrl/v3")
    Observable<ApiResponse<PlayData>> getPlayUrlV3(@Query("appType") String appType,
                                             @Query("appVer") int appVersion,
                                             @Query("loginType") String loginType,
                                             @Query("password") String pwd,
                                             @Path("source") String fileSource,
                                             @Query("username") String userName,
                                             @Query("token") String stubToken,
                                             @Query("id") String id,
                                             @Query("type") String type,
                                             @Query("flag") String flag,
                                             @Query("mac") String mac,
                                             @Query("extra") String extra,
                                            @Query("userType") String userType);

    @GET("/api/{source}/getPlayUrl/v5")
    Observable<ApiResponse<PlayData>> getPlayUrlV5(@Query("appType") String appType,
                                            @Query("appVer") int appVersion,
                                            @Query("loginType") String loginType,
                                            @Query("password") String pwd,
                                            @Path("source") String fileSource,
                                            @Query("username") String userName,
                                            @Query("token") String stubToken,
                                            @Query("id") String id,
                                            @Query("type") String type,
                                            @Query("flag") String flag,
                                            @Query("mac") String mac,
                                            @Query("extra") String extra,
                                            @Query("userType") String userType);

    @GET("/api/{source}/getPlayUrl/v3")
    Observable<ApiResponse<PlayData>> getPlayUrlV3WithCdn(@Query("appType") String appType,
                                                    @Query("appVer") int appVersion,
                                                    @Query("loginType") String loginType,
                                                    @Query("password") String pwd,
                                                    @Path("source") String fileSource,
                                                    @Query("username") String userName,
                                                    @Query("token") String stubToken,
                                                    @Query("id") String id,
                                                    @Query("type") String type,
                                                    @Query("flag") String flag,
                                                    @Query("mac") String mac,
                                                    @Query("cdn") String cdn,
                                                    @Query("extra") String extra,
                                                   @Query("userType") String userType);

    @GET("/api/{source}/getPlayUrl/v5")
    Observable<ApiResponse<PlayData>> getPlayUrlV5WithCdn(@Query("appType") String appType,
                                                    @Query("appVer") int appVersion,
                                                    @Query("loginType") String loginType,
                                                    @Query("password") String pwd,
                                                    @Path("source") String fileSource,
                                                    @Query("username") String userName,
                                                    @Query("token") String stubToken,
                                                    @Query("id") String id,
                                                    @Query("type") String type,
                                                    @Query("flag") String flag,
                                                    @Query("mac") String mac,
                                                    @Query("cdn") String cdn,
                                                    @Query("extra") String extra,
                                                   @Query("userType") String userType);

    /**
     * Not an Observable, so the caller's thread performs the request.
     */
    @GET("/stub")
    StubResponse getStub();

    /**
     * Used when the configured version is neither "v5" nor "v3".
     */
    @GET("/api/{source}/getPlayUrl/v2")
    Observable<ApiResponse<PlayData>> getPlayUrlV2(@Query("appType") String appType,
                                            @Query("appVer") int appVersion,
                                            @Query("loginType") String loginType,
                                            @Query("password") String pwd,
                                            @Path("source") String fileSource,
                                            @Query("username") String userName,
                                            @Query("token") String stubToken,
                                            @Query("id") String id,
                                            @Query("type") String type,
                                            @Query("flag") String flag,
                                            @Query("mac") String mac,
                                            @Query("extra") String extra,
                                            @Query("userType") String userType);

    @GET("/api/{source}/getPlayUrl/v2")
    Observable<ApiResponse<PlayData>> getPlayUrlV2WithCdn(@Query("appType") String appType,
                                                    @Query("appVer") int appVersion,
                                                    @Query("loginType") String loginType,
                                                    @Query("password") String pwd,
                                                    @Path("source") String fileSource,
                                                    @Query("username") String userName,
                                                    @Query("token") String stubToken,
                                                    @Query("id") String id,
                                                    @Query("type") String type,
                                                    @Query("flag") String flag,
                                                    @Query("mac") String mac,
                                                    @Query("cdn") String cdn,
                                                    @Query("extra") String extra,
                                                   @Query("userType") String userType);
}
