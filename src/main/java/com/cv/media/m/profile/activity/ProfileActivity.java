/*
 * Profile screen reached through its router path; it gives the MVVM base its layout and the
 * binding variable that receives the ProfileActivityViewModel, and adds no view setup of its own.
 */
package com.cv.media.m.profile.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.profile.viewmodel.ProfileActivityViewModel;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.media.profile2.LayoutIds;
import com.cv.media.profile2.ProfileBindingIds;
import com.cv.media.m.profile.binding.ProfileActivityBindingImpl;

@Route(path = "/profile/p_profile")
public class ProfileActivity extends MVVMBaseActivity<ProfileActivityViewModel, ProfileActivityBindingImpl> {

    @Override
    public int getLayoutId() {
        return LayoutIds.profile_activity_layout;
    }

    @Override
    protected int getVariableId() {
        return ProfileBindingIds.viewModel;
    }

    @Override
    protected void initView() {

    }

}
