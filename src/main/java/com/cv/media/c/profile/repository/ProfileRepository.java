/*
 * Keeps the current account's history, favorites and watchlist in step between local DAO tables
 * and a remote profile service, and publishes each list's size through LiveData counts. Favorite
 * add and all removals call the server first and change local rows only on a successful response.
 * History add and the clear methods change local rows first and then forward the change to the
 * server in the background. Page loaders fetch from the server, cache non-empty results and post
 * the server's total. Refresh loaders read only the local cache, and account ids come from
 * AccountSession at call time.
 */
package com.cv.media.c.profile.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.net.model.BaseResponse;
import app.db.DatabaseManager;

import com.cv.media.c.dao.PublicDatabase;
import com.cv.media.dao.model.CueInfo;
import com.cv.media.dao.model.FavoriteAlbum;
import com.cv.media.dao.model.HistoryAlbum;
import com.cv.media.dao.model.MediaItem;
import com.cv.media.dao.favorite.CueDao;
import com.cv.media.dao.favorite.FileDao;
import com.cv.media.dao.favorite.TrackDao;
import com.cv.media.profile.AccountSession;
import com.cv.media.c.profile.cache.ProfileCache;
import com.cv.media.server.model.VodEntry;
import com.cv.media.lib.common_utils.time.UserIdentity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProfileRepository {
  private static ProfileRepository instance;

  private TrackDao historyDao;
  private FileDao favoriteDao;
  private CueDao watchlistDao;
  /**
   * A count of -1 means not yet loaded; addFavorite treats any value of zero or below as an empty
   * list.
   */
  private MutableLiveData<Integer> historyCount = new MutableLiveData<>(-1);
  private MutableLiveData<Integer> favoriteCount = new MutableLiveData<>(-1);
  private MutableLiveData<Integer> watchlistCount = new MutableLiveData<>(-1);

  /**
   * The first call opens the three DAOs from DatabaseManager's default PublicDatabase.
   */
  public static ProfileRepository getInstance() {
    if (instance == null) {
      synchronized (ProfileRepository.class) {
        instance = new ProfileRepository();
      }
    }
    return instance;
  }

  private ProfileRepository() {
    PublicDatabase mPublicDatabase = DatabaseManager.getInstance().getDefaultDatabase(PublicDatabase.class);
    historyDao = mPublicDatabase.getTrackDao();
    favoriteDao = mPublicDatabase.getFileDao();
    watchlistDao = mPublicDatabase.getCueDao();

  }

  // Fields are taken from the history entry first, then the favorite, then the watchlist entry.
  private VodEntry buildPlaybackItem(HistoryAlbum history, FavoriteAlbum favorite, CueInfo watchlist) {
    VodEntry vodEntry = new VodEntry();
    MediaItem source = null;
    // Each non-null entry sets its own flag, so an item found in all three tables comes back
    // watchlisted, favorited and played at once.
    if (watchlist != null) {
      vodEntry.setWatchlisted(1);
      source = watchlist;
    }
    if (favorite != null) {
      vodEntry.setFavoriteState(1);
      source = favorite;
    }
    if (history != null) {
      vodEntry.setPlayed(1);
      source = history;
    }
    // Returns null, not an empty VodEntry, when the item is in none of the tables.
    if (source == null) {
      return null;
    }
    vodEntry.setAccountId(source.getAccountId());
    vodEntry.setAccountType(source.getAccountType());
    vodEntry.setSubAccountId(source.getSubAccountId());
    vodEntry.videoId = source.getMetaId();
    vodEntry.imdbId = source.getImdbId();
    vodEntry.setTmdbId(source.getTmdbId());
    vodEntry.setMetaId(source.getMetaId2());
    vodEntry.setVideoType(source.getVideoType());
    // A null or empty poster falls back to the backdrop URL.
    vodEntry.setPosterUrl(TextUtils.isEmpty(source.getPoster()) ? source.getBackdrop() : source.getPoster());
    vodEntry.setBackdropUrl(source.getBackdrop());
    vodEntry.setTitle(source.getTitle());
    vodEntry.setLinked(source.getLinked());
    vodEntry.setEpisode(source.getEpisodeNo());
    vodEntry.setSeason(source.getSeasonNo());
    // The stored collection time becomes the resume position.
    vodEntry.resumeTime = source.getCollectionTime();
    vodEntry.setLastPlayTime(source.getPlayedTime());
    return vodEntry;
  }

  /**
   * History is looked up by sub-account and meta id only, while favorites and watchlist also match
   * the account id.
   */
  public VodEntry getPlaybackItem(long metaId) {
    long accountId = AccountSession.getInstance().getAccountId();
    long subAccountId = AccountSession.getInstance().getSubAccountId();
    return this.buildPlaybackItem(historyDao.findOne(subAccountId, metaId), favoriteDao.findByKey(accountId, subAccountId, metaId), watchlistDao.findOne(accountId, subAccountId, metaId));
  }

  public MutableLiveData<Integer> getWatchlistCount() {
    return watchlistCount;
  }

  /**
   * The local row is inserted and the count raised only when the server response reports success,
   * so a failed request leaves local state unchanged.
   */
  public Observable<BaseResponse> addFavorite(long metaId, String poster, String backdrop, String title, int linked, String videoType, double rating) {
    FavoriteAlbum favorite = new FavoriteAlbum();
    favorite.setPoster(poster);
    favorite.setBackdrop(backdrop);
    favorite.setTitle(title);
    favorite.setLinked(linked);
    favorite.setVideoType(videoType);
    favorite.setMetaId(metaId);
    favorite.setRating(rating);
    favorite.setAddTime(UserIdentity.getInstance().currentTime());
    favorite.setAccountId(AccountSession.getInstance().getAccountId());
    favorite.setSubAccountId(AccountSession.getInstance().getSubAccountId());
    return com.cv.media.c.profile.server.ProfileRepository.getInstance().addFavorite(favorite).map(response -> {
      if (response.isSuccess()) {
        favoriteDao.insertAll(favorite);
        // A count of -1 (not loaded) or 0 becomes 1; a loaded count of 4 becomes 5.
        favoriteCount.postValue(favoriteCount.getValue() > 0 ? favoriteCount.getValue() + 1 : 1);
      }
      return response;
    }).subscribeOn(Schedulers.io());
  }

  /**
   * Writes the row and refreshes the count before uploading, and subscribes internally, so callers
   * get no result and upload errors are only printed.
   */
  public void addHistory(long metaId, String poster, String backdrop, String title, String videoType, long season, long episode, int collectionTime, int duration, String resId, long cid, double rating) {
    HistoryAlbum history = new HistoryAlbum();
    history.setPoster(poster);
    // An empty backdrop is replaced by the poster.
    history.setBackdrop(TextUtils.isEmpty(backdrop) ? poster : backdrop);
    history.setTitle(title);
    history.setLinked(1);
    history.setVideoType(videoType);
    history.setMetaId(metaId);
    history.setSeasonNo(season);
    history.setEpisodeNo(episode);
    history.setCollectionTime(collectionTime);
    history.setDuration(duration);
    history.setPlayed(1);
    history.setResId(resId);
    history.setCid(cid);
    history.setRating(rating);
    history.setPlayedTime(UserIdentity.getInstance().currentTime());
    history.setAccountId(AccountSession.getInstance().getAccountId());
    history.setSubAccountId(AccountSession.getInstance().getSubAccountId());
    Observable.create(emitter -> {
      historyDao.insertAll(history);
      // Counted after the insert, so the posted value includes the new entry.
      int count = historyDao.countInRange(history.getAccountId(), history.getSubAccountId());
      // The shown history count is capped at 50 when streaming is enabled.
      if (ProfileCache.getInstance().isStreamingEnabled()) {
        // For example, 73 stored rows are shown as 50.
        historyCount.postValue(count > 50 ? 50 : count);
      } else {
        historyCount.postValue(count);
      }
      // Emitting the saved entry is what triggers the server upload in flatMap; without onNext the
      // upload would never run.
      emitter.onNext(history);
      emitter.onComplete();
    }).flatMap(historyAlbum -> com.cv.media.c.profile.server.ProfileRepository.getInstance().addHistory((HistoryAlbum) historyAlbum)).subscribeOn(Schedulers.io())
            .subscribe(response -> {

            }, throwable -> {
              throwable.printStackTrace();
            });

  }

  /**
   * Deletes local rows only, leaving the count and the server alone; fetchFavoritePage calls it
   * before caching page 1.
   */
  public void clearFavoriteCache() {
    favoriteDao.deleteAll();
  }

  public void clearHistoryCache() {
    historyDao.deleteAll();
  }

  public void clearWatchlistCache() {
    watchlistDao.deleteAll();
  }

  /**
   * Empties the table and zeroes the count before the server request, so the UI shows an empty
   * list even if the request fails; request errors are ignored.
   */
  public void clearFavorites() {
    Observable.create(emitter -> {
      favoriteDao.deleteAll();
      favoriteCount.postValue(0);
      emitter.onNext(true);
      emitter.onComplete();
    }).flatMap(booleanObservableSource -> com.cv.media.c.profile.server.ProfileRepository.getInstance().clearFavorites()).subscribeOn(Schedulers.io())
            .subscribe(response -> {
            }, e -> {

            });
  }

  public void clearHistory() {
    Observable.create(emitter -> {
      // Reuses clearHistoryCache, while the favorite and watchlist versions call their DAO
      // directly; the order is otherwise the same as clearFavorites.
      clearHistoryCache();
      historyCount.postValue(0);
      emitter.onNext(true);
      emitter.onComplete();
    }).flatMap(booleanObservableSource -> com.cv.media.c.profile.server.ProfileRepository.getInstance().clearHistory()).subscribeOn(Schedulers.io()).subscribe(response -> {

    }, e -> {

    });
  }

  public void clearWatchlist() {
    Observable.create(emitter -> {
      watchlistDao.deleteAll();
      watchlistCount.postValue(0);
      emitter.onNext(true);
      emitter.onComplete();
    }).flatMap(booleanObservableSource -> com.cv.media.c.profile.server.ProfileRepository.getInstance().clearWatchList()).subscribeOn(Schedulers.io()).subscribe(response -> {

    }, e -> {

    });
  }

  /**
   * The local row and count change only after the server reports success.
   */
  public Observable<BaseResponse> removeFavorite(long metaId) {
    return com.cv.media.c.profile.server.ProfileRepository.getInstance().removeFavorite(metaId).map(response -> {
      if (response.isSuccess()) {
        favoriteDao.deleteById(metaId);
        favoriteCount.postValue(favoriteCount.getValue() - 1);
      }
      return response;
    }).subscribeOn(Schedulers.io());
  }

  public Observable<BaseResponse> removeHistory(long metaId) {
    return com.cv.media.c.profile.server.ProfileRepository.getInstance().removeHistory(metaId).map(response -> {
      if (response.isSuccess()) {
        historyDao.deleteById(metaId);
        historyCount.postValue(historyCount.getValue() - 1);
      }
      return response;
    });
  }

  // Removes the latest history entry of the current account.
  public Observable<BaseResponse> loadHistoryWithDetail() {
    // With no history, only onComplete fires, so removeHistory is never called and the stream
    // completes empty.
    return Observable.create(emitter -> {
      HistoryAlbum history = historyDao.findLatest(AccountSession.getInstance().getAccountId(), AccountSession.getInstance().getSubAccountId());
      if (history != null) {
        emitter.onNext(history);
      }
      emitter.onComplete();
    }).flatMap(historyAlbum -> removeHistory(((HistoryAlbum) historyAlbum).getMetaId()));
  }

  /**
   * Goes through the server's removeWatched call; the local row and count change only on success.
   */
  public Observable<BaseResponse> removeWatchlist(long metaId) {
    return com.cv.media.c.profile.server.ProfileRepository.getInstance().removeWatched(metaId).map(response -> {
      if (response.isSuccess()) {
        watchlistDao.deleteById(metaId);
        watchlistCount.postValue(watchlistCount.getValue() - 1);
      }
      return response;
    }).subscribeOn(Schedulers.io());
  }

  /**
   * true reads up to 20 cached favorites of the sub-account with no network call; false fetches
   * server page 1 of 20 without clearing the cache first.
   */
  public Observable<List<FavoriteAlbum>> loadFavorites(boolean isRefresh) {
    if (isRefresh) {
      return Observable.create(emitter -> {
        List<FavoriteAlbum> list = favoriteDao.findPage(AccountSession.getInstance().getSubAccountId(), 20);
        // A null DAO result is emitted as an empty list.
        emitter.onNext(list == null ? new ArrayList<>() : list);
        emitter.onComplete();
      });
    } else {
      return fetchFavoritePage(1, 20, false);
    }
  }

  /**
   * Pages of 100 with clearCache set, so page 1 replaces the local favorites table.
   */
  public Observable<List<FavoriteAlbum>> loadFavoritePage(int page) {
    return fetchFavoritePage(page, 100, true);
  }

  /**
   * Only a non-empty result is cached and sets the count to the server total. An empty or null
   * result on page 1 sets the count to 0. On later pages it returns an empty list and leaves the
   * count as it is.
   */
  private Observable<List<FavoriteAlbum>> fetchFavoritePage(int page, int pageSize, boolean clearCache) {
    return com.cv.media.c.profile.server.ProfileRepository.getInstance().getFavorites(page, pageSize).map(apiResult -> {
      if (apiResult != null && apiResult.getResult() != null && apiResult.getResult().size() != 0) {
        // Wiping before the insert drops rows the server no longer has from the cache.
        if (page == 1 && clearCache) {
          clearFavoriteCache();
        }
        cacheFavorites(apiResult.getResult());
        favoriteCount.postValue(apiResult.getTotalCount());
        return apiResult.getResult();
      } else {
        if (page == 1) {
          favoriteCount.postValue(0);
        }
        return new ArrayList<FavoriteAlbum>();
      }
    }).subscribeOn(Schedulers.io());
  }

  /**
   * true returns every cached history row for the sub-account; false loads server page 1.
   */
  public Observable<List<HistoryAlbum>> loadHistoryList(boolean isRefresh) {
    if (isRefresh) {
      return Observable.create(emitter -> {
        List<HistoryAlbum> list = historyDao.findAllById(AccountSession.getInstance().getSubAccountId());
        emitter.onNext(list == null ? new ArrayList<>() : list);
        emitter.onComplete();
      });
    } else {
      return loadHistoryPage(1);
    }
  }

  /**
   * Pages of 50; page 1 always clears the local history before caching.
   */
  public Observable<List<HistoryAlbum>> loadHistoryPage(int page) {
    return com.cv.media.c.profile.server.ProfileRepository.getInstance().getHistory(page, 50)
            .map(apiResult -> {
              if (apiResult != null && apiResult.getResult() != null && apiResult.getResult().size() != 0) {
                if (page == 1) {
                  clearHistoryCache();
                }
                cacheHistory(apiResult.getResult());
                historyCount.postValue(apiResult.getTotalCount());
                return apiResult.getResult();
              } else {
                if (page == 1) {
                  historyCount.postValue(0);
                }
                return new ArrayList<HistoryAlbum>();
              }
            })
            .subscribeOn(Schedulers.io());
  }

  /**
   * Pages of 100, with the same page-1 wipe and count rules as loadHistoryPage.
   */
  public Observable<List<CueInfo>> loadWatchlistPage(int page) {
    int pageSize = 100;
    return com.cv.media.c.profile.server.ProfileRepository.getInstance().getWatchList(page, pageSize).map(apiResult -> {
      if (apiResult != null && apiResult.getResult() != null && apiResult.getResult().size() != 0) {
        if (page == 1) {
          clearWatchlistCache();
        }
        cacheWatchlist(apiResult.getResult());
        watchlistCount.postValue(apiResult.getTotalCount());
        return apiResult.getResult();
      } else {
        if (page == 1) {
          watchlistCount.postValue(0);
        }
        return new ArrayList<CueInfo>();
      }
    }).subscribeOn(Schedulers.io());
  }

  public LiveData<List<FavoriteAlbum>> observeFavorites(long subAccountId) {
    return favoriteDao.observeById(subAccountId);
  }

  public void cacheFavorites(List<FavoriteAlbum> list) {
    favoriteDao.insertList(list);
  }

  public MutableLiveData<Integer> getFavoriteCount() {
    return favoriteCount;
  }

  public LiveData<List<HistoryAlbum>> observeHistory(long subAccountId) {
    return historyDao.observeById(subAccountId);
  }

  public void cacheHistory(List<HistoryAlbum> list) {
    historyDao.insertList(list);
  }

  /**
   * Queries the local table directly, independent of the favoriteCount LiveData.
   */
  public int countFavorites() {
    return favoriteDao.countInRange(AccountSession.getInstance().getAccountId(), AccountSession.getInstance().getSubAccountId());
  }

  public int countHistory() {
    return historyDao.countInRange(AccountSession.getInstance().getAccountId(), AccountSession.getInstance().getSubAccountId());
  }

  public LiveData<List<CueInfo>> observeWatchlist(long subAccountId) {
    return watchlistDao.observeById(subAccountId);
  }

  public void cacheWatchlist(List<CueInfo> resultAlbumList) {
    watchlistDao.insertList(resultAlbumList);
  }

  public MutableLiveData<Integer> getHistoryCount() {
    return historyCount;
  }
}
