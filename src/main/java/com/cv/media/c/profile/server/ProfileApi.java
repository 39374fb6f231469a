package com.cv.media.c.profile.server;

import com.cv.media.c.dao.entity.CueInfo;
import com.cv.media.c.dao.entity.FavoriteAlbum;
import com.cv.media.c.dao.entity.HistoryAlbum;
import com.cv.media.server.model.UserEpisodeStatus;

import core.common.base.net.http.model.ApiResponse2;
import core.common.base.net.http.model.ApiResult;
import core.common.base.net.http.model.BaseResponse;

import f.a.k_2;

import java.util.Map;

import n.z.f_2;
import n.z.t;
import n.z.u;

interface ProfileApi {
    @f_2("/api/profile/favor/add")
    k_2<BaseResponse> addFavorite(@u Map<String, String> params);

    @f_2("/api/profile/history/add")
    k_2<BaseResponse> addHistory(@u Map<String, String> params);

    @f_2("/api/profile/rating/add")
    k_2<BaseResponse> addRating(@u Map<String, String> params);

    /**
     * metaId arrives as a separate named parameter, so callers must not also put it in the map.
     */
    @f_2("/api/profile/favor/delete")
    k_2<BaseResponse> removeFavorite(@u Map<String, String> params, @t("metaId") long metaId);

    /**
     * The v2 delete pairs with the v1 delete below; ProfileRepository picks between them by the
     * preload setting.
     */
    @f_2("/api/profile/history/delete/v2")
    k_2<BaseResponse> removeHistoryV2(@u Map<String, String> params, @t("metaId") long metaId);

    @f_2("/api/profile/history/delete")
    k_2<BaseResponse> removeHistory(@u Map<String, String> params, @t("metaId") long metaId);

    @f_2("/api/profile/unwatch")
    k_2<BaseResponse> removeWatched(@u Map<String, String> params, @t("metaId") long metaId);

    @f_2("/api/profile/favor/deleteAll")
    k_2<BaseResponse> clearFavorites(@u Map<String, String> params);

    @f_2("/api/profile/history/deleteAll")
    k_2<BaseResponse> clearHistory(@u Map<String, String> params);

    @f_2("/api/profile/unwatchAll")
    k_2<BaseResponse> clearWatchList(@u Map<String, String> params);

    /**
     * This request has no parameter map; anything it sends comes from the interceptors.
     */
    @f_2("/api/account/listSub")
    k_2<ApiResult<Object>> fetchSubAccounts();

    /**
     * The v1 and v2 list endpoints take the same options map; only the path differs.
     */
    @f_2("/api/profile/favor/metaList/v1")
    k_2<ApiResult<FavoriteAlbum>> fetchFavoritesV1(@u Map<String, String> options);

    @f_2("/api/profile/favor/metaList/v2")
    k_2<ApiResult<FavoriteAlbum>> fetchFavoritesV2(@u Map<String, String> options);

    @f_2("/api/profile/history/metaList/v1")
    k_2<ApiResult<HistoryAlbum>> fetchHistoryV1(@u Map<String, String> options);

    @f_2("/api/profile/history/metaList/v2")
    k_2<ApiResult<HistoryAlbum>> fetchHistoryV2(@u Map<String, String> options);

    @f_2("/api/profile/watch/metaList/v1")
    k_2<ApiResult<CueInfo>> fetchWatchListV1(@u Map<String, String> options);

    @f_2("/api/profile/watch/metaList/v2")
    k_2<ApiResult<CueInfo>> fetchWatchListV2(@u Map<String, String> options);

    @f_2("/api/profile/rating/queryRating4App")
    k_2<ApiResponse2<UserEpisodeStatus>> fetchRating(@u Map<String, String> params);

    @f_2("/api/account/updateSessionTag/v1")
    k_2<BaseResponse> updateSessionTag(@t("subAccountId") long subAccountId);
}
