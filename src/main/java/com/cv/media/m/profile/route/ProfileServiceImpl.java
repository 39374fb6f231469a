/*
 * Profile service exposed through ARouter for key handling, favorites, watch history, playback
 * lookup, ratings and sub-accounts. Most calls go to the local ProfileRepository singleton.
 * Rating, session-tag and sub-account calls go to a separate server ProfileRepository of the same
 * name. Adding a favorite or history record first compares the stored count with a per-type limit
 * from getMaxListSize on Schedulers.io(). Methods returning Observable leave subscription to the
 * caller; the void methods subscribe internally and drop errors.
 */
package com.cv.media.m.profile.route;

import android.content.Context;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.profile.item.CollectionType;
import com.cv.media.c.profile.repository.ProfileRepository;
import com.cv.media.c.profile.viewmodel.ProfileAlbumViewModel;
import com.cv.media.server.model.UserEpisodeStatus;
import com.cv.media.server.model.VodEntry;
import com.cv.media.profile.fragment.CacheFragment;
import com.cv.media.profile.fragment.FavoriteFragment;
import com.cv.media.profile.fragment.HistoryFragment;
import com.cv.media.profile.fragment.ProfileAlbumFragment;

import app.prefs.PreferenceStore;
import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/profile/p_base")
public class ProfileServiceImpl implements IProfileService {
  private Context context;

  @Override
  public void release() {}

  @Override
  public void init(Context context) {
    this.context = context;
  }

