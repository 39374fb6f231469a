/*
 * Completes a login flagged as third-party, using an account of one of the types the
 * ThirdLoginItem supports: either a username or a phone number with an area. initViews needs the
 * thirdLoginItem intent extra and finishes at once without it. Otherwise it gives the item to the
 * view model, fills the account-type spinner from its supportAccountType and subscribes the
 * observers. login builds a LoginInfo from the fields chosen by accountMode, the item and the
 * selected account type, then hands it to LoginManager with a ThirdLoginCallback.
 */
package com.cv.mobile.m.account.activity;

import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.account.viewmodel.ThirdLoginViewModel;

import lib.app.core.account.data.LoginManager;
import lib.app.core.account.data.callback.ThirdLoginCallback;
import lib.app.core.account.data.model.LoginInfo;
import lib.app.core.account.data.model.RechargeStatus;
import lib.app.core.account.data.model.SpanText;
import lib.app.core.account.data.model.ThirdLoginItem;
import lib.app.ui.base.rx.dispose.SubscriptionManager;
import lib.app.ui.module.account.AccountLayoutIds;
import lib.app.ui.module.account.AnimRes;
import com.cv.media.account.ViewIds;
import lib.app.ui.module.account.activity.BaseThirdLoginActivity;
import lib.app.ui.module.account.activity.ThirdLoginModeObserver;
import lib.app.ui.module.account.adapter.AccountTypeAdapter;
import lib.app.ui.module.account.adapter.AreaAdapter;
import lib.app.ui.module.account.databinding.AccountActivityThirdLoginBinding;

@Route(path = "/account/p_third_login")
public class ThirdLoginActivity
        extends BaseThirdLoginActivity
        implements AdapterView.OnItemSelectedListener {

    /**
     * Whatever this holds when initViews runs is passed to hintText.
     */
    public SpanText hintData;
    public AreaAdapter areaAdapter;
    public AccountTypeAdapter accountTypeAdapter;
    public SubscriptionManager subscriptionManager;

    /**
     * The same object as the view model's thirdLoginItem value, kept so supportAccountType can be
     * read after the null check.
     */
    public ThirdLoginItem thirdLoginItem;

    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_activity_third_login;
    }

    @Override
    public int getBindingVariable() {
        return 33;
    }

    @Override
    public void initViews() {
        ThirdLoginItem item =
                (ThirdLoginItem) getIntent().getSerializableExtra("thirdLoginItem");
        thirdLoginItem = item;
        // A missing extra ends the screen before any spinner or observer is set up. The finish
        // override below also applies its exit animation here.
        if (item == null) {
            finish();
            return;
        }
        ((ThirdLoginViewModel) mViewModel).thirdLoginItem.setValue(item);
        ((AccountActivityThirdLoginBinding) binding).spinnerArea.setAdapter(areaAdapter);
        ((AccountActivityThirdLoginBinding) binding).spinnerArea.setOnItemSelectedListener(this);
        ((AccountActivityThirdLoginBinding) binding).spinnerAccountType.setAdapter(accountTypeAdapter);
        ((AccountActivityThirdLoginBinding) binding).spinnerAccountType.setOnItemSelectedListener(this);
        // The adapter's list is replaced, and notifyDataSetChanged refreshes the spinner. Later
        // onItemSelected positions index this list.
        accountTypeAdapter.accountTypes = thirdLoginItem.supportAccountType;
        accountTypeAdapter.notifyDataSetChanged();

        ((ThirdLoginViewModel) mViewModel).loginResult.observe(this, loginObserver);
        ((ThirdLoginViewModel) mViewModel).hintText.setValue(hintData);
        ((ThirdLoginViewModel) mViewModel).accountMode.observe(this, modeObserver);
    }

    /**
     * Every finish, including the early one in initViews, uses AnimRes.login_out_from_top as the
     * exit animation and no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,
                                  AnimRes.login_out_from_top);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are released after the base class teardown.
        subscriptionManager.release();
    }

    /**
     * Both strings are overwritten by whichever branch accountMode selects. If buildLoginInfo
     * returns null, the method stops before loading is shown and nothing is sent.
     */
    public void login(View view) {
        String account = "";
        String password = "";
        if (((ThirdLoginViewModel) mViewModel).accountMode.getValue().intValue() == 0) {
            account =
                    ((AccountActivityThirdLoginBinding) binding).etAccount.getText().toString().trim();
            password = ((AccountActivityThirdLoginBinding) binding).etPassword.getText().toString().trim();
        } else {
            account =
                    ((AccountActivityThirdLoginBinding) binding).etPhone.getText().toString().trim();
            password =
                    ((AccountActivityThirdLoginBinding) binding).etPhonePassword.getText().toString().trim();
        }
        LoginInfo loginInfo = ((ThirdLoginViewModel) mViewModel).buildLoginInfo(
                account,
                password,
                ((ThirdLoginViewModel) mViewModel).thirdLoginItem.getValue(),
                ((ThirdLoginViewModel) mViewModel).accountType.getValue());
        if (loginInfo != null) {
            loginInfo.setThirdLogin(true);
            ((ThirdLoginViewModel) mViewModel).showLoading.postValue(true);
            LoginManager.getInstance().login(
                    loginInfo,
                    new ThirdLoginCallback((ThirdLoginViewModel) mViewModel));
        }
    }

    /**
     * One listener serves both spinners, and the parent's view id picks the target. An area
     * position indexes areaAdapter.areas and goes into a plain field. A type position indexes
     * accountTypeAdapter.accountTypes and is set on the accountType live data.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == ViewIds.spinner_area) {
            ((ThirdLoginViewModel) mViewModel).selectedArea =
                    areaAdapter.areas.get(position);
        } else if (parent.getId() == ViewIds.spinner_account_type) {
            ((ThirdLoginViewModel) mViewModel).accountType
                    .setValue(accountTypeAdapter.accountTypes.get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Subscribed to loginResult in initViews; this class sets no value for it.
     */
    public Observer<RechargeStatus> loginObserver;

    /**
     * Built with this activity at construction, before initViews subscribes it to accountMode.
     */
    public Observer<Integer> modeObserver =
            new ThirdLoginModeObserver(this);
}
