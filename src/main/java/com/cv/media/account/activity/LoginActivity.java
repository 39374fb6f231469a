/*
 * Drives the login screen. initView wires the tab help texts, the area spinner and the third-party
 * login list, and subscribes to the view model's result, prompt, failed-login and highlight data.
 * login reads the account name and password for the current tab and hands them to submitLogin;
 * focusing the email or phone view picks the tab. While resumed, the screen also watches the
 * start_app_check_update bus channel. Third-party items open ThirdLoginActivity with the chosen
 * item.
 */
package com.cv.media.account.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.session.AccountManager;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.Resource;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.ui.dialog.BaseAlertDialog;
import com.cv.media.ui.dialog.DialogBuilder;
import com.cv.media.ui.dialog.ExitDialog;
import com.cv.media.lib.common_utils.bus.LiveDataBus;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AreaCodeAdapter;
import com.cv.media.m.account.adapter.ThirdLoginAdapter;
import com.cv.media.m.account.observer.RegisterClickListener;

import app.analytics.LoginEvents;
import app.login.route.meta.EventRoute;
import app.toast.ToastUtils;

@Route(path = "/account/p_login")
public class LoginActivity extends BaseLoginActivity
        implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, ThirdLoginAdapter.OnThirdLoginClickListener {

    HighlightContent loginTypes;
    RegisterClickListener registerHandler;

    AreaCodeAdapter spinnerAdapter;
    ThirdLoginAdapter thirdLoginAdapter;
    LinearLayoutManager layoutManager;

    Observer<Resource> loginObserver;

    /**
     * Registered with observeForever in onResume and removed in onPause, so it acts only while the
     * screen is resumed. Null events and other event types are ignored.
     */
    Observer<OtaEvent> otaObserver = new Observer<OtaEvent>() {
        @Override
        public void onChanged(OtaEvent otaEvent) {
            if (otaEvent != null && otaEvent.getEvent() == OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_NEW_VERSION_COMPLETE) {
                //有新版本下载完成,到ota自动更新流程
                ARouter.getInstance().build("/ota/root")
                        .withSerializable("KEY_OTA_TASK_EVENT", otaEvent)
                        .navigation(LoginActivity.this);
            }
        }
    };

    /**
     * Shows each login prompt from the view model as a toast.
     */
    private void showMessage(String info) {
        ToastUtils.showText(this, info);
    }

    /**
     * Adapts the dialog button callback to forgetPassword, which ignores its view argument.
     */
    private void onForgetPasswordClick(View v) {
        forgetPassword(null);
    }

    /**
     * Receives the login-failed flag. True shows a notice about repeated failed attempts, whose OK
     * button opens ResetPassActivity; false does nothing.
     */
    private void showLoginFailedDialog(Boolean showRemindIcon) {
        if (showRemindIcon) {
            DialogBuilder.create(this)
                    .setTitle(AccountStringIds.account_dialog_common_notice)
                    .setMessage(AccountStringIds.account_login_failed_x_times)
                    .setPositiveButton(AccountStringIds.account_button_text_ok, this::onForgetPasswordClick)
                    .show();
        }
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_login;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        // Both help texts feed onFocusChange, which scales them and switches tabs.
        binding.tabView.helpTextOne.setOnFocusChangeListener(this);
        binding.tabView.helpTextTwo.setOnFocusChangeListener(this);
        binding.tabView.countrySpinner.setAdapter(spinnerAdapter);
        binding.tabView.countrySpinner.setOnItemSelectedListener(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(thirdLoginAdapter);
        thirdLoginAdapter.setOnThirdLoginClickListener(this);
        viewModel.getLoginResultLiveData().observe(this, loginObserver);
        viewModel.getLoginPromptLiveData().observe(this, this::showMessage);
        viewModel.getLoginFailedLiveData().observe(this, this::showLoginFailedDialog);
        // The highlight data is set only after all observers are attached.
        viewModel.getHighlightLiveData().setValue(loginTypes);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exit dialog appears on back only while no user is logged in, and then consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && !AccountManager.getInstance().isLoggedIn()) {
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

    /**
     * The sender is not used, which is why the failed-login dialog can pass null.
     */
    public void forgetPassword(View sender) {
        startActivity(new Intent(this, ResetPassActivity.class));
    }

    /**
     * Tab 0 reads accountInput and any other tab reads passwordView as the account name. The
     * password always comes from passwordInput, and both values are trimmed before submitLogin.
     */
    @EventRoute(
            sla = LoginEvents.class,
            event = "event_account_login"
    )
    public void login(View sender) {

        String accountName, password;
        int index = viewModel.getTabIndex().getValue();
        if (index == 0) {
            accountName = binding.tabView.accountInput.getText().toString().trim();
            password = binding.tabView.passwordInput.getText().toString().trim();
        } else {
            accountName = binding.tabView.passwordView.getText().toString().trim();
            password = binding.tabView.passwordInput.getText().toString().trim();
        }
        viewModel.submitLogin(accountName, password);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Uses the shared helper from LoginFlowPathActivity: 110% on focus, 100% off.
        scaleOnFocus(v, hasFocus);
        // Only gaining focus changes the tab: login_email selects 0 and login_phone 1; other views
        // are just scaled.
        if (hasFocus) {
            if (v.getId() == ViewIds.login_email) {
                viewModel.setTab(0);
            } else if (v.getId() == ViewIds.login_phone) {
                viewModel.setTab(1);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Sends the adapter item at the chosen position to selectArea.
        viewModel.selectArea(spinnerAdapter.getItem(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Pairs with onResume. A forever observer is not tied to the lifecycle, so without this
     * removal it would keep reacting while the screen is hidden and keep the activity referenced.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LiveDataBus.get().<OtaEvent>getLiveData("start_app_check_update").removeObserver(otaObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LiveDataBus.get().<OtaEvent>getLiveData("start_app_check_update").observeForever(otaObserver);
    }

    /**
     * Delegates to registerHandler's onClick; the view is not used.
     */
    public void registerNew(View view) {
        registerHandler.onClick();
    }

    /**
     * The item travels as the thirdLoginItem extra, so LoginGuideInfo must be Serializable or
     * Parcelable.
     */
    @Override
    public void onThirdLoginClick(LoginGuideInfo item) {
        startActivity(new Intent(LoginActivity.this, ThirdLoginActivity.class)
                .putExtra("thirdLoginItem", item));
    }
}
