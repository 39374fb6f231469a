/*
 * Library screen, routed at "/vod/library", showing a single-column vertical list with
 * pull-to-refresh but no load-more. initView sets up the title bar with back and menu actions and
 * attaches LibraryAdapter. It then subscribes observers to the view model's libraries, status and
 * loading data and finally asks the view model to load, passing true. Each pause reports the page
 * as MyLib.
 */
package com.cv.mobile.m.meta.vod.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.mobile.m.meta.vod.vm.LibAccListViewModel;

import shared.media.mobile.base.resources.UiIcons;
import shared.media.mobile.modules.vod.VodIcons;
import shared.media.mobile.modules.vod.VodLayouts;
import shared.media.mobile.modules.vod.VodStrings;
import shared.media.mobile.modules.vod.databinding.ActivityLibAccListBinding;
import shared.media.mobile.modules.vod.impl.adapter.LibraryAdapter;
import shared.media.mobile.modules.vod.impl.ui.listener.LibBackListener;
import shared.media.mobile.modules.vod.impl.ui.listener.LibItemClickListener;
import shared.media.mobile.modules.vod.impl.ui.listener.LibListObserver;
import shared.media.mobile.modules.vod.impl.ui.listener.LibLoadingObserver;
import shared.media.mobile.modules.vod.impl.ui.listener.LibMenuClickListener;
import shared.media.mobile.modules.vod.impl.ui.listener.LibRefreshListener;
import shared.media.mobile.modules.vod.impl.ui.listener.LibStatusObserver;

@Route(path = "/vod/library")
public class LibAccListActivity extends MVVMBaseActivity<LibAccListViewModel, ActivityLibAccListBinding> {

  public LibraryAdapter libraryAdapter;
  public static final int TAB_INDEX = 0;

  @Override
  public int getVariableId() {
    return 23;
  }

  @Override
  public int getLayoutId() {
    return VodLayouts.activity_lib_acc_list;
  }

  @Override
  public void initView() {
    LibBackListener backListener = new LibBackListener(this);
    ((ActivityLibAccListBinding) binding).titleBar.setBackIcon(UiIcons.c_ui_back_icon);
    ((ActivityLibAccListBinding) binding).titleBar.setBackListener(backListener);

    ((ActivityLibAccListBinding) binding).titleBar.setCenterTitle(getString(VodStrings.m_meta_library_title));

    ((ActivityLibAccListBinding) binding).titleBar.addMenu(VodIcons.general_burgermenu, new LibMenuClickListener(this));
    // A GridLayoutManager with one span lays items out as a plain list; the variable is typed as
    // LinearLayoutManager, which GridLayoutManager extends.
    LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
    layoutManager
        .setOrientation(RecyclerView.VERTICAL);
    ((ActivityLibAccListBinding) binding).recyclerView.setLayoutManager(layoutManager);
    ((ActivityLibAccListBinding) binding).recyclerView.setNestedScrollingEnabled(false);
    // The adapter is created with the activity, so its lifetime is tied to this screen.
    libraryAdapter = new LibraryAdapter(this);
    ((ActivityLibAccListBinding) binding).recyclerView.setAdapter(libraryAdapter);
    // The click listener is set after setAdapter; the observers below are all registered before
    // the final load(true), so the first results reach the list.
    libraryAdapter.itemClickListener = new LibItemClickListener(this);

    ((LibAccListViewModel) viewModel).libraries.observe(this, new LibListObserver(this));

    ((LibAccListViewModel) viewModel).status.observe(this, new LibStatusObserver(this));

    ((ActivityLibAccListBinding) binding).refreshLayout.setOnRefreshListener(new LibRefreshListener(this));
    ((ActivityLibAccListBinding) binding).refreshLayout.setEnableLoadMore(false);

    ((LibAccListViewModel) viewModel).loading.observe(this, new LibLoadingObserver(this));

    ((LibAccListViewModel) viewModel).load(true);
  }

  @Override
  public void onPause() {
    super.onPause();
    // This runs on every pause, not only on exit, so leaving the screen several times reports it
    // several times.
    reportPage("MyLib");
  }
}
