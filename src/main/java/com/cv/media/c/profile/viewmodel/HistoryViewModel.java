/*
 * History screen state: loadPage fetches one page through ProfileRepository and advances page only
 * after a full page of 50, deleteItem sends a removal on the io scheduler, and clearAll forwards
 * to the repository. The item list comes from the repository for the sub-account passed to
 * observeItems.
 */
package com.cv.media.c.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.dao.model.HistoryAlbum;
import com.cv.media.c.profile.repository.ProfileRepository;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HistoryViewModel extends ProfileAlbumViewModel<HistoryAlbum> {

    private int page = 1;

    public HistoryViewModel(Application application) {
        super(application);
    }

    private void onPageLoaded(List<HistoryAlbum> list) {
        // A full page of 50 means more may follow, so the next load asks for the next page.
        if (list.size() >= 50) {
            setHasMore(true);
            page++;
        } else
            setHasMore(false);
        showLoading(false);
    }

    /**
     * Ends the loading indicator but keeps page, so the next load asks for the same page again.
     */
    private void onPageError(Throwable e) {
        showLoading(false);
    }


    @Override
    public void deleteItem(HistoryAlbum item) {
        // The removal is subscribed on the io scheduler and both outcomes are ignored, so a
        // failure leaves no trace here.
        ProfileRepository.getInstance()
                .removeHistory(item.getMetaId())
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> {
                }, e -> {
                });
    }

    public MutableLiveData<Integer> getTotalCountLive() {
        return ProfileRepository.getInstance().getHistoryCount();
    }

    @Override
    public void clearAll() {
        ProfileRepository.getInstance().clearHistory();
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
        ProfileRepository.getInstance().loadHistoryPage(page).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                list -> onPageLoaded(list),
                e -> onPageError(e)
        );
    }

    @Override
    protected LiveData<List<HistoryAlbum>> observeItems(long accountId) {
        // Returns the repository's LiveData for this sub-account; checkAccountChanged calls it
        // again with a new id.
        return ProfileRepository.getInstance().observeHistory(accountId);
    }
}
