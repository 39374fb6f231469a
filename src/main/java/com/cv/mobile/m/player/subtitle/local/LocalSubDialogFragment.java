/*
 * Shows a dialog with two tabs for picking a local subtitle file: manual browsing through
 * FileListFragment and the scan list of AutoScanFragment. onCreateView inflates the layout and
 * finds the tab strip and the pager. onActivityCreated then creates both pages, registers this
 * dialog as their file callback and, in a task posted to the root view, attaches the pager adapter
 * and gives each tab a custom icon-and-title view. A file chosen on either page reaches call,
 * which dismisses the dialog.
 */
package com.cv.mobile.m.player.subtitle.local;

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
import androidx.viewpager.widget.ViewPager;


import com.google.android.material.tabs.TabLayout;

import base.media.player.core.common.callback.ValueCallback;
import base.media.player.ui.mobile.DrawableRes;
import base.media.player.ui.mobile.IdRes;
import com.cv.media.player.LayoutRes;
import base.media.player.ui.mobile.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Implemented as a raw ValueCallback so one instance can serve as the File callback of both pages.
 */
public class LocalSubDialogFragment extends DialogFragment implements ValueCallback {

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public FileListFragment fileListFragment;
    public AutoScanFragment autoScanFragment;

    public TabPagerAdapter pagerAdapter;

    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the page instances passed in, in order. getItem returns them as they are rather
         * than creating new ones.
         */
        public List<Fragment> fragments = new ArrayList<>();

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
         * Inflates a tab indicator and fills in its icon and title. It does not attach the view,
         * and the caller sets it as the tab's custom view.
         */
        public View createTabView(Context context, int iconResid, String title) {
            View tabView = LayoutInflater.from(context).inflate(LayoutRes.m_player_layout_local_sub_tab_indicator, null);
            ImageView icon = tabView.findViewById(IdRes.tab_icon);
            icon.setImageResource(iconResid);
            TextView text = tabView.findViewById(IdRes.tab_title);
            text.setText(title);
            return tabView;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fileListFragment = new FileListFragment();
        fileListFragment.fileCallback = this;

        autoScanFragment = new AutoScanFragment();
        autoScanFragment.fileCallback = this;

        // Page order fixes the tab indices: 0 is manual browsing and 1 is auto scan, which the
        // posted task relies on.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fileListFragment, autoScanFragment);

        // Posting runs the setup after the current message, once the views from onCreateView are
        // in place.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(pagerAdapter);
                // setupWithViewPager creates one tab per page, so getTabAt(0) and getTabAt(1)
                // exist only because the adapter has two pages.
                tabLayout.setupWithViewPager(viewPager);

                TabLayout.Tab tab01 = tabLayout.getTabAt(0);
                tab01.setCustomView(pagerAdapter.createTabView(getActivity(), DrawableRes.ic_manual,
                        getString(StringRes.lsb_manual_select)));

                TabLayout.Tab tab02 = tabLayout.getTabAt(1);
                tab02.setCustomView(pagerAdapter.createTabView(getActivity(), DrawableRes.ic_auto_scan,
                        getString(StringRes.lsb_auto_scan)));
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A theme of 0 keeps the default dialog theme and only removes the title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.m_player_layout_local_sub_fragment, container, false);

        tabLayout = rootView.findViewById(IdRes.ls_tabs);
        viewPager = rootView.findViewById(IdRes.ls_container);


        return rootView;
    }

    @Override
    public void call(Object arguments) {
        // The cast expects a File, which both pages pass. The file itself is not used before the
        // dialog closes.
        File file = (File) arguments;
        dismiss();
    }
}
