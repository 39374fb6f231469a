/*
 * Download-list screen state: items come from an Observable of DownloadInfo passed in by the
 * caller, and progress updates change the matching item in place. loadDownloadTasks converts the
 * list on the io scheduler and publishes it on the main thread through setItems, which also resets
 * selectedCount and the cached selectedItem. The base constructor calls observeItems, so itemsLive
 * exists once the object is built, before setItems, onDownloadProgress or clearAll run. Deletion
 * only posts the item and lowers the count; this class makes no server call for it.
 */
package com.cv.media.c.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.profile.item.DownloadItemState;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CacheViewModel extends ProfileAlbumViewModel<DownloadItemState> {

    public CacheViewModel(Application application) {
        super(application);
    }

    private MutableLiveData<DownloadItemState> currentItemLive = new MutableLiveData<>();
    /**
     * Has no initializer on purpose: the base constructor calls observeItems before this class's
     * field initializers run, and an initializer here would replace the LiveData created there.
     */
    private MutableLiveData<List<DownloadItemState>> itemsLive;
    /**
     * Last item matched by onDownloadProgress, kept so a run of updates for one episode skips the
     * list scan.
     */
    private DownloadItemState selectedItem;

    private MutableLiveData<Boolean> selectionMode = new MutableLiveData<>();
    /**
     * Holds -1 until the first list arrives; setItems sets it to the list size and clearAll to 0.
     */
    private MutableLiveData<Integer> selectedCount = new MutableLiveData<>(-1);

    /**
     * Uses setValue, so it must run on the main thread; clearing selectedItem makes the next
     * progress update search the new list.
     */
    private void setItems(List<DownloadItemState> items) {
        itemsLive.setValue(items);
        selectedCount.setValue(items.size());
        selectedItem = null;
    }

    /**
     * A null source does nothing. A null list throws inside map, which ends the stream in the
     * error callback that prints the stack trace, leaving the items as they were.
     */
    public void loadDownloadTasks(Observable<List<DownloadInfo>> source) {
        if (source != null)
            source.map(list -> {
                if (list == null)
                    throw new RuntimeException("there's no data!");
                List<DownloadItemState> items = new ArrayList<>();
                for (DownloadInfo downloadInfo : list)
                    items.add(new DownloadItemState(downloadInfo));
                return items;
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(items -> setItems(items), e -> e.printStackTrace());
    }

    /**
     * Matching uses album id, season and episode; null updates are ignored.
     */
    public void onDownloadProgress(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // Look the item up again when the update belongs to another episode.
        if (selectedItem == null
                || downloadInfo.albumId != selectedItem.albumId.get()
                || downloadInfo.getSeason() != selectedItem.season
                || downloadInfo.episode != selectedItem.episode
        ) {
            // When no item matches, selectedItem stays null.
            selectedItem = null;
            if (itemsLive != null && itemsLive.getValue() != null)
                for (DownloadItemState item : itemsLive.getValue()) {
                    if (item.albumId.get() == downloadInfo.albumId &&
                            item.season == downloadInfo.season &&
                            item.episode == downloadInfo.episode) {
                        selectedItem = item;
                        break;
                    }
                }
        }
        if (selectedItem != null) {
            selectedItem.status.set(downloadInfo.status);
            // Progress is shown as the number followed by " %", so 42 becomes "42 %".
            selectedItem.progressText.set(downloadInfo.downloadProgress + " %");
            selectedItem.downloadSpeed.set(downloadInfo.downloadSpeed);
        }
    }

    public MutableLiveData<Boolean> getSelectionMode() {
        return selectionMode;
    }

    public MutableLiveData<DownloadItemState> getCurrentItemLive() {
        return currentItemLive;
    }

    /**
     * Ignores accountId and creates itemsLive only once; later calls, such as from
     * checkAccountChanged, return the same object.
     */
    @Override
    protected LiveData<List<DownloadItemState>> observeItems(long accountId) {
        if (itemsLive == null)
            itemsLive = new MutableLiveData<>();
        return itemsLive;
    }

    @Override
    public void deleteItem(DownloadItemState item) {
        // Both changes use postValue, so observers get them later on the main thread; the count
        // reads the current value now, so 5 posts 4.
        currentItemLive.postValue(item);
        selectedCount.postValue(selectedCount.getValue() - 1);
    }

    public MutableLiveData<Integer> getSelectedCount() {
        return selectedCount;
    }

    @Override
    public void clearAll() {
        // Assumes observeItems has already created itemsLive.
        selectedCount.setValue(0);
        // The count and the empty list are set directly while selectionMode is posted, so
        // observers see those two first.
        selectionMode.postValue(true);
        itemsLive.setValue(new ArrayList<>());
    }

    /**
     * Does nothing; the list is filled only through loadDownloadTasks.
     */
    @Override
    public void loadPage(boolean isRefresh) {
    }
}
