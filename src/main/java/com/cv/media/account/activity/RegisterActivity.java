/*
 * Registration screen with an email mode (tab 0) and a phone mode (tab 1). Focus on either help
 * text switches the view model's tab, and the spinner sets the area code. The two public click
 * handlers read the inputs for the current tab and ask the view model to send a code or register.
 * Results come back through two LiveData observers registered in initView; these report to
 * TrackerHub, show a toast or dialog, and route onward. A highlighted link returns to login,
 * either by finishing this screen or by starting LoginActivity, depending on the "router_from"
 * extra.
 */
package com.cv.media.account.activity;

import android.content.Intent;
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

import com.mm.droid.livetv.util.StringUtils;
import app.net.error2.ErrorMessages;
import lib.core.app.base.net.model.Status;
import app.analytics.HotTrackerEvents;
import app.metric.report.MetricReporter;
import app.toast.ToastUtils;

public class RegisterActivity extends BaseRegisterActivity implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {
    AreaCodeAdapter areaAdapter;
    HighlightContent registerTip;
    private String routeFrom;
    /**
     * Observers are held as fields and forward to the private handlers below; the same instances
     * are registered in initView.
     */
    private Observer<Resource> registerObserver = resource -> onRegisterResult(resource);
    private Observer<Resource> sendCodeObserver = resource -> onSendCodeResult(resource);
    /**
     * When this screen was opened from LoginActivity, finishing returns to it instead of stacking
     * a new login screen; otherwise LoginActivity is started with "router_from" set to
     * "RegisterActivity" so it can tell where it came from.
     */
    private HighlightContent.ClickListener loginLinkListener = new HighlightContent.ClickListener() {
        @Override
        public void onClick() {
            if(!StringUtils.isEmpty(routeFrom) &&
                    String.valueOf("LoginActivity").equals(routeFrom)){
                finish();
            }else {
                Intent acIntent = new Intent(RegisterActivity.this, LoginActivity.class);
                acIntent.putExtra("router_from", "RegisterActivity");
                startActivity(acIntent);
            }
        }
    };

    /**
     * Publishes registerTip as the verify state, then builds a second tip whose highlighted span
     * calls loginLinkListener and stores it as the reset state for the layout to render.
     */
    private void showLoginLink() {
        viewModel.getVerifyState().setValue(registerTip);
        HighlightContent linkTip = new HighlightContent();
        linkTip.setContentId(AccountStringIds.account_register_to_login);
        linkTip.addHighLight(AccountStringIds.account_register_to_login_span, loginLinkListener);
        viewModel.getResetState().setValue(linkTip);
    }

    private void onRegisterResult(Resource resource) {

        // SUCCESS and LOADING both report a successful registration, then route onward or close
        // the screen; any other status reports failure with the error text, shows it and sends the
        // "account_register_error" metric. Tab 0 maps to Email and any other tab to Phone; the tab
        // value is unboxed, so it must not be null.
        Status status = resource.status;
        if (status == Status.SUCCESS) {
            TrackerHub.get(HotTrackerEvents.class).reportRegisterResult((viewModel.getTabIndex().getValue().intValue() == 0) ?
                            HotTrackerEvents.RegisterMethod.Email : HotTrackerEvents.RegisterMethod.Phone,
                    true, "");
            onRegisterSuccess();
        } else if (status == Status.LOADING) {
            TrackerHub.get(HotTrackerEvents.class).reportRegisterResult((viewModel.getTabIndex().getValue().intValue() == 0) ?
                            HotTrackerEvents.RegisterMethod.Email : HotTrackerEvents.RegisterMethod.Phone,
                    true, "");
            finish();
        } else {

            // The message derived from resource.error is reused for the tracker, the toast and the
            // metric, so all three carry the same text.
            String error = ErrorMessages.getErrorMessage(resource.error, this);
            TrackerHub.get(HotTrackerEvents.class).reportRegisterResult((viewModel.getTabIndex().getValue().intValue() == 0) ?
                            HotTrackerEvents.RegisterMethod.Email : HotTrackerEvents.RegisterMethod.Phone,
                    false, error);
            ToastUtils.showText(this, error);
            MetricReporter.reportEvent("account_register_error", "error", error);
        }
    }

