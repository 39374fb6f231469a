/*
 * Shows watch history as a list of HistoryAlbum rows and opens a tapped title's detail page. It
 * supplies the history layout, the adapter and the album views of its binding, and turns off the
 * back-to-top footer.
 */
package com.cv.media.profile.fragment;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.dao.model.HistoryAlbum;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.profile2.LayoutIds;
import com.cv.media.profile2.ProfileBindingIds;
import com.cv.media.profile2.StringIds;
import com.cv.media.profile.ui.BaseBindingListAdapter;
import com.cv.media.profile.ui.HistoryListAdapter;
import com.cv.media.m.profile.binding.ProfileFragmentHistoryBinding;
import com.cv.media.c.profile.viewmodel.HistoryViewModel;

public class HistoryFragment extends HistoryAlbumFragmentBase<HistoryAlbum, HistoryViewModel, ProfileFragmentHistoryBinding> {

    private HistoryListAdapter adapter;

    @Override
    public BaseBindingListAdapter createAdapter() {
        // Created on the first request and returned on every later call.
        if (adapter == null) {
            adapter = new HistoryListAdapter(
                    getActivity(),
                    LayoutIds.profile_user_history_item,
                    ProfileBindingIds.historyItem);
        }
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.profile_fragment_history;
    }

    @Override
    public RecyclerViewTV getMenuView() {
        return ((ProfileFragmentHistoryBinding) binding).albumLayout.menuView;
    }

    @Override
    public ImageView getCoverImage() {
        return ((ProfileFragmentHistoryBinding) binding).albumLayout.coverImage;
    }

    @Override
    public View getEmptyView() {
        // Returns the album layout's title view as the empty view.
        return ((ProfileFragmentHistoryBinding) binding).albumLayout.title;
    }

    @Override
    public RecyclerViewTV getListView() {
        return ((ProfileFragmentHistoryBinding) binding).albumLayout.listView;
    }

    public void onItemClick(HistoryAlbum item) {
        // Offline items get a toast and stay on this screen; all others open the detail page with
        // their meta id.
        if (item.isOffline()) {
            app.toast.ToastUtils.showToast(getContext(), StringIds.profile_meta_has_offline);
            return;
        }
        ARouter.getInstance().build("/vod/detail").withLong("VIDEO_ID", item.getMetaId()).navigation(getActivity());
    }

    /**
     * Always false, so the history list never gets the back-to-top view.
     */
    @Override
    public boolean shouldShowFooter(int totalCount) {
        return false;
    }
}
