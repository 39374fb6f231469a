/*
 * Hosts one profile page, chosen by the "EnumDataType" int extra of the launching intent, and is
 * reachable through the route "/profile/p_profile". initFragment maps the value to a
 * HistoryFragment or a CacheFragment, adds it to fragment_container, shows it and commits. Any
 * other value leaves the container empty and currentFragment null.
 */
package com.cv.mobile.m.profile.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;


import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.mobile.c.data.enums.EnumDataType;
import com.cv.mobile.m.profile.R;
import com.cv.mobile.m.profile.databinding.ProfileActivityLayoutBinding;
import com.cv.mobile.m.profile.fragment.CacheFragment;
import com.cv.mobile.m.profile.fragment.HistoryFragment;
import com.cv.mobile.m.profile.viewmodel.ProfileActivityViewModel;
import androidx.fragment.app.FragmentTransaction;

@Route(path = "/profile/p_profile")
public class ProfileActivity extends MVVMBaseActivity<ProfileActivityViewModel, ProfileActivityLayoutBinding> {
    /**
     * Stays null unless initFragment picked a page.
     */
    public Fragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.profile_activity_layout;
    }

    @Override
    public void initFragment() {
        // The default of -1 covers a missing extra, and the range check below rejects it.
        int enumDataType = getIntent().getIntExtra("EnumDataType", -1);

        // Values outside 0 to 3 return before EnumDataType.values() is indexed. Values 0 and 1
        // pass this check but match no case below.
        if (enumDataType < 0 || enumDataType > 3) {
            return;
        }

        // Ordinal 2 opens the history page, ordinal 3 the cache page
        switch (EnumDataType.values()[enumDataType].ordinal()) {
            case 2:
                currentFragment = new HistoryFragment();
                currentFragment.setArguments(new Bundle());
                break;
            case 3:
                currentFragment = new CacheFragment();
                currentFragment.setArguments(new Bundle());
                break;
            default:
                break;
        }

        // The transaction runs only when a page was chosen, so an unmatched value adds nothing.
        if(null != currentFragment){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container,currentFragment);
            fragmentTransaction.show(currentFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * The binding variable id passed to the base activity; it is the same 33 that the profile
     * fragments return.
     */
    @Override
    public int getVariableId() {
        return 33;
    }
}
