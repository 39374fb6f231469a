/*
 * Lets a user bind an account with a name and password. initView wires the focus, spinner and
 * click listeners and subscribes to the view model's bind result, error message and relogin flag.
 * bind reads the inputs for the current tab and calls submitBind, and the answer comes back
 * through onBindResult. Focusing the email or phone view switches the tab, which decides the field
 * bind reads as the account name.
 */
package com.cv.media.account.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.Observer;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.Resource;
import com.cv.media.ui.dialog.DialogBuilder;
import com.cv.media.lib.tracker.TrackerProvider;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AreaCodeAdapter;

import app.analytics.HotTrackerEvents;
import lib.core.app.base.net.model.Status;
import app.metric.report.MetricReporter;
import app.toast.ToastUtils;

public class BindActivity extends BaseBindActivity
        implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

    HighlightContent accountTypes;
    AreaCodeAdapter spinnerAdapter;
    private Observer<Resource<String>> bindObserver = this::onBindResult;

    /**
     * Fills the login prompt template with the error text; the OK button's handler is empty.
     */
    private void showLoginPrompt(String info) {
        DialogBuilder.create(this)
                .setMessage(String.format(getString(AccountStringIds.account_bind_login_prompts), info))
                .setPositiveButton(AccountStringIds.account_button_text_ok, view -> {})
                .show();
    }

    /**
     * Receives the needRelogin value; false leaves the transient message unchanged.
     */
    private void showRegisterHint(Boolean show) {
        if (show) {
            viewModel.getTransientMessage().setValue(getString(AccountStringIds.account_bind_register_main_info));
        }
    }

    /**
     * On SUCCESS, data holds the bound account, which goes to both the dialog and the tracker with
     * an empty error text. On any other status, data is used as the error text for the toast and
     * the metric event.
     */
    private void onBindResult(Resource<String> stringResource) {
        if (stringResource.status == Status.SUCCESS) {
            showBindSuccess(stringResource.data);
            TrackerProvider.get(HotTrackerEvents.class).reportBindAccountResult(
                    viewModel.getLastAccount(),
                    stringResource.data,
                    true,
                    ""
            );
        } else {
            ToastUtils.showText(this, stringResource.data);
            MetricReporter.reportEvent("account_bind_error", "error", stringResource.data);
        }
    }


    private void finishOnConfirm(View v) {
        finish();
    }

    private void showBindSuccess(String account) {

        // Not cancelable, so the button, whose handler finishes the activity, is the only way out.
        // A null or empty account shows as an empty string.
        DialogBuilder.create(this)
                .setMessage(getString(AccountStringIds.account_bind_success_notice, TextUtils.isEmpty(account) ? "" : account))
                .setCancelable(false)
                .setNegativeButton(AccountStringIds.account_ok, this::finishOnConfirm)
                .show();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_bind;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        // Both help texts feed onFocusChange, which scales them and may switch the tab.
        binding.bindLayout.helpTextOne.setOnFocusChangeListener(this);
        binding.bindLayout.helpTextTwo.setOnFocusChangeListener(this);
        binding.bindLayout.countrySpinner.setAdapter(spinnerAdapter);
        binding.bindLayout.countrySpinner.setOnItemSelectedListener(this);
        binding.confirmIconView.setOnClickListener(this);
        binding.expireDateTextView.setOnClickListener(this);
        // Seeds the bind state with accountTypes before the observers are attached.
        viewModel.getBindState().setValue(accountTypes);
        viewModel.getBindResult().observe(this, bindObserver);
        viewModel.getErrorMessage().observe(this, this::showLoginPrompt);
        viewModel.getNeedRelogin().observe(this, this::showRegisterHint);
        // Gives the first help text initial focus, which runs onFocusChange for it.
        binding.bindLayout.helpTextOne.requestFocus();
    }

    public void bind(View sender) {

        String accountName, password;
        // Tab 0 reads accountInput and any other tab reads passwordView as the account name. Both
        // read passwordInput for the password, and both values are trimmed.
        int index = viewModel.getTabIndex().getValue();
        if (index == 0) {
            accountName = binding.bindLayout.accountInput.getText().toString().trim();
            password = binding.bindLayout.passwordInput.getText().toString().trim();
        } else {
            accountName = binding.bindLayout.passwordView.getText().toString().trim();
            password = binding.bindLayout.passwordInput.getText().toString().trim();
        }
        viewModel.submitBind(accountName, password);
    }

    /**
     * Grows a focused view to 110% and restores 100% when focus leaves.
     */
    protected void applyFocusScale(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setScaleX(1.1f);
            v.setScaleY(1.1f);
        } else {
            v.setScaleX(1.0f);
            v.setScaleY(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        // btnBindingBack closes the screen; tvRegisterOK opens RegisterActivity with only_register
        // set to true.
        if (v.getId() == ViewIds.btnBindingBack) {
            finish();
        } else if (v.getId() == ViewIds.tvRegisterOK) {
            startActivity(new Intent(this, RegisterActivity.class).putExtra("only_register", true));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        applyFocusScale(v, hasFocus);
        // Only gaining focus acts: login_email selects tab 0, login_phone tab 1, and tvRegisterOK
        // clears the transient message, such as the register hint.
        if (hasFocus) {
            if (v.getId() == ViewIds.login_email) {
                viewModel.setTab(0);
            } else if (v.getId() == ViewIds.login_phone) {
                viewModel.setTab(1);
            } else if (v.getId() == ViewIds.tvRegisterOK) {
                viewModel.getTransientMessage().setValue(null);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the chosen spinner position becomes the view model's area.
        viewModel.setArea(spinnerAdapter.getItem(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
