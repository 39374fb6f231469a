/*
 * Retrofit description of the profile service: each method maps to one GET path and returns an
 * RxJava Observable that sends the request only when subscribed. Add, remove and clear calls take
 * the account map built in ProfileRepository as query parameters and answer with a BaseResponse,
 * while list calls return paged ApiResult bodies. Favorites, history and watch lists each exist as
 * v1 and v2 paths, and ProfileRepository picks one from the cache policy's preload switch.
 */
package com.cv.media.c.profile.server;

import com.cv.media.dao.model.CueInfo;
import com.cv.media.dao.model.FavoriteAlbum;
import com.cv.media.dao.model.HistoryAlbum;
import com.cv.media.server.model.UserEpisodeStatus;

import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ProfileApi {
    @GET("/api/profile/favor/add")
    Observable<BaseResponse> addFavorite(@QueryMap Map<String, String> params);

    @GET("/api/profile/history/add")
    Observable<BaseResponse> addHistory(@QueryMap Map<String, String> params);

    @GET("/api/profile/rating/add")
    Observable<BaseResponse> addRating(@QueryMap Map<String, String> params);

    /**
     * metaId goes out as a separate query parameter next to the map's entries rather than inside
     * the map.
     */
    @GET("/api/profile/favor/delete")
    Observable<BaseResponse> removeFavorite(@QueryMap Map<String, String> params, @Query("metaId") long metaId);

    /**
     * v2 delete path; ProfileRepository uses it when preload is off and retries it up to three
     * times.
     */
    @GET("/api/profile/history/delete/v2")
    Observable<BaseResponse> removeHistoryV2(@QueryMap Map<String, String> params, @Query("metaId") long metaId);

    @GET("/api/profile/history/delete")
    Observable<BaseResponse> removeHistory(@QueryMap Map<String, String> params, @Query("metaId") long metaId);

    @GET("/api/profile/unwatch")
    Observable<BaseResponse> removeWatched(@QueryMap Map<String, String> params, @Query("metaId") long metaId);

    @GET("/api/profile/favor/deleteAll")
    Observable<BaseResponse> clearFavorites(@QueryMap Map<String, String> params);

    @GET("/api/profile/history/deleteAll")
    Observable<BaseResponse> clearHistory(@QueryMap Map<String, String> params);

    @GET("/api/profile/unwatchAll")
    Observable<BaseResponse> clearWatchList(@QueryMap Map<String, String> params);

    /**
     * Takes no arguments, so any account fields come only from the interceptors set up in
     * ProfileRepository.
     */
    @GET("/api/account/listSub")
    Observable<ApiResult<Object>> fetchSubAccounts();

    /**
     * v1 is used when the cache policy enables preload and v2 otherwise; both expect pageId and
     * pageSize inside options.
     */
    @GET("/api/profile/favor/metaList/v1")
    Observable<ApiResult<FavoriteAlbum>> fetchFavoritesV1(@QueryMap Map<String, String> options);

    @GET("/api/profile/favor/metaList/v2")
    Observable<ApiResult<FavoriteAlbum>> fetchFavoritesV2(@QueryMap Map<String, String> options);

    @GET("/api/profile/history/metaList/v1")
    Observable<ApiResult<HistoryAlbum>> fetchHistoryV1(@QueryMap Map<String, String> options);

    @GET("/api/profile/history/metaList/v2")
    Observable<ApiResult<HistoryAlbum>> fetchHistoryV2(@QueryMap Map<String, String> options);

    @GET("/api/profile/watch/metaList/v1")
    Observable<ApiResult<CueInfo>> fetchWatchListV1(@QueryMap Map<String, String> options);

    @GET("/api/profile/watch/metaList/v2")
    Observable<ApiResult<CueInfo>> fetchWatchListV2(@QueryMap Map<String, String> options);

    /**
     * Returns ApiResponse2 rather than the ApiResult envelope the list calls use.
     */
    @GET("/api/profile/rating/queryRating4App")
    Observable<ApiResponse2<UserEpisodeStatus>> fetchRating(@QueryMap Map<String, String> params);

    /**
     * Sends only subAccountId, with no account map.
     */
    @GET("/api/account/updateSessionTag/v1")
    Observable<BaseResponse> updateSessionTag(@Query("subAccountId") long subAccountId);
}