  @Override
  public boolean handleKeyDown(Fragment fragment, int keyCode) {
    if (fragment instanceof ProfileAlbumFragment) {
      ProfileAlbumViewModel<?> vm = ((ProfileAlbumFragment) fragment).getViewModelInstance();
      if (vm == null) {
        return false;
      }
      // Back while the album is loading cancels the loading state and reports the key as consumed.
      if (keyCode == KeyEvent.KEYCODE_BACK && vm.getLoadingLive().getValue()) {
        vm.setLoading(false);
        return true;
      }
      // Back or D-pad left during a refresh stops it. The null check keeps an unset refreshing
      // value from being unboxed.
      if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
          && vm.getRefreshingLive().getValue() != null
          && vm.getRefreshingLive().getValue()) {
        vm.setRefreshing(false);
        return true;
      }
    }
    // Any other key, any unhandled state, or any fragment that is not a ProfileAlbumFragment is
    // left to the caller.
    return false;
  }

  /**
   * Reads the limit for each collection type from its own preference key, defaulting to 100 when
   * the key is unset. Types outside these four get 1000.
   */
  private int getMaxListSize(CollectionType type) {
    switch (type) {
      case HISTORY:
        return PreferenceStore.getInstance().getInt("ui_play_history_size", 100);

      case FAVORITE:
        return PreferenceStore.getInstance().getInt("ui_favorites_size", 100);

      case WATCHLIST:
        return PreferenceStore.getInstance().getInt("ui_watchlist_size", 100);

      case CACHE:
        return PreferenceStore.getInstance().getInt("ui_local_cache_size", 100);
    }

    return 1000;
  }

  @Override
  public void addToFavorites(VodEntry item, Consumer<Boolean> callback) {

    // The create block runs on the io scheduler and so does the callback, since observeOn also
    // uses Schedulers.io(). The callback is never on the main thread.
    Observable.create(
            (ObservableOnSubscribe<VodEntry>)
                emitter -> {
                  int favoriteCount = ProfileRepository.getInstance().countFavorites();
                  int maxListSize = getMaxListSize(CollectionType.FAVORITE);

                  // Being at the limit already blocks the add: 100 favorites against the default
                  // 100 throws. Observable.create routes the exception to onError, so saveRecord
                  // never runs and the callback receives false.
                  if (favoriteCount >= maxListSize) {

                    throw new RuntimeException("over size!");
                  }

                  emitter.onNext(item);
                  emitter.onComplete();
                })
        .flatMap(
            item1 ->
                saveRecord(
                    item1.getVideoId(),
                    item1.getPosterUrl(),
                    item1.getBackdropUrl(),
                    item1.getTitle(),
                    item1.getLinked(),
                    item1.getVideoType(),
                    0.0))
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(
            baseResponse -> callback.accept(baseResponse.isSuccess()),
            e -> callback.accept(false));
  }

  /**
   * Passes its seven arguments unchanged, in order, to ProfileRepository.addFavorite.
   * addToFavorites fills them from videoId, posterUrl, backdropUrl, title, linked, videoType and a
   * rating of 0.0.
   */
  public Observable<BaseResponse> saveRecord(
      long timestamp,
      String sourceUrl,
      String serverName,
      String mimeType,
      int priority,
      String author,
      double rating) {
    return ProfileRepository.getInstance().addFavorite(
        timestamp, sourceUrl, serverName, mimeType, priority, author, rating);
  }

  @Override
  public void addHistoryItem(VodEntry item, Consumer<Boolean> callback) {
    // Maps VodEntry fields by position onto addHistoryRecord. Duration is cast to int in the ninth
    // slot, followed by an empty string, 0 and 0.0.
    addHistoryRecord(item.getVideoId(),
        item.getPosterUrl(),
        item.getBackdropUrl(),
        item.getTitle(),
        item.getVideoType(),
        item.getSeason(),
        item.getEpisode(),
        item.getResumeTime(),
        (int) item.getDuration(),
        "",
        0, 0.0);
  }

  @Override
  public void addHistoryRecord(
      long timestamp,
      String sourceUrl,
      String serverName,
      String mimeType,
      String author,
      long startOffset,
      long playTime,
      int episodeCount,
      int errorCode,
      String historyId,
      long cacheTime,
      double rating) {

    // Counts history on an io thread. When over the limit it reloads history through
    // loadHistoryWithDetail, and that response decides whether the add goes ahead. The final add
    // runs on the main thread because of observeOn.
    Observable.create(
            (ObservableOnSubscribe<Boolean>)
                emitter -> {
                  checkHistoryLimit(emitter);
                })
        .flatMap(
            isOverLimit -> {
              if (isOverLimit) {
                return ProfileRepository.getInstance().loadHistoryWithDetail();
              }
              // A locally built response with both codes set to 0 lets the under-limit path reach
              // the same subscriber as the reload path.
              BaseResponse ret = new BaseResponse();
              ret.setErrCode(0);
              ret.setRetCode(0);
              return Observable.just(ret);
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            response -> {
              if(response.isSuccess()) {
                // The record is written only when the response reports success. Any error, from
                // counting or reloading, goes to the empty error handler, and nothing is added.
                ProfileRepository.getInstance().addHistory(timestamp, sourceUrl, serverName, mimeType, author,
                    startOffset, playTime, episodeCount, errorCode, historyId, cacheTime, rating);
              }
            },
            e -> {});
  }

  /**
   * Emits exactly one boolean and then completes. A count equal to the limit counts as over: 100
   * entries against the default 100 gives true.
   */
  private void checkHistoryLimit(ObservableEmitter<Boolean> emitter) {
    int historyCount = ProfileRepository.getInstance().countHistory();
    int maxListSize = getMaxListSize(CollectionType.HISTORY);

    boolean isOverLimit = historyCount >= maxListSize;
    emitter.onNext(isOverLimit);
    emitter.onComplete();
  }

  /**
   * Starts two independent reloads, history and then favorites, each on an io thread. Their
   * results and errors are discarded, so this call does not report completion.
   */
  @Override
  public void syncProfileData(long accountId, long subAccountId) {

    ProfileRepository.getInstance()
        .loadHistoryList(false)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(
            response -> {},
            e -> {});

    ProfileRepository.getInstance()
        .loadFavorites(false)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(
            response -> {},
            e -> {});
  }

  /**
   * The cache page reads the downloads from the cache service each time it loads, so the profile
   * keeps no cache list of its own to bring up to date.
   */
  @Override
  public void syncCacheList() {}

  /**
   * Each create method returns a new fragment instance on every call.
   */
  @Override
  public Fragment createHistoryFragment() {
    return new HistoryFragment();
  }

  @Override
  public Fragment createCacheFragment() {
    return new CacheFragment();
  }

  @Override
  public Fragment createFavoriteFragment() {
    return new FavoriteFragment();
  }

  /**
   * The lookup is deferred until subscription and runs on an io thread. A missing entry becomes an
   * error rather than an empty completion.
   */
  @Override
  public Observable<VodEntry> loadPlaybackItem(long movieId) {
    return Observable.create(
            new ObservableOnSubscribe<VodEntry>() {
              @Override
              public void subscribe(ObservableEmitter<VodEntry> emitter) {
                VodEntry movie = ProfileRepository.getInstance().getPlaybackItem(movieId);
                if (movie == null) {
                  emitter.onError(new RuntimeException("there is no data!"));
                  return;
                }
                emitter.onNext(movie);
                emitter.onComplete();
              }
            })
        .subscribeOn(Schedulers.io());
  }

  @Override
  public Observable<ApiResponse2<UserEpisodeStatus>> fetchRating(long tmdbId) {
    // This is the server ProfileRepository in com.cv.media.c.profile.server, not the imported
    // local one.
    return com.cv.media.c.profile.server.ProfileRepository.getInstance().getRating(tmdbId);
  }

  @Override
  public Observable<BaseResponse> submitRating(long tmdbId, double rating) {
    // The server repository takes the rating first and the id second, the reverse of this method's
    // parameters.
    return com.cv.media.c.profile.server.ProfileRepository.getInstance().rateMeta(rating, tmdbId);
  }

  @Override
  public Observable<BaseResponse> deleteFavorite(long movieId) {
    return ProfileRepository.getInstance().removeFavorite(movieId);
  }

  /**
   * retry(3L) resubscribes up to three times on error, so there are at most four attempts. The
   * final outcome is ignored.
   */
  @Override
  public void refreshSessionTag(long accountId) {
    com.cv.media.c.profile.server.ProfileRepository.getInstance().updateSessionTag(accountId)
        .retry(3L)
        .subscribeOn(Schedulers.io())
        .subscribe(
            response -> {},
            e -> {});
  }

  @Override
  public Observable<ApiResult<Object>> fetchSubAccounts() {
    return com.cv.media.c.profile.server.ProfileRepository.getInstance().getSubAccounts();
  }
}