    private void onSendCodeResult(Resource resource) {
        // Only SUCCESS shows the code-sent dialog; every other status, including LOADING, is
        // reported as a failed code request.
        if (resource.status == Status.SUCCESS) {
            TrackerHub.get(HotTrackerEvents.class).reportVerificationCodeResult(
                            HotTrackerEvents.ServiceType.Reg,
            (viewModel.getTabIndex().getValue().intValue() == 0) ?
                            HotTrackerEvents.RegisterMethod.Email : HotTrackerEvents.RegisterMethod.Phone,
            true, "");
            showCodeSentDialog();
        } else {
            String error = ErrorMessages.getErrorMessage(resource.error, this);
            TrackerHub.get(HotTrackerEvents.class).reportVerificationCodeResult(
                            HotTrackerEvents.ServiceType.Reg,
            (viewModel.getTabIndex().getValue().intValue() == 0) ?
                            HotTrackerEvents.RegisterMethod.Email : HotTrackerEvents.RegisterMethod.Phone,
                    false, error);
            ToastUtils.showText(this, error);
        }
    }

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

    private void onRegisterSuccess() {
        routeAfterLogin();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_register;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        // Stored here and checked later, when the login link is clicked.
        routeFrom = getIntent().getStringExtra("router_from");

        // The "only_register" extra defaults to false when the intent does not carry it.
        viewModel.getRegisterDone().setValue(getIntent().getBooleanExtra("only_register",false));

        binding.tabView.helpTextOne.setOnFocusChangeListener(this);
        binding.tabView.helpTextTwo.setOnFocusChangeListener(this);
        binding.tabView.countrySpinner.setAdapter(areaAdapter);
        binding.tabView.countrySpinner.setOnItemSelectedListener(this);

        // Both observers follow this activity's lifecycle, so results only arrive while it is at
        // least started.
        viewModel.getRegisterResult().observe(this, registerObserver);
        viewModel.getCodeResult().observe(this, sendCodeObserver);

        // Pressing down from either code input moves focus to the send-code button.
        binding.tabView.accountInput.setNextFocusDownId(ViewIds.btn_send_verify_code);
        binding.tabView.passwordInput.setNextFocusDownId(ViewIds.btn_send_verify_code);

        showLoginLink();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Scaling runs on both gaining and losing focus; the tab changes only on gain: login_email
        // selects 0, login_phone selects 1, and other views leave the tab unchanged.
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
    public void onClick(View v) {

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // 注册
    public void resetPassword(View view) {
        // On tab 0 the user name comes from emailView and the code from accountInput; on any other
        // tab they come from passwordView and passwordInput. The password is read from codeInput.
        // Every value is trimmed before registerAccount receives it.
        String userName;

        String verifyCode;
        if (viewModel.getTabIndex().getValue() == 0) {
            userName = binding.tabView.emailView.getText().toString().trim();//register email
            verifyCode = binding.tabView.accountInput.getText().toString().trim();
        } else {
            userName = binding.tabView.passwordView.getText().toString().trim();//register phone
            verifyCode = binding.tabView.passwordInput.getText().toString().trim();
        }

        String password = binding.codeInput.getText().toString().trim();
        viewModel.registerAccount(userName, password, verifyCode);
    }

    // 发送验证码
    public void sendVerifyCode(View view) {
        // The second argument "0" tags this as a registration code request, while the reset screen
        // sends "1"; the target is the trimmed email or phone text for the current tab.
        viewModel.requestVerifyCode((viewModel.getTabIndex().getValue() == 0) ?//0-使用邮箱注册，1-使用手机注册
                binding.tabView.emailView.getText().toString().trim() : binding.tabView.passwordView.getText().toString().trim(), "0");

    }
}
