/*
 * Base for the profile list screens: it holds loading, refreshing, empty and paging flags and the
 * item LiveData for one sub-account. Subclasses supply observeItems, loadPage, deleteItem and
 * clearAll. The constructor calls observeItems with the session's sub-account id before any
 * subclass field initializer runs, and checkAccountChanged calls it again when the session moves
 * to another sub-account.
 */
package com.cv.media.c.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.profile.AccountSession;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import java.util.List;

public abstract class ProfileAlbumViewModel<D> extends BaseViewModel {

    /**
     * hasMore starts true so the first load is allowed; the subclasses' page callbacks set it from
     * the page size.
     */
    private boolean loading = false, hasMore = true;

    private MutableLiveData<Boolean> refreshing = new MutableLiveData<>();

    private MutableLiveData<Boolean> loadingLive = new MutableLiveData<>(false);

    private MutableLiveData<Boolean> emptyLive = new MutableLiveData<>(false);
    private boolean canLoad = true;
    /**
     * Read from the session when the object is built, since field initializers run before the
     * constructor body; checkAccountChanged compares against it.
     */
    private long accountId = AccountSession.getInstance().getSubAccountId();
    private LiveData<List<D>> items;

    public ProfileAlbumViewModel(Application application) {
        super(application);
        items = observeItems(accountId);
    }

    public void setLoading(boolean v) {
        // Posts only on a change; loadingLive starts at false, so the unboxing here has a value.
        if(loadingLive.getValue() != v) {
            loadingLive.postValue(v);
        }
    }

    public void setHasMore(boolean value) {
        this.hasMore = value;
    }

    public void setCanLoad(boolean value) {
        this.canLoad = value;
    }

    protected abstract LiveData<List<D>> observeItems(long accountId);

    public void setRefreshing(boolean v) {
        // refreshing has no initial value, so the null check lets the first call through.
        if(refreshing.getValue() == null || refreshing.getValue() != v) {
            refreshing.postValue(v);
        }
    }

    public abstract void clearAll();

    public abstract void loadPage(boolean refresh);

    public abstract void deleteItem(D item);

    public MutableLiveData<Boolean> getLoadingLive() {
        return loadingLive;
    }

    public LiveData<List<D>> getItemsLive() {
        return items;
    }

    public MutableLiveData<Boolean> getRefreshingLive() {
        return refreshing;
    }

    /**
     * Resets loading and the load guard before clearAll, so a load can follow the clear.
     */
    public void refresh() {
        setLoading(false);
        setCanLoad(true);
        clearAll();
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Blocks loading while the item is removed; the paged subclasses set canLoad back to true in
     * loadPage.
     */
    public void deleteItemLocked(D item) {
        setCanLoad(false);
        deleteItem(item);
    }

    public boolean canLoad() {
        return canLoad;
    }

    public MutableLiveData<Boolean> getEmptyLive() {
        return emptyLive;
    }

    public void startRefreshing() {
        setRefreshing(true);
    }

    public boolean checkAccountChanged() {
        // Stores the new id and rebinds items, so callers holding the old LiveData must call
        // getItemsLive again.
        if(accountId != AccountSession.getInstance().getSubAccountId()) {
            items = observeItems(accountId = AccountSession.getInstance().getSubAccountId());
            return true;
        }
        return false;
    }
}
