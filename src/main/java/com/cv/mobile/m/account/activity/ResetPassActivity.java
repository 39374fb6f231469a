/*
 * Runs a password reset screen with the same two modes as sign-up: accountMode 0 uses the username
 * fields, and any other value uses the phone fields plus an area from the spinner. initViews
 * connects the area spinner and subscribes resetObserver, verifyObserver and typeObserver to the
 * view model. resetPassword checks the code and credentials, then sends loginId, the b.w.a_2.m0
 * result for the password, and the code to AccountApi.resetPassword on an io thread.
 * ResetSuccessConsumer or ResetErrorConsumer receives the outcome on the main thread.
 */
package com.cv.mobile.m.account.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.Observer;

import com.cv.media.c.account.viewmodel.ResetViewModel;

import com.cv.media.module.account.api.AccountApi;
import lib.app.core.account.data.callback.ResetErrorConsumer;
import lib.app.core.account.data.callback.ResetSuccessConsumer;
import lib.app.core.account.data.model.RechargeStatus;
import lib.app.core.account.data.repo.AccountRepository;
import lib.app.ui.base.rx.dispose.SubscriptionManager;
import lib.app.ui.module.account.AccountLayoutIds;
import lib.app.ui.module.account.activity.BaseResetPassActivity;
import lib.app.ui.module.account.activity.ResetModeObserver;
import lib.app.ui.module.account.activity.ResetResultObserver;
import lib.app.ui.module.account.activity.ResetVerifyObserver;
import lib.app.ui.module.account.adapter.AreaAdapter;
import lib.app.ui.module.account.databinding.AccountActivityResetBinding;

import java.util.HashMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.ObservableSubscribeProxy;

public class ResetPassActivity
        extends BaseResetPassActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    public AreaAdapter areaAdapter;

    public SubscriptionManager subscriptionManager;

    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_activity_reset;
    }

    @Override
    public int getBindingVariable() {
        return 33;
    }

    /**
     * Reads no intent extras and sets no hint text; only the spinner and the three observers are
     * set up.
     */
    @Override
    public void initViews() {
        ((AccountActivityResetBinding) binding).layoutAccount.spinnerArea.setAdapter(areaAdapter);
        ((AccountActivityResetBinding) binding).layoutAccount.spinnerArea.setOnItemSelectedListener(this);

        ((ResetViewModel) mViewModel).resetResult.observe(this, resetObserver);
        ((ResetViewModel) mViewModel).verifyResult.observe(this, verifyObserver);
        ((ResetViewModel) mViewModel).accountMode.observe(this, typeObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are released after the base class teardown.
        subscriptionManager.release();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes "1" as the second argument, where the sign-up screen passes "0". The phone number is
     * sent without the area code.
     */
    public void sendVerifyCode(View view) {
        String account;
        account = ((ResetViewModel) mViewModel).accountMode.getValue().intValue() == 0 ?
                ((AccountActivityResetBinding) binding).layoutAccount.etAccount.getText().toString().trim() :
                ((AccountActivityResetBinding) binding).layoutAccount.etPhone.getText().toString().trim();
        ((ResetViewModel) mViewModel)
                .sendVerifyCode(account, "1");
    }

    /**
     * The verify code is checked first, then the credentials. Any failed check returns before
     * loading is shown and before the request is made. Example: username "bob" gives loginId
     * "bob", while area code "44" with phone "7000" gives "447000".
     */
    public void resetPassword(View view) {
        String account;
        String password;
        if (((ResetViewModel) mViewModel).accountMode.getValue().intValue() == 0) {
            account = ((AccountActivityResetBinding) binding).layoutAccount.etAccount.getText().toString().trim();
            password = ((AccountActivityResetBinding) binding).layoutAccount.etPassword.getText().toString().trim();
        } else {
            account = ((AccountActivityResetBinding) binding).layoutAccount.etPhone.getText().toString().trim();
            password = ((AccountActivityResetBinding) binding).layoutAccount.etPhonePassword.getText().toString().trim();
        }
        String verifyCode = ((AccountActivityResetBinding) binding).etVerifyCode.getText().toString().trim();
        ResetViewModel model = (ResetViewModel) mViewModel;
        if (!model.checkVerifyCode(verifyCode)) {
            return;
        }
        String loginId;
        if (model.accountMode.getValue().intValue() == 0) {
            // 判断输入框中的用户名和密码是否符合要求
            if (!model.checkUsernameInput(account, password)) {
                return;
            }
            loginId = account;
        } else {
            // Because || short-circuits, checkPhoneInput never runs when no area is chosen. Both
            // failures return silently.
            if (model.selectedArea == null || !model.checkPhoneInput(account, password)) {
                return;
            }
            loginId = model.selectedArea.getAreaCode() + account;
        }
        model.showLoading.postValue(Boolean.TRUE);
        // The request is subscribed on an io thread, observed on the main thread and converted
        // with as(e.o.a.a.l0.e_2.c(model.lifecycleProvider)). ResetSuccessConsumer gets the
        // account and the trimmed typed password, not the encoded one.
        AccountRepository repository = AccountRepository.getInstance();
        String encodedPassword = b.w.a_2.m0(password);
        AccountApi api = repository.api;
        // No areaId key is added even in phone mode; the area appears only as the prefix of
        // loginId.
        HashMap map = new HashMap<>();
        map.put("loginId", loginId);
        map.put("password", encodedPassword);
        map.put("verificationCode", verifyCode);
        ((ObservableSubscribeProxy) api.resetPassword(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(e.o.a.a.l0.e_2.c(model.lifecycleProvider)))
                .subscribe(new ResetSuccessConsumer(model, account, password), new ResetErrorConsumer(model));
    }

    /**
     * Stores the area at the spinner position for resetPassword to prefix.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((ResetViewModel) mViewModel).selectedArea =
                areaAdapter.areas.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Built with this activity at construction, before initViews subscribes them.
     */
    public Observer<RechargeStatus> resetObserver =
            new ResetResultObserver(this);

    public Observer<RechargeStatus> verifyObserver =
            new ResetVerifyObserver(this);

    public Observer<Integer> typeObserver =
            new ResetModeObserver(this);
}
