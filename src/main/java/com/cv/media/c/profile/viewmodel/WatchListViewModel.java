/*
 * Watch-list screen state: loadPage fetches one page through ProfileRepository and moves to the
 * next page only after a full page of 100, and deleteItem and clearAll forward to the repository.
 * The item list comes from the repository for the sub-account passed to observeItems.
 */
package com.cv.media.c.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.dao.model.CueInfo;
import com.cv.media.c.profile.repository.ProfileRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WatchListViewModel extends ProfileAlbumViewModel<CueInfo> {

    private int page = 1;

    public WatchListViewModel(Application application) {
        super(application);
    }

    private void onPageLoaded(List<CueInfo> list) {
        // A page of 100 or more means more may follow, so page moves on; 99 or fewer keeps page
        // and turns hasMore off.
        if (list.size() >= 100) {
            setHasMore(true);
            page++;
        } else
            setHasMore(false);
        showLoading(false);
    }

    private void onPageError(Throwable e) {
        showLoading(false);
    }


    @Override
    public void deleteItem(CueInfo item) {
        // Subscribes with empty callbacks, so neither success nor failure is reported here.
        ProfileRepository.getInstance()
                .removeWatchlist(item.getMetaId())
                .subscribe(resp -> {}, e -> {});
    }

    public MutableLiveData<Integer> getTotalCountLive() {
        return ProfileRepository.getInstance().getWatchlistCount();
    }

    @Override
    public void clearAll() {
        ProfileRepository.getInstance().clearWatchlist();
    }

    @Override
    public void loadPage(boolean isRefresh) {
        setCanLoad(true);
        // A refresh restarts at page 1 without showLoading(true); a load-more calls it, and both
        // callbacks call showLoading(false).
        if (isRefresh) {
            page = 1;
        } else {
             showLoading(true);
        }

        // Callbacks run on the main thread, so page and hasMore change there.
        ProfileRepository.getInstance().loadWatchlistPage(page).observeOn(AndroidSchedulers.mainThread()).subscribe(
                list -> onPageLoaded(list),
                e -> onPageError(e)
        );
    }

    @Override
    protected LiveData<List<CueInfo>> observeItems(long accountId) {
        // Returns the repository's LiveData for this sub-account; checkAccountChanged calls it
        // again with a new id.
        return ProfileRepository.getInstance().observeWatchlist(accountId);
    }
}
