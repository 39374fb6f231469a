/*
 * Shows viewing history in the shared profile grid, with paging reported as off. On each resume it
 * sets the host's title to "History" when the host is a BaseActivity. It is typed on the generated
 * ProfileFragmentHistoryBindingImpl instead of ProfileFragmentHistoryBinding, so each getter casts
 * binding to that class.
 */
package com.cv.mobile.m.profile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.mobile.m.profile.R;
import com.cv.mobile.m.profile.databinding.ProfileFragmentHistoryBindingImpl;
import com.cv.mobile.m.profile.viewmodel.HistoryViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HistoryFragment extends ProfileBaseFragment<HistoryViewModel, ProfileFragmentHistoryBindingImpl> {

    @Override
    public void onResume() {
        super.onResume();
        // The cast is guarded, so a host of another type keeps its own title.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setPageTitle("History");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_fragment_history;
    }

    @Override
    public void configUI(View view) {
        super.configUI(view);
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public ImageView getErrorImage() {
        return ((ProfileFragmentHistoryBindingImpl) binding).emptyView.ivError;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ((ProfileFragmentHistoryBindingImpl) binding).recyclerView;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return ((ProfileFragmentHistoryBindingImpl) binding).refreshLayout;
    }

    @Override
    public LinearLayout getContainerLayout() {
        return ((ProfileFragmentHistoryBindingImpl) binding).container;
    }

    /**
     * Unlike the cache page, nothing is put into the view model before the request.
     */
    @Override
    public void loadData() {
        viewModel.requestData();
    }

    @Override
    public int getVariableId() {
        return 33;
    }
}
