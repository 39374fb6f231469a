/*
 * Shows filter groups in an expandable list for the playlist and video type passed in the
 * launching intent. Back, group, child and item clicks and data updates are each handled by a
 * listener object built with this activity. The view model's filterGroups LiveData drives the list
 * through FilterDataObserver. The filters are requested once in initView, on an IO thread, and
 * delivered on the main thread to FilterSubscriber, which is given the view model.
 */
package com.cv.mobile.m.meta.vod.ui.activity;

import android.text.TextUtils;

import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.mobile.c.ui.view.TitleBar;
import com.cv.mobile.m.meta.vod.vm.FilterViewModel;

import shared.media.core.common.ui.loading.LoadingDialog;
import shared.media.core.data.meta.client.config.MetaSession;
import shared.media.core.data.meta.client.manager.MetaManager;
import shared.media.mobile.base.resources.UiIcons;
import shared.media.mobile.modules.vod.VodColors;
import shared.media.mobile.modules.vod.VodLayouts;
import shared.media.mobile.modules.vod.databinding.ActivityFilterBinding;
import shared.media.mobile.modules.vod.impl.adapter.FilterAdapter;
import shared.media.mobile.modules.vod.impl.subscriber.FilterSubscriber;
import shared.media.mobile.modules.vod.impl.ui.listener.FilterBackListener;
import shared.media.mobile.modules.vod.impl.ui.listener.FilterChildClickListener;
import shared.media.mobile.modules.vod.impl.ui.listener.FilterDataObserver;
import shared.media.mobile.modules.vod.impl.ui.listener.FilterGroupClickListener;
import shared.media.mobile.modules.vod.impl.ui.listener.FilterItemClickListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FilterActivity extends MVVMBaseActivity<FilterViewModel, ActivityFilterBinding> {

  public FilterAdapter filterAdapter;
  public String videoType;
  public String playListId;

  @Override
  public int getLayoutId() {
    return VodLayouts.activity_filter;
  }

  @Override
  public int getVariableId() {
    return 9;
  }

  @Override
  public void initView() {
    // Both extras arrive as strings; VodListActivity sends the numeric playlist id converted to
    // text.
    playListId = getIntent().getStringExtra("playListId");
    videoType = getIntent().getStringExtra("videoType");

    TitleBar titleBar = ((ActivityFilterBinding) binding).titleBar;
    FilterBackListener backListener = new FilterBackListener(this);
    titleBar.setBackIcon(UiIcons.c_ui_back_icon);
    titleBar.setBackListener(backListener);
    filterAdapter = new FilterAdapter(this);
    filterAdapter.itemClickListener = new FilterItemClickListener(this);

    ((ActivityFilterBinding) binding).filterList.setAdapter(filterAdapter);
    ((ActivityFilterBinding) binding).filterList.setOnGroupClickListener(new FilterGroupClickListener(this));
    ((ActivityFilterBinding) binding).filterList.setOnChildClickListener(new FilterChildClickListener(this));
    ((ActivityFilterBinding) binding).filterList.setChildDivider(getResources().getDrawable(VodColors.transparent));

    ((FilterViewModel) viewModel).filterGroups.observe(this, new FilterDataObserver(this));

    // Both extras are required; if either is null or empty, no request is made, no loading dialog
    // appears and the list stays empty.
    if (!TextUtils.isEmpty(playListId) && !TextUtils.isEmpty(videoType)) {
      LoadingDialog.show(this);
      FilterViewModel model = viewModel;
      // postValue hands the flag to the main thread asynchronously, so observers see it after this
      // call returns.
      model.loading.postValue(Boolean.TRUE);
      // The network call runs on Schedulers.io() and the result is observed on the main thread, so
      // FilterSubscriber may update LiveData and views directly.
      MetaManager.INSTANCE.getApi().getFilters(MetaSession.get(), playListId, videoType)
          .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new FilterSubscriber(model));
    }
  }

}
