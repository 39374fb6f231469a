/*
 * Base of the profile list pages. Each subclass supplies its views from its binding and a loadData
 * routine, and configUI wires them into one grid. configUI builds a ProfileItemAdapter on a
 * GridLayoutManager whose span count comes from a resource. It attaches retry, refresh, load-more
 * and item-click listeners, each built with this fragment, and observes the view model's itemList
 * through ItemListObserver. Lazy loading is on, and a refresh calls the subclass's loadData.
 */
package com.cv.mobile.m.profile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.media.lib.widget.decoration.SpaceItemDecoration;
import com.cv.mobile.m.profile.R;
import com.cv.mobile.m.profile.adapter.ProfileItemAdapter;
import com.cv.mobile.m.profile.listener.ItemClickListener;
import com.cv.mobile.m.profile.listener.ItemListObserver;
import com.cv.mobile.m.profile.listener.LoadMoreListener;
import com.cv.mobile.m.profile.listener.RefreshListener;
import com.cv.mobile.m.profile.listener.RetryClickListener;
import com.cv.mobile.m.profile.viewmodel.ProfileBaseViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class ProfileBaseFragment<VM extends ProfileBaseViewModel, T extends ViewDataBinding> extends MVVMBaseFragment<VM, T> {
    /**
     * Stays null until configUI runs, because that is the only place it is assigned.
     */
    public ProfileItemAdapter adapter;
    public abstract RecyclerView getRecyclerView();
    public abstract LinearLayout getContainerLayout();
    public abstract ImageView getErrorImage();
    public abstract RefreshLayout getRefreshLayout();
    public abstract void loadData();
    @Override
    public int getVariableId() {
        return 33;
    }
    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void configUI(View parentView) {
        super.configUI(parentView);
        // Each item uses the profile_user_type_details_item layout.
        adapter = new ProfileItemAdapter(getContext(), R.layout.profile_user_type_details_item, 3, 2);
        int spanCount = getResources().getInteger(R.integer.profile_span_count);
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        // The spacing comes from the c_ui_sm_2 dimension, converted to whole pixels.
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.c_ui_sm_2)));
        getRecyclerView().setLayoutManager(manager);
        getRecyclerView().setAdapter(adapter);

        // Every listener gets this fragment, so it can call back into the hooks that the subclass
        // supplies.
        getErrorImage().setOnClickListener(new RetryClickListener(this));
        getRefreshLayout().setOnRefreshListener(new RefreshListener(this));
        getRefreshLayout().setOnLoadMoreListener(new LoadMoreListener(this));
        adapter.setOnItemClickListener(new ItemClickListener(this));

        // The list is observed with this fragment as the lifecycle owner, and ItemListObserver
        // receives each update of itemList.
        viewModel.itemList.observe(this, new ItemListObserver(this));
    }

    /**
     * Refresh reloads through the subclass, so cache, favorite and history each reload in their
     * own way.
     */
    @Override
    public void onRefresh() {
        loadData();
    }
}
