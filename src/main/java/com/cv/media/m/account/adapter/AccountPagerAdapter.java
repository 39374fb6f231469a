/*
 * Supplies the four pages of the account pager and caches each created fragment by page index, so
 * later calls return the same instance. Page 0 is built locally, and pages 1 to 3 come from the
 * profile service looked up through ARouter.
 */
package com.cv.media.m.account.adapter;

import android.util.ArrayMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.account.fragment.MeFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import androidx.fragment.app.FragmentPagerAdapter;

public class AccountPagerAdapter extends FragmentPagerAdapter {

    ArrayMap<Integer, Fragment> fragmentCache = new ArrayMap<>();

    public AccountPagerAdapter(FragmentManager fm) {
        // Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT.
        super(fm, 0);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment result = fragmentCache.get(i);
        if (result != null) {
            return fragmentCache.get(i);
        }
        // Creating a page also creates every later page
        switch (i) {
            case 0:
                fragmentCache.put(0, MeFragment.newInstance());
            case 1:
                fragmentCache.put(1, ARouter.getInstance().navigation(IProfileService.class).createHistoryFragment());
            case 2:
                fragmentCache.put(2, ARouter.getInstance().navigation(IProfileService.class).createFavoriteFragment());
            case 3:
                fragmentCache.put(3, ARouter.getInstance().navigation(IProfileService.class).createCacheFragment());
                break;
        }
        return fragmentCache.get(i);
    }

    @Override
    public int getCount() {
        return 4;
    }
}
