/*
 * Password reset screen that follows the same flow as registration. Focus on the help texts picks
 * email (tab 0) or phone (tab 1), and the spinner sets the area code. The public handlers read the
 * inputs for the current tab and call the view model to send a code or submit the reset. Two
 * observers registered in initView handle the reset result and the code-sending result, and
 * resetTip is published as the highlight content.
 */
package com.cv.media.account.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.Observer;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.Resource;
import com.cv.media.ui.dialog.DialogBuilder;
import com.cv.media.lib.tracker.TrackerHub;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AreaCodeAdapter;

import app.net.error2.ErrorMessages;
import lib.core.app.base.net.model.Status;
import app.analytics.HotTrackerEvents;
import app.toast.ToastUtils;

public class ResetPassActivity extends BaseResetPassActivity implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

    AreaCodeAdapter areaAdapter;
    HighlightContent resetTip;
    /**
     * SUCCESS routes onward through routeAfterLogin, LOADING closes the screen, and any other
     * status shows the error text as a toast; unlike the code observer, nothing is reported to the
     * tracker here.
     */
    private Observer<Resource> resetResultObserver = new Observer<Resource>() {
        @Override
        public void onChanged(Resource resource) {
            Status status = resource.status;
            if (status == Status.SUCCESS) {
                onResetSuccess();
            } else if (status == Status.LOADING) {
                finish();
            } else {
                String err = ErrorMessages.getErrorMessage(resource.error, ResetPassActivity.this);
                ToastUtils.showText(ResetPassActivity.this, err);
            }
        }
    };
    /**
     * The dialog is shown before the tracker is told of the result. Tab 0 reports Email and any
     * other tab reports Phone, with service type ForgetPsw; every non-SUCCESS status counts as a
     * failure.
     */
    private Observer<Resource> sendCodeObserver = new Observer<Resource>() {
        @Override
        public void onChanged(Resource resource) {
            if (resource.status == Status.SUCCESS) {
                showCodeSentDialog();
                TrackerHub.get(HotTrackerEvents.class).reportVerificationCodeResult(
                    HotTrackerEvents.ServiceType.ForgetPsw, (viewModel.getTabIndex().getValue() == 0) ? HotTrackerEvents.RegisterMethod.Email : HotTrackerEvents.RegisterMethod.Phone,
                        true, "");

            } else {
                String err = ErrorMessages.getErrorMessage(resource.error, ResetPassActivity.this);
                TrackerHub.get(HotTrackerEvents.class).reportVerificationCodeResult(
                        HotTrackerEvents.ServiceType.ForgetPsw, (viewModel.getTabIndex().getValue() == 0) ? HotTrackerEvents.RegisterMethod.Email : HotTrackerEvents.RegisterMethod.Phone, false, err);
                ToastUtils.showText(ResetPassActivity.this, err);
            }
        }
    };

    /**
     * Notice dialog with a single OK button that has no click handler attached.
     */
    private void showCodeSentDialog() {
        DialogBuilder.create(this)
                .setTitle(AccountStringIds.account_dialog_common_notice)
                .setMessage(AccountStringIds.account_verification_code_sent_prompt)
                .setPositiveButton(AccountStringIds.account_button_text_ok, null)
                .show();
    }

    private void onResetSuccess() {
        routeAfterLogin();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_reset;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {

        binding.tabView.helpTextOne.setOnFocusChangeListener(this);
        binding.tabView.helpTextTwo.setOnFocusChangeListener(this);

        // Pressing down from either code input moves focus to the send-code button.
        binding.tabView.accountInput.setNextFocusDownId(ViewIds.btn_send_verify_code);
        binding.tabView.passwordInput.setNextFocusDownId(ViewIds.btn_send_verify_code);
        binding.tabView.countrySpinner.setAdapter(areaAdapter);
        binding.tabView.countrySpinner.setOnItemSelectedListener(this);

        // Reset results arrive on the primary LiveData and code-sending results on the secondary
        // one; both observers follow this activity's lifecycle.
        viewModel.getResultLiveData().observe(this, resetResultObserver);
        viewModel.getSecondaryResultLiveData().observe(this, sendCodeObserver);
        // The highlight value is set directly, so the layout shows resetTip as soon as binding
        // observes it.
        viewModel.getHighlightLiveData().setValue(resetTip);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Scaling runs on both gaining and losing focus; only a gain switches the tab: login_email
        // selects 0, login_phone selects 1.
        scaleOnFocus(view, hasFocus);
        if (hasFocus) {
            if (view.getId() == ViewIds.login_email) {
                viewModel.setTab(0);
            } else if (view.getId() == ViewIds.login_phone) {
                viewModel.setTab(1);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected position indexes the area adapter, and that item becomes the view model's
        // area.
        viewModel.setArea(areaAdapter.getItem(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void resetPassword(View view) {
        // On tab 0 the user name and code come from emailView and accountInput; on any other tab
        // they come from passwordView and passwordInput. The new password is read from
        // keyEditText. All values are trimmed before submitReset.
        String userName;

        String verifyCode;

        if (viewModel.getTabIndex().getValue() == 0) {
            userName = binding.tabView.emailView.getText().toString().trim();//reset email
            verifyCode = binding.tabView.accountInput.getText().toString().trim();
        } else {
            userName = binding.tabView.passwordView.getText().toString().trim();//reset phone
            verifyCode = binding.tabView.passwordInput.getText().toString().trim();
        }

        String password = binding.keyEditText.getText().toString().trim();
        viewModel.submitReset(userName, password, verifyCode);
    }

    // 发送验证码
    public void sendVerifyCode(View view) {
        // The second argument "1" tags this as a reset code request, as opposed to "0" on the
        // registration screen.
        viewModel.requestVerifyCode((viewModel.getTabIndex().getValue() == 0) ?//0-使用邮箱重置，1-使用手机重置
                binding.tabView.emailView.getText().toString().trim() : binding.tabView.passwordView.getText().toString().trim(), "1");

    }
}
