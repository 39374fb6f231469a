/*
 * Entry point for profile server calls: it builds one ProfileApi client with a fixed interceptor
 * chain, then turns each domain request into a query map and picks the endpoint. Each method
 * starts from the map AccountSession.getAccountMap returns, adds its own fields and hands back the
 * Observable unsubscribed, so nothing is sent until a caller subscribes. For history removal and
 * the three lists, the v1 or v2 path follows ProfileCache's preload switch, read when the method
 * is called. A few calls add retry(3), which resubscribes up to three times after an error.
 */
package com.cv.media.c.profile.server;

import com.cv.media.dao.model.CueInfo;
import com.cv.media.dao.model.FavoriteAlbum;
import com.cv.media.dao.model.HistoryAlbum;
import com.cv.media.profile.AccountSession;
import com.cv.media.c.profile.cache.ProfileCache;
import com.cv.media.c.profile.params.AccountQueryParams;
import com.cv.media.c.profile.params.AlwaysAllowFilter;
import com.cv.media.c.profile.params.CommaSeparatedListProvider;
import com.cv.media.c.profile.params.CommonQueryParams;
import com.cv.media.server.model.UserEpisodeStatus;
import com.cv.media.lib.common_utils.identity.UserIdentity;

import app.base.filter.LoggingInterceptor;
import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;

import app.base.filter.NetworkServiceFactory;
import app.log.Logger;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashMap;

public class ProfileRepository {

    /**
     * Shared instance handed out by getInstance; the public constructor still allows separate
     * instances.
     */
    private static ProfileRepository instance;
    /**
     * Retrofit client for ProfileApi, built once per repository object in the constructor.
     */
    private ProfileApi api;

    /**
     * Builds the shared instance when none exists yet and returns the same one afterwards.
     */
    public static ProfileRepository getInstance() {
        if (instance == null) {
            synchronized (ProfileRepository.class) {
                instance = new ProfileRepository();
            }
        }
        return instance;
    }

