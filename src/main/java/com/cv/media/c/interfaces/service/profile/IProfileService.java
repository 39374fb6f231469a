/*
 * Contract of the profile module. History and favorite writes report completion through a
 * Consumer<Boolean>, profile data syncs for an account and a sub-account, and the service creates
 * the history, cache and favorite fragments. Rating, favorite removal and sub-account calls return
 * Observables for the caller to subscribe to, and handleKeyDown lets a hosting fragment pass key
 * codes in.
 */
package com.cv.media.c.interfaces.service.profile;

import androidx.fragment.app.Fragment;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.server.model.UserEpisodeStatus;
import com.cv.media.server.model.VodEntry;
import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Profile service (history, favorites, watch list), looked up through ARouter.
 */
public interface IProfileService extends IProvider {
    void release();

    boolean handleKeyDown(Fragment fragment, int keyCode);

    void addToFavorites(VodEntry item, Consumer<Boolean> callback);

    void addHistoryItem(VodEntry item, Consumer<Boolean> callback);

    /**
     * Takes the record's fields one by one, and several neighbours share a type (longs, Strings),
     * so swapped arguments still compile; keep the argument order exactly as declared.
     */
    void addHistoryRecord(long timestamp, String sourceUrl, String serverName, String mimeType, String author, long startOffset, long playTime, int episodeCount, int errorCode, String historyId, long cacheTime, double rating);

    void syncProfileData(long accountId, long subAccountId);

    /** Brings the profile's cache list up to date after a title was cached or its cache removed. */
    void syncCacheList();

    Fragment createHistoryFragment();

    Fragment createCacheFragment();

    Fragment createFavoriteFragment();

    Observable<VodEntry> loadPlaybackItem(long movieId);

    Observable<ApiResponse2<UserEpisodeStatus>> fetchRating(long tmdbId);

    Observable<BaseResponse> submitRating(long tmdbId, double rating);

    Observable<BaseResponse> deleteFavorite(long movieId);

    void refreshSessionTag(long accountId);

    Observable<ApiResult<Object>> fetchSubAccounts();
}
