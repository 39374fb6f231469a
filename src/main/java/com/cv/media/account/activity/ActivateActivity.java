/*
 * Shows the account activation screen. initView puts the user's formatted id into the view model's
 * message and subscribes to its result. The cancel view and the back key both open an exit dialog
 * whose confirm button quits the app through exitApp.
 */
package com.cv.media.account.activity;

import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.account.session.AccountManager;
import com.cv.media.account.login.Resource;
import com.cv.media.ui.dialog.BaseAlertDialog;
import com.cv.media.ui.dialog.ExitDialog;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;

@Route(path = "/account/p_activate")
public class ActivateActivity extends BaseActivateActivity implements View.OnClickListener {

    Observer<Resource> resultObserver;

    /**
     * Shared by the cancel click and the back key: confirm calls exitApp, and cancel runs an empty
     * handler.
     */
    private void showCancelDialog() {
        new ExitDialog(this, new BaseAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                exitApp();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_activate;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        // Fills the activation string with AccountManager's formatted user id and pushes it into
        // the view model's message for the layout to show.
        viewModel.getMessage().setValue(getString(AccountStringIds.account_user_activate_user_id, AccountManager.getInstance().getFormattedUserId()));
        viewModel.getResult().observe(this, resultObserver);

        binding.resendButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only a click from the view with id btn_cancel acts; clicks from any other view are
        // ignored.
        if (view.getId() == ViewIds.btn_cancel) {
            showCancelDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog and is consumed here, so the default back handling does not run;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
