package com.cv.media.m.home.home.ui.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.n_2;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends n_2 {
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public int d() {
        return fragments.size();
    }

    /**
     * Fragments no longer in the list map to POSITION_NONE; the rest map to their list index.
     */
    @Override
    public int e(Object object) {
        int i = fragments.indexOf(object);
        return i < 0 ? POSITION_NONE : i;
    }

    @Override
    public Fragment t(int position) {
        return fragments.get(position);
    }


    /**
     * For each fragment where U3() is true, calls r on one transaction from n(), then calls m. The
     * list is cleared even when it was empty.
     */
    public void w() {
        if (!fragments.isEmpty()) {
            FragmentTransaction trans = fragmentManager.n();
            for (Fragment fragment : fragments) {
                if (fragment.U3()) {
                    trans.r(fragment);
                }
            }
            trans.m();
        }
        fragments.clear();
    }

    /**
     * Appends without clearing, so replacing the pages needs w() first; then calls j().
     */
    public void x(List<Fragment> fragments) {
        this.fragments.addAll(fragments);
        j();
    }
}
