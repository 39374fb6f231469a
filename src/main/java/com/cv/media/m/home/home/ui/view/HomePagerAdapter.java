package com.cv.media.m.home.home.ui.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Fragments no longer in the list map to POSITION_NONE; the rest map to their list index.
     */
    @Override
    public int getItemPosition(Object object) {
        int i = fragments.indexOf(object);
        return i < 0 ? POSITION_NONE : i;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    /**
     * For each fragment where isAdded() is true, calls remove on one transaction, then commits it. The
     * list is cleared even when it was empty.
     */
    public void clearFragments() {
        if (!fragments.isEmpty()) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment.isAdded()) {
                    trans.remove(fragment);
                }
            }
            trans.commitNowAllowingStateLoss();
        }
        fragments.clear();
    }

    /**
     * Appends without clearing, so replacing the pages needs clearFragments() first; then calls notifyDataSetChanged().
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }
}
