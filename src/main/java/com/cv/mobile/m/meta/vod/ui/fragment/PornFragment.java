/*
 * Shows a two-column grid of videos from a playlist URL passed in the arguments, loaded through
 * PornViewModel. initView stores the URL on the view model and requests page 1 as its last step;
 * refresh, load-more and item-click listeners are built with this fragment.
 */
package com.cv.mobile.m.meta.vod.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.mobile.m.meta.vod.vm.PornViewModel;

import app.shared.common.base.widget.decoration.SpaceItemDecoration;
import app.shared.mobile.meta.vod.R;
import app.shared.mobile.meta.vod.databinding.MetaFragmentListBinding;
import app.shared.mobile.meta.vod.ui.adapter.PornAdapter;
import app.shared.mobile.meta.vod.ui.page.fragment.PornItemClickListener;
import app.shared.mobile.meta.vod.ui.page.fragment.PornLoadMoreListener;
import app.shared.mobile.meta.vod.ui.page.fragment.PornRefreshListener;

public class PornFragment extends MVVMBaseFragment<PornViewModel, MetaFragmentListBinding> {

    public PornAdapter adapter;

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.meta_fragment_list;
    }

    @Override
    public void initView() {

        LinearLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.c_ui_sm_3)));

        binding.recyclerView.setEmptyView(binding.emptyView);

        // The adapter is attached to the recycler view here.
        adapter = new PornAdapter(getContext());
        binding.recyclerView.setAdapter(adapter);

        viewModel.videoList.observe(this, porn -> {

            // Only load-more is ended here; a null or empty list leaves the adapter untouched.
            binding.refreshLayout.finishLoadMore();

            if (porn != null && porn.size() > 0) {
                adapter.setData(porn);
            }

        });

        viewModel.loading.observe(this, isLoading -> {

            // Any loading value, true or false, ends both indicators.
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();

        });

        binding.refreshLayout.setOnLoadMoreListener(new PornLoadMoreListener(this));
        binding.refreshLayout.setOnRefreshListener(new PornRefreshListener(this));

        adapter.onItemClickListener = new PornItemClickListener(this);

        viewModel.busyState.observe(this, isBusy -> {


        });

        String playListUrl = "";

        if (getArguments() != null) {
            // If arguments exist without this key, Bundle.getString returns null, so playListUrl
            // can be null rather than empty.
            playListUrl = getArguments().getString("playListUrl");
        }

        // postValue delivers later on the main thread, so the loading observer receives true after
        // initView returns and ends both indicators at that point.
        viewModel.loading.postValue(true);

        // The URL is set on the view model before the first load, which asks for page 1.
        viewModel.playListUrl = playListUrl;

        viewModel.loadData(playListUrl, 1);

    }

}
