/*
 * Lists favorite albums with the mixed item layout and opens a tapped favorite in the matching
 * page. The album views come from the favorite binding's shared album layout, and no back-to-top
 * footer is shown.
 */
package com.cv.media.profile.fragment;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.dao.model.FavoriteAlbum;
import com.cv.media.server.model.MetaType;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.profile2.LayoutIds;
import com.cv.media.profile2.ProfileBindingIds;
import com.cv.media.profile2.StringIds;
import com.cv.media.profile.ui.BaseBindingListAdapter;
import com.cv.media.m.profile.adapter.MixListAdapter;
import com.cv.media.m.profile.binding.ProfileFragmentFavoriteBinding;
import com.cv.media.c.profile.viewmodel.FavoriteViewModel;

public class FavoriteFragment extends FavoriteAlbumFragmentBase<FavoriteAlbum, FavoriteViewModel, ProfileFragmentFavoriteBinding> {

    private MixListAdapter adapter;

    @Override
    public BaseBindingListAdapter createAdapter() {
        // Built once and cached, so every caller gets the adapter the list is bound to.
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
        return LayoutIds.profile_fragment_favorite;
    }

    @Override
    public RecyclerViewTV getMenuView() {
        return ((ProfileFragmentFavoriteBinding) binding).albumLayout.menuView;
    }

    @Override
    public ImageView getCoverImage() {
        return ((ProfileFragmentFavoriteBinding) binding).albumLayout.coverImage;
    }

    @Override
    public View getEmptyView() {
        // The album layout's title view serves as the empty view.
        return ((ProfileFragmentFavoriteBinding) binding).albumLayout.title;
    }

    @Override
    public RecyclerViewTV getListView() {
        return ((ProfileFragmentFavoriteBinding) binding).albumLayout.listView;
    }

    /**
     * Playlists and search lists open the special list page, everything else opens the detail page.
     */
    public void onItemClick(FavoriteAlbum item) {
        // Offline entries only show a toast and never navigate.
        if (item.isOffline()) {
            app.toast.ToastUtils.showToast(getContext(), StringIds.profile_meta_has_offline);
            return;
        }
        String videoType = item.getVideoType();
        // A null video type counts as a regular title, and only an exact PLAYLIST or SEARCH_LIST
        // name takes the other branch. For example, "PLAYLIST" opens the special page, while
        // lower-case "playlist" opens the detail page because equals is case-sensitive.
        if (videoType == null || (!videoType.equals(MetaType.PLAYLIST.name()) && !videoType.equals(MetaType.SEARCH_LIST.name()))) {
            ARouter.getInstance().build("/vod/detail").withLong("VIDEO_ID", item.getMetaId()).navigation(getActivity());
        } else {
            // The title fills both the Name and Description extras, and the item's video type is
            // passed on as TYPE.
            ARouter.getInstance().build("/vod/special")
                    .withLong("ID", item.getMetaId())
                    .withString("Name", item.getTitle())
                    .withString("Description", item.getTitle())
                    .withString("BackDrop", item.getBackdrop())
                    .withString("TYPE", item.getVideoType())
                    .navigation(getActivity());
        }
    }

    @Override
    public boolean shouldShowFooter(int totalCount) {
        return false;
    }
}
