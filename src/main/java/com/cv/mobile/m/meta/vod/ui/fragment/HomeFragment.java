/*
 * Home screen that loads the playlist for its configId argument through MetaApi and passes the
 * result to HomeObserver with the view model. It then sets up the title bar with a library menu
 * action and a search action, plus a click listener on the entry view. Its three LiveData
 * observers only end the pull-to-refresh indicators: homeData ends load-more, while refreshData
 * and loadMoreData end both. Click handling sits in the listener objects built with this fragment;
 * its own onClick and onItemClick do nothing.
 */
package com.cv.mobile.m.meta.vod.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.mobile.c.ui.view.TitleBar;
import com.cv.mobile.m.meta.vod.vm.HomeViewModel;

import app.shared.common.data.remote.api.meta.MetaApi;
import app.shared.mobile.meta.vod.R;
import app.shared.mobile.meta.vod.databinding.FragmentHomeBinding;
import app.shared.mobile.meta.vod.ui.page.fragment.HomeEntryClickListener;
import app.shared.mobile.meta.vod.ui.page.fragment.HomeLibraryClickListener;
import app.shared.mobile.meta.vod.ui.page.fragment.HomeSearchClickListener;
import app.shared.mobile.meta.vod.ui.vm.HomeObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class HomeFragment
        extends MVVMBaseFragment<HomeViewModel, FragmentHomeBinding>
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = HomeFragment.class.getSimpleName();

    public long configId;

    public long genreId;

    public HomeFragment() {
        new ArrayList<>();
    }

    @Override
    public int getPageType() {
        return 13;
    }

    /**
     * 获取布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        binding.refreshLayout.closeHeaderOrFooter();
        super.onDestroyView();
    }

    @Override
    public void initView() {

        if (getArguments() != null) {
            // Missing keys read as 0 and non-positive ids are clamped to 0; genreId is read the
            // same way just below.
            configId = getArguments().getLong("configId");
            if (configId <= 0) {
                configId = 0;
            }
        }

        if (getArguments() != null) {
            genreId = getArguments().getLong("genreId");
            if (genreId <= 0) {
                genreId = 0;
            }
        }

        // Page 1 with 30 items and up to two resubscriptions on error; the request runs on the io
        // scheduler and HomeObserver is called on the main thread.
        MetaApi.INSTANCE.getPlaylist(configId, 1, 30, true).retry(2L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeObserver(viewModel, null));

        binding.titleBar.setBackIcon(app.shared.mobile.base.ui.R.drawable.c_ui_title_logo);

        binding.titleBar.setMenuAction(R.mipmap.home_library, new HomeLibraryClickListener(this));

        TitleBar bar = binding.titleBar;
        int searchIcon = R.mipmap.m_home_search;
        HomeSearchClickListener searchListener = new HomeSearchClickListener(this);
        // Fills the title bar's action slot: the action view gets the search listener and becomes
        // visible, the icon shows the search image, and the text is hidden. Each view is
        // null-checked first, so a bar without that slot is left alone.
        View actionView = bar.actionView;
        if (actionView != null) {
            actionView.setOnClickListener(searchListener);
            bar.actionView.setVisibility(View.VISIBLE);
            ImageView actionIcon = bar.actionIcon;
            if (actionIcon != null) {
                if (searchIcon == -1) {
                    actionIcon.setVisibility(View.GONE);
                } else {
                    actionIcon.setImageResource(searchIcon);
                    bar.actionIcon.setVisibility(View.VISIBLE);
                }
            }
            TextView actionText = bar.actionText;
            if (actionText != null) {
                actionText.setVisibility(View.GONE);
            }
        }

        binding.entryView.setOnClickListener(new HomeEntryClickListener(this));

        viewModel.homeData.observe(this, homeData -> {

            binding.refreshLayout.finishLoadMore();

        });

        //刷新
        viewModel.refreshData.observe(this, refreshData -> {

            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();

        });

        //加载
        viewModel.loadMoreData.observe(this, loadMoreData -> {

            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();

        });


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view) {

    }

}
