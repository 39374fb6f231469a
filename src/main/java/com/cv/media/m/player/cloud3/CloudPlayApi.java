/*
 * Retrofit declaration of the play-URL endpoints under /api/{source}/getPlayUrl in versions v2, v3
 * and v5, plus a stub call. Each version has a plain form and a form that adds a cdn query
 * parameter. CloudPlayRepository builds the service once, picks one method per request from the
 * configured version and whether a cdn is set, then blocks on the returned Observable. The
 * Observables are cold, so every subscription sends the request again, which is what lets the
 * repository retry by resubscribing. Retrofit leaves null query arguments out of the URL, while
 * empty strings are sent as empty values.
 */
package com.cv.media.m.player.cloud3;

import app.base.filter.Describable;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.net.model.ApiResponse;
import lib.core.app.common.settings.response.PlayData;

/**
 * Every play-URL method takes the same leading arguments in the same order, and callers pass them
 * positionally, so inserting or reordering a parameter shifts every value that follows.
 */
public interface CloudPlayApi {

    /**
     * The {source} segment is filled from fileSource. CloudPlayRepository passes the site, a fixed
     * app type, the player's version code and an empty string for token, and reaches this method
     * when the stored API version ends with v3 and cdn is blank.
     */
    @GET("/api/{source}/getPlayUrl/v3")
    Observable<ApiResponse<PlayData>> getPlayUrlV3(@Path("source") String fileSource,
                                             @Query("appType") String appType,
                                             @Query("appVer") int appVersion,
                                             @Query("loginType") String loginType,
                                             @Query("password") String pwd,
                                             @Query("username") String userName,
                                             @Query("token") String stubToken,
                                             @Query("id") String id,
                                             @Query("type") String type,
                                             @Query("flag") String flag,
                                             @Query("mac") String mac,
                                             @Query("extra") String extra,
                                            @Query("userType") String userType);

    /**
     * Same query set as v3 against the v5 path. This is the default setting, so a stored version
     * of v5, or no stored version at all, lands here when cdn is null or only whitespace.
     */
    @GET("/api/{source}/getPlayUrl/v5")
    Observable<ApiResponse<PlayData>> getPlayUrlV5(@Path("source") String fileSource,
                                            @Query("appType") String appType,
                                            @Query("appVer") int appVersion,
                                            @Query("loginType") String loginType,
                                            @Query("password") String pwd,
                                            @Query("username") String userName,
                                            @Query("token") String stubToken,
                                            @Query("id") String id,
                                            @Query("type") String type,
                                            @Query("flag") String flag,
                                            @Query("mac") String mac,
                                            @Query("extra") String extra,
                                            @Query("userType") String userType);

    /**
     * Shares the v3 path with getPlayUrlV3 and differs only by the cdn query parameter, which sits
     * between mac and extra in the argument list; used when cdn has non-blank text.
     */
    @GET("/api/{source}/getPlayUrl/v3")
    Observable<ApiResponse<PlayData>> getPlayUrlV3WithCdn(@Path("source") String fileSource,
                                                    @Query("appType") String appType,
                                                    @Query("appVer") int appVersion,
                                                    @Query("loginType") String loginType,
                                                    @Query("password") String pwd,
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
     * v5 counterpart of getPlayUrlV3WithCdn: a stored version ending in v5 together with non-blank
     * cdn text sends that text as the cdn query value next to the usual parameters.
     */
    @GET("/api/{source}/getPlayUrl/v5")
    Observable<ApiResponse<PlayData>> getPlayUrlV5WithCdn(@Path("source") String fileSource,
                                                    @Query("appType") String appType,
                                                    @Query("appVer") int appVersion,
                                                    @Query("loginType") String loginType,
                                                    @Query("password") String pwd,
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
     * Answered by the service proxy with the gateway host in use; no request is sent.
     */
    @GET("/stub")
    Describable getStub();

    /**
     * Fallback version: CloudPlayRepository calls it whenever the stored version ends with neither
     * v5 nor v3, so values such as v4 and v2 both end up on this v2 path.
     */
    @GET("/api/{source}/getPlayUrl/v2")
    Observable<ApiResponse<PlayData>> getPlayUrlV2(@Path("source") String fileSource,
                                            @Query("appType") String appType,
                                            @Query("appVer") int appVersion,
                                            @Query("loginType") String loginType,
                                            @Query("password") String pwd,
                                            @Query("username") String userName,
                                            @Query("token") String stubToken,
                                            @Query("id") String id,
                                            @Query("type") String type,
                                            @Query("flag") String flag,
                                            @Query("mac") String mac,
                                            @Query("extra") String extra,
                                            @Query("userType") String userType);

    /**
     * Cdn form of the v2 fallback, reached for any unrecognised version string when cdn holds
     * non-blank text.
     */
    @GET("/api/{source}/getPlayUrl/v2")
    Observable<ApiResponse<PlayData>> getPlayUrlV2WithCdn(@Path("source") String fileSource,
                                                    @Query("appType") String appType,
                                                    @Query("appVer") int appVersion,
                                                    @Query("loginType") String loginType,
                                                    @Query("password") String pwd,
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
