/*
 * Shows the watch list, a list of CueInfo items, on top of the injected album fragment base, and
 * opens a tapped item's detail page. Unlike the other profile lists, it can show the back-to-top
 * footer once the whole list is loaded.
 */
package com.cv.media.profile.fragment;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.dao.model.CueInfo;
import com.cv.media.c.profile.viewmodel.WatchListViewModel;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.profile2.LayoutIds;
import com.cv.media.profile2.ProfileBindingIds;
import com.cv.media.profile2.StringIds;
import com.cv.media.profile.ui.BaseBindingListAdapter;
import com.cv.media.m.profile.adapter.MixListAdapter;
import com.cv.media.m.profile.binding.WatchListBinding;

public class WatchListFragment extends ComponentProfileAlbumFragment<CueInfo, WatchListViewModel, WatchListBinding> {

    private MixListAdapter adapter;

    @Override
    public BaseBindingListAdapter createAdapter() {
        // Cached so that repeated createAdapter calls share one adapter.
        if (adapter == null) {
            adapter = new MixListAdapter(
                    getActivity(),
                    LayoutIds.profile_user_mix_item,
                    ProfileBindingIds.mixItem);
        }
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.profile_fragment_watchlist;
    }

    @Override
    public RecyclerViewTV getMenuView() {
        return ((WatchListBinding) binding).album.menuView;
    }

    @Override
    public ImageView getCoverImage() {
        return ((WatchListBinding) binding).album.coverImage;
    }

    @Override
    public View getEmptyView() {
        return ((WatchListBinding) binding).album.title;
    }

    @Override
    public RecyclerViewTV getListView() {
        return ((WatchListBinding) binding).album.listView;
    }

    @Override
    public boolean shouldShowFooter(int totalCount) {
        // The footer needs more than 15 loaded items, a positive total from the view model and
        // every item loaded. With a total of 20, 20 loaded items show it and 18 do not; with only
        // 12 items it never shows.
        return totalCount > 15
                && ((WatchListViewModel) viewModel).getTotalCountLive().getValue() > 0
                && (totalCount >= ((WatchListViewModel) viewModel).getTotalCountLive().getValue());
    }


    public void onItemClick(CueInfo item) {
        // Offline items show a toast instead of navigating.
        if (item.isOffline()) {
            app.toast.ToastUtils.showToast(getContext(), StringIds.profile_meta_has_offline);
            return;
        }
        ARouter.getInstance().build("/vod/detail").withLong("VIDEO_ID", item.getMetaId()).navigation(getActivity());
    }

}
