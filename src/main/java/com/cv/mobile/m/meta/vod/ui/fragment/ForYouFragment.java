/*
 * Shows a two-column grid of playlist items with optional tag and genre spinners, loaded through
 * ForYouViewModel. initView reads the playlist id and wires the views. It then observes three
 * LiveData streams: tag conditions and genre conditions, which show or hide their spinners, and
 * the item list, which fills the grid. Refresh, load-more, spinner and item-click listeners are
 * built with this fragment, and the item observer and both load calls read its public fields page
 * and pageSize. A bus event named data_bus_for_you_submit_success reloads the list with the
 * current page.
 */
package com.cv.mobile.m.meta.vod.ui.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cv.media.lib.common_utils.bus.LiveDataBus;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.media.mobile.c.meta.model.PlaylistFilterCondition;
import com.cv.mobile.m.meta.vod.vm.ForYouViewModel;

import com.cv.media.lib.log.Logger;
import app.shared.common.base.widget.decoration.SpaceItemDecoration;
import app.shared.mobile.meta.vod.MetaUiConfig;
import app.shared.mobile.meta.vod.R;
import app.shared.mobile.meta.vod.databinding.FragmentForYouBinding;
import app.shared.mobile.meta.vod.ui.adapter.FilterConditionAdapter;
import app.shared.mobile.meta.vod.ui.adapter.ForYouAdapter;
import app.shared.mobile.meta.vod.ui.page.fragment.ForYouGenreSelectedListener;
import app.shared.mobile.meta.vod.ui.page.fragment.ForYouItemClickListener;
import app.shared.mobile.meta.vod.ui.page.fragment.ForYouLoadMoreListener;
import app.shared.mobile.meta.vod.ui.page.fragment.ForYouRefreshListener;
import app.shared.mobile.meta.vod.ui.page.fragment.ForYouTagSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ForYouFragment extends MVVMBaseFragment<ForYouViewModel, FragmentForYouBinding> {

    public static final String TAG = ForYouFragment.class.getSimpleName();

    public List<PlaylistFilterCondition> genreFilters = new ArrayList<>();
    public List<PlaylistFilterCondition> sortFilters = new ArrayList<>();

    /**
     * Current page number; the item observer treats 1 as a fresh list and any other value as a
     * later page, and both load calls pass it.
     */
    public int page = 1;
    public int pageSize = 30;
    public long playListId;
    public long selectedId = -1;
    public String keyword = "";
    public ForYouAdapter forYouAdapter;
    public FilterConditionAdapter tagAdapter;
    public FilterConditionAdapter genreAdapter;


    @Override
    public int getPageType() {
        return 10;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_for_you;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            // A missing key reads as 0 from getLong and a negative id is clamped to 0, so
            // playListId is never below 0; with no arguments at all it keeps its default of 0.
            playListId = getArguments().getLong("playListId");
            if (playListId <= 0) {
                playListId = 0;
            }
        }
        // GridLayoutManager is a LinearLayoutManager, so the vertical orientation set next applies
        // to this two-column grid.
        LinearLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(MetaUiConfig.getGridSpacing()));
        forYouAdapter = new ForYouAdapter(getActivity(),2.0f);

        binding.recyclerView.setAdapter(forYouAdapter);
        tagAdapter = new FilterConditionAdapter(getActivity());
        binding.tagSpinner.setAdapter(tagAdapter);
        genreAdapter = new FilterConditionAdapter(getActivity());
        binding.genreSpinner.setAdapter(genreAdapter);

        // Both spinners start hidden and only appear once their condition list arrives non-empty.
        binding.tagSpinner.setVisibility(View.GONE);
        binding.genreSpinner.setVisibility(View.GONE);

        //标签
        viewModel.tagConditions.observe(this, baseForYouDataList -> {
            // A null or empty list hides the spinner but leaves whatever data the adapter already
            // had.
            if (baseForYouDataList != null && baseForYouDataList.size() > 0) {
                Logger.log(TAG, "\t ----->baseForYouDataList size = " + baseForYouDataList.size());
                binding.tagSpinner.setVisibility(View.VISIBLE);
                tagAdapter.setData(baseForYouDataList);
            } else {
                binding.tagSpinner.setVisibility(View.GONE);
            }
        });
        viewModel.genreConditions.observe(this, baseForYouDataList -> {
            if (baseForYouDataList != null && baseForYouDataList.size() > 0) {
                Logger.log(TAG, "\t ----->baseForYouDataList size = " + baseForYouDataList.size());
                binding.genreSpinner.setVisibility(View.VISIBLE);
                genreAdapter.setData(baseForYouDataList);
            } else {
                binding.genreSpinner.setVisibility(View.GONE);
            }
        });

        //分部
        viewModel.forYouItems.observe(this, forYouList -> {

            // Both indicators are finished before the data check, so a null or empty result still
            // stops the refresh or load-more spinner, and such a result leaves the grid unchanged.
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();

            if (forYouList != null && forYouList.size() > 0) {

                // Page 1 goes through setItems and any later page through setData, so the page
                // field must already match the request by the time its result arrives.
                if(page == 1) {
                    forYouAdapter.setItems(forYouList);
                } else {
                    forYouAdapter.setData(forYouList);
                }

            }

        });

        binding.refreshLayout.setOnRefreshListener(new ForYouRefreshListener(this));
        binding.refreshLayout.setOnLoadMoreListener(new ForYouLoadMoreListener(this));

        //标签选择
        binding.tagSpinner.setOnItemSelectedListener(new ForYouTagSelectedListener(this));
        //分部选择
        binding.genreSpinner.setOnItemSelectedListener(new ForYouGenreSelectedListener(this));

        //选择
        forYouAdapter.onItemClickListener = new ForYouItemClickListener(this);

        //数据初始化
        viewModel.loadData(playListId, "", page, pageSize, false);

        //订阅通知
        LiveDataBus.get().subscribe("data_bus_for_you_submit_success").observe(this, (Observer<Object>) raw -> {
            Logger.log(TAG, "\t -> data_bus_for_you_submit_success ");
            // Only a non-null payload triggers a reload; it reuses the current page rather than
            // going back to 1, and passes true as the last argument where the first load passed
            // false.
            if (raw != null) {
                viewModel.loadData(playListId, "", page, pageSize, true);
            }
        });

    }

}
