/*
 * Shows the download cache as a list and drives downloads through the ICacheService it gets from
 * ARouter. loadData fetches every download into CacheViewModel and watches the view model, either
 * to remove the chosen item or to pause all downloads. While the fragment is resumed, download
 * progress from the service is forwarded to the view model. Clicking an item opens it when
 * finished, or switches it between paused and queued. Each status change appears on screen at
 * once, before the service call runs.
 */
package com.cv.media.profile.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.core.dao.enums.DownloadStatus;
import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.profile.item.DownloadItemState;
import com.cv.media.c.profile.viewmodel.CacheViewModel;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.profile2.LayoutIds;
import com.cv.media.profile2.ProfileBindingIds;
import com.cv.media.profile.ui.BaseBindingListAdapter;
import com.cv.media.profile.ui.CacheListAdapter;
import com.cv.media.m.profile.binding.ProfileFragmentCacheBinding;

public class CacheFragment extends CacheAlbumFragmentBase<DownloadItemState, CacheViewModel, ProfileFragmentCacheBinding> {

    private CacheListAdapter adapter;

    /**
     * Progress callback registered in onResume and cleared in onPause, so it only reaches the view
     * model between those two calls.
     */
    private void forwardDownloadEvent(DownloadInfo downloadInfo) {
        ((CacheViewModel) viewModel).onDownloadProgress(downloadInfo);
    }

    private void loadCacheList() {
        ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
        ((CacheViewModel) viewModel).loadDownloadTasks(cacheService.getAllDownloads());
    }

    @Override
    public BaseBindingListAdapter createAdapter() {
        // Built once and reused, because the adapter is requested repeatedly and every caller must
        // get the instance the list is bound to.
        if (adapter == null) {
            adapter = new CacheListAdapter(
                    getActivity(),
                    LayoutIds.profile_user_cache_item,
                    ProfileBindingIds.cacheItem);
        }
        return adapter;
    }

    @SuppressLint("AutoDispose")
    protected void queueDownload(DownloadItemState info) {
        // Null input is ignored. The status is set to QUEUE before resumeDownload is subscribed,
        // so the row updates without waiting, and neither the result nor an error of the call
        // changes anything here.
        if (info != null) {
            ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
            info.status.set(DownloadStatus.QUEUE);
            cacheService.resumeDownload(info.itemId).subscribe(
                    aBoolean -> {

                    },
                    e -> {

                    }
            );
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.profile_fragment_cache;
    }

    @Override
    public RecyclerViewTV getMenuView() {
        return ((ProfileFragmentCacheBinding) binding).albumLayout.menuView;
    }

    @Override
    public ImageView getCoverImage() {
        return ((ProfileFragmentCacheBinding) binding).albumLayout.coverImage;
    }

    @Override
    public View getEmptyView() {
        return ((ProfileFragmentCacheBinding) binding).albumLayout.title;
    }

    @Override
    public RecyclerViewTV getListView() {
        return ((ProfileFragmentCacheBinding) binding).albumLayout.listView;
    }

    @Override
    public void onPause() {
        super.onPause();
        ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
        // Pairs with onResume, so no progress events reach the view model while the fragment is
        // paused.
        cacheService.clearDownloadCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
        // Registered again on each resume, replacing the callback cleared in onPause.
        cacheService.setDownloadCallback(
                this::forwardDownloadEvent
        );
    }

    @SuppressLint("AutoDispose")
    @Override
    protected void loadData() {
        super.loadData();
        ((CacheViewModel) viewModel).getCurrentItemLive().observe(this, item -> {
            // Each new current item emitted by the view model is removed through the cache
            // service.
            ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
            cacheService.removeDownload(item.itemId).subscribe(
                    aBoolean -> {

                    },
                    throwable -> {

                    }
            );
        });
        ((CacheViewModel) viewModel).getSelectionMode().observe(this, aBoolean -> {
            // Every change of the selection mode value, true or false, pauses all downloads.
            ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
            cacheService.pauseAllDownloads();
        });
        // The download list is fetched only after both observers are in place.
        loadCacheList();
    }

    /**
     * FINISHED opens the detail page by album id; DOWNLOADING and QUEUE pause; FAILED and PAUSE
     * queue again; any other status does nothing. For example, a PAUSE row becomes QUEUE on one
     * click and PAUSE again on the next.
     */
    public void onItemClick(DownloadItemState info) {
        DownloadStatus status = info.status.get();
        switch (status) {
            case FINISHED:
                ARouter.getInstance().build("/vod/detail").withLong("VIDEO_ID", info.albumId.get()).navigation(getActivity());
                break;
            case DOWNLOADING:
            case QUEUE:
                pauseDownload(info);
                break;
            case FAILED:
            case PAUSE:
                queueDownload(info);
                break;
            default:
                break;
        }
    }

    /**
     * Mirror of queueDownload: PAUSE is shown first, then the service is asked to pause this item.
     */
    @SuppressLint("AutoDispose")
    protected void pauseDownload(DownloadItemState info) {
        if (info != null) {
            ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
            info.status.set(DownloadStatus.PAUSE);
            cacheService.pauseDownload(info.itemId).subscribe(
                    aBoolean -> {

                    },
                    e -> {

                    }
            );
        }
    }

    /**
     * Neither a back-to-top footer nor a grid is used for this list.
     */
    @Override
    public boolean shouldShowFooter(int totalCount) {
        return false;
    }

    @Override
    public boolean usesGridLayout() {
        return false;
    }
}
