/*
 * Shows a setup screen with swipe-back enabled and leaves page routing to a SetUpPageObserver that
 * watches the view model's targetPage. startActivityAndFinish opens the given activity class and
 * then finishes this one.
 */
package com.cv.mobile.m.account.activity;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.account.viewmodel.SetUpViewModel;

import lib.app.ui.module.account.AccountLayoutIds;
import lib.app.ui.module.account.activity.BaseSetUpBoxActivity;
import lib.app.ui.module.account.activity.SetUpPageObserver;

@Route(path = "/account/p_setup")
public class SetUpBoxActivity
        extends BaseSetUpBoxActivity {

    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_activity_setup;
    }

    @Override
    public int getBindingVariable() {
        return 33;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initViews() {
        // Passing zero for both animations turns the transition animation off.
        overridePendingTransition(0, 0);
        ((SetUpViewModel) mViewModel)
                .targetPage.observe(
                        this,
                        new SetUpPageObserver(this));
    }

    public final void startActivityAndFinish(Class aClass) {
        startActivity(new Intent(this, aClass));
        finish();
    }
}
