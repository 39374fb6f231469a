/*
 * Runs a sign-up screen that registers either a username account or a phone account with an area,
 * chosen by the view model's accountMode: 0 selects the username fields, and any other value
 * selects the phone fields. initViews reads the router_from and only_register intent extras,
 * connects the area spinner to areaAdapter and this activity, and subscribes the three observer
 * fields to the view model. registerAccount checks the input and builds a request map. It calls
 * AccountApi.register on an io thread and hands the outcome to RegisterSuccessConsumer or
 * RegisterErrorConsumer on the main thread.
 */
package com.cv.mobile.m.account.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.Observer;

import com.cv.media.c.account.viewmodel.RegisterViewModel;

import com.cv.media.module.account.api.AccountApi;
import lib.app.core.account.data.callback.RegisterErrorConsumer;
import lib.app.core.account.data.callback.RegisterSuccessConsumer;
import lib.app.core.account.data.model.RechargeStatus;
import lib.app.core.account.data.model.SpanText;
import lib.app.core.account.data.repo.AccountRepository;
import com.cv.media.lib.log.Logger;
import lib.app.ui.base.rx.dispose.SubscriptionManager;
import lib.app.ui.module.account.AccountLayoutIds;
import lib.app.ui.module.account.StringRes;
import lib.app.ui.module.account.activity.BaseRegisterActivity;
import lib.app.ui.module.account.activity.RegisterModeObserver;
import lib.app.ui.module.account.activity.RegisterResultObserver;
import lib.app.ui.module.account.activity.RegisterTipObserver;
import lib.app.ui.module.account.adapter.AreaAdapter;
import lib.app.ui.module.account.databinding.AccountActivityRegisterBinding;

import java.util.HashMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.ObservableSubscribeProxy;

