/*
 * Lists favorites in the shared profile grid, with paging reported as on, and hides the empty
 * view's action button. loadData requests data directly. Each time the page becomes visible it
 * checks the shared favoriteChanged flag of FavoriteChangeNotifier, and only if the flag is set
 * does it clear it and request again.
 */
package com.cv.mobile.m.profile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.mobile.c.service.favorite.FavoriteChangeNotifier;
import com.cv.mobile.m.profile.R;
import com.cv.mobile.m.profile.databinding.ProfileFragmentFavoriteBinding;
import com.cv.mobile.m.profile.viewmodel.FavoriteViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FavoriteFragment extends ProfileBaseFragment<FavoriteViewModel, ProfileFragmentFavoriteBinding> {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_fragment_favorite;
    }

    @Override
    public void onUserVisibleChanged(boolean mIsVisible) {
        super.onUserVisibleChanged(mIsVisible);
        if (mIsVisible) {
            // Reload only when the favorites changed elsewhere
            if (FavoriteChangeNotifier.getInstance().favoriteChanged) {
                // The flag is cleared before the request. If it is set again during the request,
                // the next time the page becomes visible triggers one more reload.
                FavoriteChangeNotifier.getInstance().favoriteChanged = false;
                viewModel.requestData();
            }
        }
    }

    @Override
    public void configUI(View parentView) {
        // The base setup runs first, then the action button of the empty view is removed from the
        // layout.
        super.configUI(parentView);
        ((ProfileFragmentFavoriteBinding) binding).emptyView.btnAction.setVisibility(View.GONE);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public ImageView getErrorImage() {
        return ((ProfileFragmentFavoriteBinding) binding).emptyView.ivError;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ((ProfileFragmentFavoriteBinding) binding).recyclerView;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return ((ProfileFragmentFavoriteBinding) binding).refreshLayout;
    }

    @Override
    public LinearLayout getContainerLayout() {
        return ((ProfileFragmentFavoriteBinding) binding).container;
    }

    @Override
    public void loadData() {
        viewModel.requestData();
    }

    @Override
    public int getVariableId() {
        return 33;
    }
}
