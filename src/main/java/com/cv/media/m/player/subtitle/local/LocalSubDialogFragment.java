/*
 * Shows a two-tab dialog for choosing a local subtitle file: a manual file list and an auto scan,
 * each reporting its chosen file back through this dialog. show() replaces any dialog already
 * under its tag and stores the caller's callback. onCreateView captures the tab strip and pager,
 * and onActivityCreated builds both child fragments and posts the pager setup. A picked file is
 * forwarded to the stored callback, and then the dialog dismisses itself.
 */
package com.cv.media.m.player.subtitle.local;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.StringResIds;
import com.google.android.material.tabs.TabLayout;

import app.common.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalSubDialogFragment extends DialogFragment implements Callback<File> {

  private TabPagerAdapter pagerAdapter;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private AutoScanFragment autoScanFragment;
  private FileListFragment fileListFragment;

  private View rootView;
  private Callback<File> callback;

  public static void show(FragmentManager fragmentManager, Callback<File> callback) {
    final String FT_TAG = "LocalSubDialogFragment";
    final Fragment prev = fragmentManager.findFragmentByTag(FT_TAG);
    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // The old dialog is removed in the same transaction that show() commits, so the new one
    // replaces it under the same tag.
    if (prev != null) {
      // DialogFragment.show() will take care of adding the fragment
      // in a transaction. We also want to remove any currently showing
      // dialog, so make our own transaction and take care of that here.
      fragmentTransaction.remove(prev);
    }
    // Create and show the dialog.
    LocalSubDialogFragment newFragment = new LocalSubDialogFragment();
    // The callback is set on the field before show(), so it is already in place when a child
    // fragment reports a selection.
    newFragment.callback = callback;
    newFragment.show(fragmentTransaction, FT_TAG);
  }

  @Override
  public void call(File file) {
    // With no callback the selection is dropped, but the dialog is still dismissed.
    if (callback != null) {
      callback.call(file);
    }
    this.dismiss();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    fileListFragment = new FileListFragment();
    fileListFragment.setFileSelectedCallback(this);
    autoScanFragment = new AutoScanFragment();
    autoScanFragment.setFileSelectedCallback(this);
    // The adapter keeps the argument order, so the file list is page 0 and the auto scan is page
    // 1. The tab labels set below rely on that order.
    pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fileListFragment, autoScanFragment);
    // This runs after onCreateView, so rootView, viewPager and tabLayout are already set. Posting
    // moves the pager and tab setup to a later pass of the main thread's message queue.
    rootView.post(
        new Runnable() {
          @Override
          public void run() {
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // setupWithViewPager makes one tab per adapter page, so tabs 0 and 1 exist here. Each
            // gets an icon and label that match its page.
            tabLayout
                .getTabAt(0)
                .setCustomView(
                    pagerAdapter.createTabView(
                        getActivity(), PlayerDrawables.ic_manual, getString(StringResIds.lsb_manual_select)));
            tabLayout
                .getTabAt(1)
                .setCustomView(
                    pagerAdapter.createTabView(
                        getActivity(), PlayerDrawables.ic_auto_scan, getString(StringResIds.lsb_auto_scan)));
          }
        });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A theme of 0 keeps the default dialog theme and drops only the title area.
    int style = DialogFragment.STYLE_NO_TITLE;
    int theme = 0;
    //noinspection ResourceType
    setStyle(style, theme);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is not attached to the container here, because the fragment adds the returned view
    // itself.
    rootView = inflater.inflate(LayoutRes.m_player_layout_local_sub_fragment, container, false);
    tabLayout = rootView.findViewById(PlayerIds.ls_tabs);
    viewPager = rootView.findViewById(PlayerIds.ls_container);
    return rootView;
  }

  // ****************************************Adapter*********************************************

  public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The pages are served in the order the fragments are passed in, and getCount is the number
     * passed.
     */
    public TabPagerAdapter(FragmentManager fm, Fragment... fragments) {
      super(fm);
      this.fragments.addAll(Arrays.asList(fragments));
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    /**
     * The view is inflated without a parent and returned unattached, ready for the tab's
     * setCustomView.
     */
    public View createTabView(Context context, int iconRes, String tabTitle) {
      View v =
          LayoutInflater.from(context)
              .inflate(
                  LayoutRes.m_player_layout_local_sub_tab_indicator, null);
      ImageView iconImageView = (ImageView) v.findViewById(PlayerIds.tab_icon);
      iconImageView.setImageResource(iconRes);
      TextView textView = (TextView) v.findViewById(PlayerIds.tab_title);
      textView.setText(tabTitle);
      return v;
    }
  }
}
