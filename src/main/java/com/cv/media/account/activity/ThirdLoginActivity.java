/*
 * Runs a login screen for the third-party login entry passed in the intent. It publishes that
 * entry, an injected highlight text and the chosen area code and account type into
 * ThirdLoginViewModel, then sends the typed credentials to viewModel.login. Gaining focus on the
 * email or phone tab sets the view model's tab index, and login() reads a different pair of input
 * fields depending on that index. Login results go to an injected observer, and two click targets
 * open password reset or registration.
 */
package com.cv.media.account.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.Observer;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.Resource;
import com.cv.media.c.account.viewmodel.ThirdLoginViewModel;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AreaCodeAdapter;
import com.cv.media.m.account.adapter.ThirdTypeSpinnerAdapter;
import com.cv.media.m.account.databinding.ThirdLoginActivityBinding;

import javax.inject.Inject;

public class ThirdLoginActivity
    extends ComponentThirdLoginActivity<ThirdLoginViewModel,
        ThirdLoginActivityBinding>
    implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener,
    View.OnClickListener {

    /**
     * Area-code choices for areaSpinner; onItemSelected reads the picked item back by position.
     */
    @Inject
    AreaCodeAdapter areaAdapter;
    /**
     * Lists the account types that the login entry supports; filled in initView.
     */
    @Inject
    ThirdTypeSpinnerAdapter typeAdapter;
    @Inject
    Observer<Resource> observer;
    /**
     * Injected highlight content, pushed into the view model once at setup.
     */
    @Inject
    HighlightContent highlight;

    /**
     * Entry from the intent; it is non-null once initView gets past its first check.
     */
    private LoginGuideInfo loginGuideInfo;

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_third_login;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {

        // Without a "thirdLoginItem" extra the screen closes at once, and the return keeps the
        // rest of setup from using the null entry.
        loginGuideInfo = (LoginGuideInfo) getIntent().getSerializableExtra("thirdLoginItem");
        if (loginGuideInfo == null) {
            finish();
            return;
        }
        viewModel.getLoginGuideLiveData().setValue(loginGuideInfo);

        binding.phoneTab.setOnFocusChangeListener(this);
        binding.emailTab.setOnFocusChangeListener(this);
        binding.areaSpinner.setAdapter(areaAdapter);
        binding.areaSpinner.setOnItemSelectedListener(this);
        binding.accountTypeSpinner.setAdapter(typeAdapter);
        binding.accountTypeSpinner.setOnItemSelectedListener(this);
        // The account-type spinner offers only the types listed in the entry's supportAccountType.
        typeAdapter.setTypes(loginGuideInfo.supportAccountType);
        binding.forgetPasswordView.setOnClickListener(this);
        binding.hintText.setOnClickListener(this);
        // Result resources are handled by the injected observer, tied to this activity's
        // lifecycle.
        viewModel.getResultLiveData().observe(this, observer);
        viewModel.getHighlightLiveData().setValue(highlight);
    }

    public void login(View v) {
        String account;
        String password;
        // Tab index 0 (set when the email tab gains focus) reads accountInput and passwordInput;
        // any other index, such as 1 for the phone tab, reads accountError and passwordError.
        if (viewModel.getTabIndex().getValue() == 0) {
            account = binding.accountInput.getText().toString().trim();
            password = binding.passwordInput.getText().toString().trim();
        } else {
            account = binding.accountError.getText().toString().trim();
            password = binding.passwordError.getText().toString().trim();
        }

        viewModel.login(account, password);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view ID: one ID opens ResetPassActivity and another opens
        // RegisterActivity; any other clicked view does nothing.
        if (v.getId() == ViewIds.tv_forget_password) {
            startActivity(new Intent(this, ResetPassActivity.class));
        } else if (v.getId() == ViewIds.tv_new_to_mfc) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Scaling is applied both when focus is gained and when it is lost, while the tab index
        // changes only on gain.
        scaleOnFocus(v, hasFocus);
        if (hasFocus) {
            // Email maps to tab 0 and phone to tab 1, which decides which fields login() reads.
            if (v.getId() == ViewIds.login_email) {
                viewModel.setTab(0);
            } else if (v.getId() == ViewIds.login_phone) {
                viewModel.setTab(1);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> v) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Both spinners share this listener, so the parent's ID decides whether the area or the
        // account type is updated.
        if (parent.getId() == ViewIds.spinner_area) {
            viewModel.setArea(areaAdapter.getItem(position));
        } else if (parent.getId() == ViewIds.spinner_account_type) {
            viewModel.getAccountTypeLiveData().setValue(typeAdapter.getItem(position));
        }
    }
}
