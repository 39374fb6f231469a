/*
 * Shows the items of ICacheService, obtained through ARouter, in the shared profile grid, with
 * paging reported as off. Each onResume registers a new CacheChangeListener that wraps the view
 * model and sets the page title "Cache". onStop calls unregisterCacheListener, so the service is
 * asked to hold a listener only between those two calls. loadData copies the service's current
 * cache list into the view model before it calls requestData.
 */
package com.cv.mobile.m.profile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.mobile.m.profile.R;
import com.cv.mobile.m.profile.databinding.ProfileFragmentCacheBinding;
import com.cv.mobile.m.profile.listener.CacheChangeListener;
import com.cv.mobile.m.profile.viewmodel.CacheViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CacheFragment extends ProfileBaseFragment<CacheViewModel, ProfileFragmentCacheBinding> {
    @Override
    public void onResume() {
        super.onResume();
        // The service is looked up through ARouter on each call rather than kept in a field.
        ICacheService iCacheService = ARouter.getInstance().navigation(ICacheService.class);
        iCacheService.registerCacheListener(new CacheChangeListener(viewModel));
        // The title is set only when the host is a BaseActivity, so other hosts are left
        // unchanged.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setPageTitle("Cache");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_fragment_cache;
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
        return ((ProfileFragmentCacheBinding) binding).emptyView.ivError;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ((ProfileFragmentCacheBinding) binding).recyclerView;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return ((ProfileFragmentCacheBinding) binding).refreshLayout;
    }

    @Override
    public LinearLayout getContainerLayout() {
        return ((ProfileFragmentCacheBinding) binding).container;
    }

    @Override
    public void loadData() {
        // The list is assigned first so that it is in place when requestData runs.
        viewModel.cacheList = ARouter.getInstance().navigation(ICacheService.class).getCacheList();
        viewModel.requestData();
    }

    @Override
    public void onStop() {
        super.onStop();
        ICacheService iCacheService = ARouter.getInstance().navigation(ICacheService.class);
        // The listener passed at onResume is not named here, because unregisterCacheListener takes
        // no argument.
        iCacheService.unregisterCacheListener();
    }

    @Override
    public int getVariableId() {
        return 33;
    }
}
