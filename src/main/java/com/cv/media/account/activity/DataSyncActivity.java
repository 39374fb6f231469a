/*
 * Runs the post-login data sync step. initView asks the profile service to sync data for the
 * current account and sub-account, starts the view model's sync, and then routes straight to the
 * screen saver page through navigateAfterSync. A click or a successful sync result also calls
 * navigateAfterSync, and back opens an exit dialog instead of leaving.
 */
package com.cv.media.account.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.session.AccountManager;
import com.cv.media.account.login.Resource;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.ui.dialog.BaseAlertDialog;
import com.cv.media.ui.dialog.ExitDialog;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;

import lib.core.app.base.net.model.Status;

@Route(path = "/account/p_data_sync")
public class DataSyncActivity extends BaseDataSyncActivity implements View.OnClickListener {
    private Observer<Resource> syncObserver = this::onSyncResult;

    private void onSyncResult(Resource resource) {
        if (resource.status == Status.SUCCESS) {
            navigateAfterSync();
        }
    }

    /**
     * Looks up the profile service through ARouter and passes it the account and sub-account ids
     * from AccountManager.
     */
    private void syncProfile() {
        ARouter.getInstance().navigation(IProfileService.class).syncProfileData(
                AccountManager.getInstance().getAccountId(),
                AccountManager.getInstance().getSubAccountId()
        );
    }


    private void navigateAfterSync() {
        // Not a first start when the task was launched from the home screen
        boolean isFromMain = false;
        // getRunningTasks(1) yields at most the top task, and its base activity's class name is
        // matched against HomeActivity by substring.
        try {
            ActivityManager.RunningTaskInfo taskInfo = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
            String parentActivityName = taskInfo.baseActivity.getClassName();
            isFromMain = parentActivityName.contains("HomeActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ARouter.getInstance().build("/settings/p_screen_saver")
                .withBoolean("is_first_start", !isFromMain)
                .navigation(this, new FinishOnArrivalCallback(this));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_data_sync;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        // Neither sync is awaited: navigation starts right after both are started.
        syncProfile();
        viewModel.startSync();
        navigateAfterSync();
    }

    @Override
    public void onClick(View v) {
        navigateAfterSync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Confirming quits the app; back is consumed so the dialog decides.
            new ExitDialog(this, new BaseAlertDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    exitApp();
                }

                @Override
                public void onCancel() {

                }
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