public class RegisterActivity
        extends BaseRegisterActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Backs the area spinner. onItemSelected indexes its areas list with the spinner position, so
     * the list order must match what the spinner shows.
     */
    public AreaAdapter areaAdapter;
    public SubscriptionManager subscriptionManager;

    /**
     * Simple name of the screen that opened this one, taken from the router_from extra.
     * loginLinkListener uses it to decide between finishing and opening LoginActivity.
     */
    public String routerFrom;

    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_activity_register;
    }

    @Override
    public int getBindingVariable() {
        return 33;
    }

    @Override
    public void initViews() {
        // When only_register is absent it defaults to false. Both extras are stored before any
        // observer is attached.
        routerFrom = getIntent().getStringExtra("router_from");
        ((RegisterViewModel) mViewModel).onlyRegister
                .setValue(getIntent().getBooleanExtra("only_register", false));
        ((AccountActivityRegisterBinding) binding).layoutAccount.spinnerArea.setAdapter(areaAdapter);
        ((AccountActivityRegisterBinding) binding).layoutAccount.spinnerArea.setOnItemSelectedListener(this);

        ((RegisterViewModel) mViewModel).tipEvent.observe(this, tipObserver);
        ((RegisterViewModel) mViewModel).registerResult.observe(this, registerObserver);
        ((RegisterViewModel) mViewModel).accountMode.observe(this, modeObserver);
        ((RegisterViewModel) mViewModel).topHint.setValue(hintDialog);
        // The login hint is a SpanText whose highlighted span runs loginLinkListener when tapped.
        SpanText hintData = new SpanText();
        hintData.setContentId(StringRes.account_register_to_login);
        hintData.addHighLight(StringRes.account_register_to_login_span, loginLinkListener);
        ((RegisterViewModel) mViewModel).loginHint.setValue(hintData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the base class tears down before these subscriptions are
        // released.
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
     * The text comes from the username or phone field, chosen by accountMode, and the phone number
     * is sent without the area code. The second argument is "0" here, where ResetPassActivity
     * passes "1".
     */
    public void sendVerifyCode(View view) {
        String account;
        account = ((RegisterViewModel) mViewModel).accountMode.getValue().intValue() == 0 ?
                ((AccountActivityRegisterBinding) binding).layoutAccount.etAccount.getText().toString().trim() :
                ((AccountActivityRegisterBinding) binding).layoutAccount.etPhone.getText().toString().trim();
        ((RegisterViewModel) mViewModel)
                .sendVerifyCode(account, "0");
    }

    /**
     * Checks run in a fixed order: the verify code first, then the username and password, or the
     * area plus the phone and password. Any failure returns before showLoading is set, so no
     * request is made. Example: username "bob" gives loginId "bob" and an empty areaId, while area
     * code "44" with phone "7000" gives loginId "447000".
     */
    public void registerAccount(View view) {
        String account;
        String password;
        if (((RegisterViewModel) mViewModel).accountMode.getValue().intValue() == 0) {
            account = ((AccountActivityRegisterBinding) binding).layoutAccount.etAccount.getText().toString().trim();
            password = ((AccountActivityRegisterBinding) binding).layoutAccount.etPassword.getText().toString().trim();
        } else {
            account = ((AccountActivityRegisterBinding) binding).layoutAccount.etPhone.getText().toString().trim();
            password = ((AccountActivityRegisterBinding) binding).layoutAccount.etPhonePassword.getText().toString().trim();
        }
        String verifyCode = ((AccountActivityRegisterBinding) binding).etVerifyCode.getText().toString().trim();
        RegisterViewModel model = (RegisterViewModel) mViewModel;
        if (!model.checkVerifyCode(verifyCode)) {
            return;
        }
        String areaId;
        String loginId;
        if (model.accountMode.getValue().intValue() == 0) {
            // 判断输入框中的用户名和密码是否符合要求
            if (!model.checkUsernameInput(account, password)) {
                return;
            }
            areaId = "";
            loginId = account;
        } else {
            // With no area chosen in the spinner, the method returns silently and logs nothing,
            // unlike the failed phone check below.
            if (model.selectedArea == null) {
                return;
            }
            if (!model.checkPhoneInput(account, password)) {
                Logger.log("Register ", "phoneNum or password is inValid!");
                return;
            }
            areaId = model.selectedArea.getAreaId();
            loginId = model.selectedArea.getAreaCode() + account;
        }
        // Loading is posted only after every check has passed.
        model.showLoading.postValue(Boolean.TRUE);
        // The request goes through the singleton repository's api. It is subscribed on an io
        // thread, observed on the main thread and converted with
        // as(e.o.a.a.l0.e_2.c(model.lifecycleProvider)) before the two consumers receive the
        // result.
        AccountRepository repository = AccountRepository.getInstance();
        // The map carries the value b.w.a_2.m0 returns for the password. RegisterSuccessConsumer
        // instead receives the trimmed password as typed, together with loginId and areaId.
        String encodedPassword = b.w.a_2.m0(password);
        AccountApi api = repository.api;
        // In username mode areaId is the empty string set above, so the map then holds only
        // loginId, password and verificationCode.
        HashMap map = new HashMap<>();
        // the area is only sent for phone accounts
        if (!TextUtils.isEmpty(areaId)) {
            map.put("areaId", areaId);
        }
        map.put("loginId", loginId);
        map.put("password", encodedPassword);
        map.put("verificationCode", verifyCode);
        ((ObservableSubscribeProxy) api.register(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(e.o.a.a.l0.e_2.c(model.lifecycleProvider)))
                .subscribe(new RegisterSuccessConsumer(model, account, password, loginId, areaId), new RegisterErrorConsumer(model));
    }

    /**
     * Keeps the chosen area in the view model so registerAccount can prefix its code and send its
     * id.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((RegisterViewModel) mViewModel).selectedArea =
                areaAdapter.areas.get(position);
    }

    /**
     * Leaves the previous selectedArea in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * If b.w.a_2.U returns true for routerFrom, or routerFrom names any screen other than
     * LoginActivity, a new LoginActivity opens with router_from set to this class's simple name.
     * Only when LoginActivity opened this screen does it finish instead.
     */
    public SpanText.OnSpanClickListener loginLinkListener =
            new SpanText.OnSpanClickListener() {

                @Override
                public void onClick() {
                    if (b.w.a_2.U(routerFrom)) {
                        startActivity(new Intent(RegisterActivity.this, LoginActivity.class)
                                .putExtra("router_from", RegisterActivity.class.getSimpleName()));
                    } else {
                        if (LoginActivity.class.getSimpleName().equals(routerFrom)) {
                            finish();
                        } else {
                            startActivity(
                                    new Intent(
                                            RegisterActivity.this,
                                            LoginActivity.class)
                                            .putExtra(
                                                    "router_from",
                                                    RegisterActivity.class
                                                            .getSimpleName()));
                        }
                    }
                }
            };

    /**
     * Whatever this holds when initViews runs is what topHint receives.
     */
    public SpanText hintDialog;

    /**
     * These three observers are built with this activity when the instance is constructed.
     * initViews later subscribes them to tipEvent, registerResult and accountMode.
     */
    public Observer<RechargeStatus<String>> tipObserver =
            new RegisterTipObserver(this);

    public Observer<RechargeStatus> registerObserver =
            new RegisterResultObserver(this);

    public Observer<Integer> modeObserver =
            new RegisterModeObserver(this);
}