    public ProfileRepository() {
        // api is still null in a new object, so this block always runs once per construction.
        if (api == null) {
            // BODY level logs request and response lines, headers and bodies, each passed to
            // Logger.debug under the ProfileServer tag.
            okhttp3.logging.HttpLoggingInterceptor.Level logging_level = okhttp3.logging.HttpLoggingInterceptor.Level.BODY;
            okhttp3.logging.HttpLoggingInterceptor logger = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Logger.debug("ProfileServer", "OkHttp====Message:" + message);
                }
            });
            logger.setLevel(logging_level);
            // The interceptor list reaches NetworkServiceFactory under the KEY_OKHTTP_INTERCEPTORS
            // key; the body logger sits after the parameter interceptors and the filter, and
            // before the host provider.
            HashMap<String, Object> options = new HashMap<>();
            options.put(
                    "KEY_OKHTTP_INTERCEPTORS",
                    Arrays.asList(
                            new LoggingInterceptor(),
                            new CommonQueryParams(),
                            new AccountQueryParams(),
                            new AlwaysAllowFilter(),
                            logger,
                            new CommaSeparatedListProvider()
                    ));
            api = NetworkServiceFactory.createService(ProfileApi.class, options);
        }
    }

    /**
     * videoType is added only when set; addTime is the current time from UserIdentity when this
     * method runs, not when the Observable is later subscribed.
     */
    public Observable<BaseResponse> addFavorite(FavoriteAlbum item) {
        HashMap<String, String> params = AccountSession.getInstance().getAccountMap();
        params.put("metaId", String.valueOf(item.getMetaId()));
        if (item.getVideoType() != null) {
            params.put("videoType", item.getVideoType());
        }
        params.put("addTime", String.valueOf(UserIdentity.getInstance().getCurrentTime()));
        return api.addFavorite(params);
    }

    /**
     * Sends metaId, episode and season numbers, duration, collection and played times, the played
     * flag and cid on every call; videoType is skipped when null.
     */
    public Observable<BaseResponse> addHistory(HistoryAlbum item) {
        HashMap<String, String> params = AccountSession.getInstance().getAccountMap();
        params.put("metaId", String.valueOf(item.getMetaId()));
        params.put("episodeNo", String.valueOf(item.getEpisodeNo()));
        params.put("seasonNo", String.valueOf(item.getSeasonNo()));
        params.put("duration", String.valueOf(item.getDuration()));
        params.put("collectionTime", String.valueOf(item.getCollectionTime()));
        params.put("playedTime", String.valueOf(item.getPlayedTime()));
        params.put("played", String.valueOf(item.getPlayed()));
        if (item.getVideoType() != null) {
            params.put("videoType", item.getVideoType());
        }
        // resId is only sent when present.
        if (item.getResId() != null) {
            params.put("resId", item.getResId());
        }
        params.put("cid", String.valueOf(item.getCid()));
        return api.addHistory(params);
    }

    /**
     * The rating is sent as Java's double text, so 4 becomes "4.0" and 3.5 stays "3.5".
     */
    public Observable<BaseResponse> rateMeta(double rating, long metaId) {
        HashMap<String, String> params = AccountSession.getInstance().getAccountMap();
        params.put("myRating", String.valueOf(rating));
        params.put("metaId", String.valueOf(metaId));
        return api.addRating(params);
    }

    public Observable<BaseResponse> clearFavorites() {
        HashMap<String, String> api_params = AccountSession.getInstance().getAccountMap();
        return api.clearFavorites(api_params);
    }

    public Observable<BaseResponse> clearHistory() {
        HashMap<String, String> api_params = AccountSession.getInstance().getAccountMap();
        // retry(3) resubscribes after an error up to three times, so one clear can send at most
        // four requests; the favorites and watch-list clears do not retry.
        return api.clearHistory(api_params).retry(3);
    }

    public Observable<BaseResponse> clearWatchList() {
        HashMap<String, String> api_params = AccountSession.getInstance().getAccountMap();
        return api.clearWatchList(api_params);
    }

    public Observable<BaseResponse> removeFavorite(long metaId) {
        HashMap<String, String> api_params = AccountSession.getInstance().getAccountMap();
        return api.removeFavorite(api_params, metaId);
    }

    // The active cache strategy decides between the v1 and v2 endpoints.
    public Observable<BaseResponse> removeHistory(long metaId) {
        HashMap<String, String> api_params = AccountSession.getInstance().getAccountMap();
        // Preload on, as with the Hot policy, goes to the v1 path without retry; preload off, the
        // Mfc default, goes to v2 with up to three retries.
        if (ProfileCache.getInstance().isPreloadEnabled())
            return api.removeHistory(api_params, metaId);
        else
            return api.removeHistoryV2(api_params, metaId).retry(3);
    }

    public Observable<BaseResponse> removeWatched(long metaId) {
        HashMap<String, String> api_params = AccountSession.getInstance().getAccountMap();
        return api.removeWatched(api_params, metaId);
    }

    public Observable<ApiResult<FavoriteAlbum>> getFavorites(int pageId, int pageSize) {
        HashMap<String, String> api_params = AccountSession.getInstance().getAccountMap();
        // pageId + "" turns the ints into text, so page 2 of size 100 sends pageId=2 and
        // pageSize=100.
        api_params.put("pageId", pageId + "");
        api_params.put("pageSize", pageSize + "");
        // The policy is read now, so a later selectStrategy call does not change an Observable
        // already returned.
        if (ProfileCache.getInstance().isPreloadEnabled())
            return api.fetchFavoritesV1(api_params);
        else
            return api.fetchFavoritesV2(api_params);
    }

    /**
     * Same paging fields and v1/v2 rule as getFavorites, against the history lists.
     */
    public Observable<ApiResult<HistoryAlbum>> getHistory(int pageId, int pageSize) {
        HashMap<String, String> api_params = AccountSession.getInstance().getAccountMap();
        api_params.put("pageId", pageId + "");
        api_params.put("pageSize", pageSize + "");
        if (ProfileCache.getInstance().isPreloadEnabled())
            return api.fetchHistoryV1(api_params);
        else
            return api.fetchHistoryV2(api_params);
    }

    /**
     * Sends no account map and retries up to three times after an error.
     */
    public Observable<ApiResult<Object>> getSubAccounts() {
        return api.fetchSubAccounts().retry(3);
    }

    /**
     * Same paging fields and v1/v2 rule as getFavorites, against the watch lists.
     */
    public Observable<ApiResult<CueInfo>> getWatchList(int pageId, int pageSize) {
        HashMap<String, String> api_params = AccountSession.getInstance().getAccountMap();
        api_params.put("pageId", pageId + "");
        api_params.put("pageSize", pageSize + "");
        if (ProfileCache.getInstance().isPreloadEnabled())
            return api.fetchWatchListV1(api_params);
        else
            return api.fetchWatchListV2(api_params);
    }

    /**
     * metaId goes inside the map here, while the remove calls pass it as a separate query
     * argument.
     */
    public Observable<ApiResponse2<UserEpisodeStatus>> getRating(long metaId) {
        HashMap<String, String> api_params = AccountSession.getInstance().getAccountMap();
        api_params.put("metaId", metaId + "");
        return api.fetchRating(api_params);
    }

    /**
     * Sends only the sub-account id, with no account map and no retry.
     */
    public Observable<BaseResponse> updateSessionTag(long subAccountId) {
        return api.updateSessionTag(subAccountId);
    }
}
