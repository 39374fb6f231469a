/*
 * Hosts a title bar and embeds a PornFragment, passing it the list URL from the launching intent.
 * The title also comes from the intent, with a fallback, and it names the page reported on pause.
 */
package com.cv.mobile.m.meta.vod.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;


import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.mobile.m.meta.vod.ui.fragment.PornFragment;
import com.cv.mobile.m.meta.vod.vm.PornViewModel;

import shared.media.mobile.base.resources.UiIcons;
import shared.media.mobile.modules.vod.VodIds;
import shared.media.mobile.modules.vod.VodLayouts;
import shared.media.mobile.modules.vod.databinding.MetaActivityTitleBinding;
import androidx.fragment.app.FragmentTransaction;

public class PornActivity extends MVVMBaseActivity<PornViewModel, MetaActivityTitleBinding> {

  public String pageTitle;
  public static final int TAB_INDEX = 0;

  @Override
  public int getLayoutId() {
    return VodLayouts.meta_activity_title;
  }

  @Override
  public int getVariableId() {
    return 0;
  }

  @Override
  public void initView() {
    pageTitle = getIntent().getStringExtra("key_title");
    String url = getIntent().getStringExtra("key_LIST_URL");

    if (TextUtils.isEmpty(pageTitle)) {
      // A missing or empty title falls back to "SD", so both the bar and the pause report always
      // have a name.
      pageTitle = "SD";
    }
    ((MetaActivityTitleBinding) binding).titleBar.setCenterTitle(pageTitle);
    // Back simply finishes this activity; there is no confirmation or cleanup.
    View.OnClickListener backListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    };
    ((MetaActivityTitleBinding) binding).titleBar.setBackIcon(UiIcons.c_ui_back_icon);
    ((MetaActivityTitleBinding) binding).titleBar.setBackListener(backListener);

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    Fragment fragment = new PornFragment();
    Bundle bundle = new Bundle();
    // The URL is passed on under "playListUrl"; if the intent had no extra, null is stored in the
    // bundle.
    bundle.putString("playListUrl", url);
    fragment.setArguments(bundle);

    transaction.add(VodIds.frame_layout_content, fragment);
    // commit() schedules the transaction; the fragment is attached only after initView returns.
    transaction.commit();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The report name is built from pageTitle, which initView has already defaulted, so it is
    // never null here.
    reportPage("PornList: " + pageTitle);
  }
}
