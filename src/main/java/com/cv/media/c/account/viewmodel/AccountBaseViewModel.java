/*
 * Holds the form state that the account login screens share, as LiveData the UI observes. The
 * validation helpers set the matching error flag and return false on the first empty field. Tab 0
 * is the account or email form and any other tab is the phone form, where the selected area's code
 * is prefixed to the number. requestVerifyCode starts a 60-second countdown and a subscription
 * check. onLoginResult, onCountdownStart, onCountdownTick, isPhoneBound and isPasswordSet are
 * no-op or false hooks for subclasses to override.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.LoginType;
import com.cv.media.account.login.AccountItem;
import com.cv.media.account.login.AccountType;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.RegisterResponse;
import com.cv.media.account.login.Resource;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import lib.core.app.base.net.model.Status;

import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AccountBaseViewModel extends BaseViewModel {
    /**
     * Many methods unbox getTabIndex().getValue() directly, so this initial 0 keeps them from
     * failing before any tab is chosen. 0 means account login, 1 phone login, and subclasses also
     * use 2.
     */
    private MutableLiveData<Integer> tabIndex = new MutableLiveData<>(0);
    /**
     * The area whose code prefixes phone numbers; while it is null, phone-tab requests return
     * early.
     */
    private AccountItem area;
    /**
     * Index into AccountManager's area list, set only once selectAreaById finds a match.
     */
    private MutableLiveData<Integer> areaIndex = new MutableLiveData<>(0);
    private MutableLiveData<Boolean> accountEmpty = new MutableLiveData<>();
    private MutableLiveData<Boolean> passwordEmpty = new MutableLiveData<>();
    private MutableLiveData<Boolean> phoneEmpty = new MutableLiveData<>();
    private MutableLiveData<Boolean> codeEmpty = new MutableLiveData<>();
    private MutableLiveData<Boolean> codeLengthInvalid = new MutableLiveData<>();
    /**
     * These flags start false and are only ever set to true in this class; observers must reset
     * them if needed.
     */
    private MutableLiveData<Boolean> accountPasswordError = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> phoneLoginError = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>(false);
    private MutableLiveData<String> account = new MutableLiveData<>();
    private MutableLiveData<String> areaText = new MutableLiveData<>();
    private MutableLiveData<String> phoneNumber = new MutableLiveData<>();
    private MutableLiveData<String> codeText = new MutableLiveData<>();

    /**
     * setTab publishes accountHint for tab 0 and phoneHint for any other tab.
     */
    private MutableLiveData<String> hint = new MutableLiveData<>();
    private String accountHint = "";
    private String phoneHint = "";
    /**
     * Holds the number last sent by requestVerifyCode, including the area code on the phone tab.
     */
    private String pendingAccount = "";

    public AccountBaseViewModel(Application application) {
        super(application);
    }

    /**
     * The RegisterResponse is discarded; success is forwarded as a SUCCESS Resource with no data.
     */
    private void onLoginSuccess(RegisterResponse result) {
        onLoginResult(new Resource(Status.SUCCESS, null, null));
    }

    private void onLoginError(Throwable t) {
        onLoginResult(new Resource(Status.ERROR, null, t));
    }

    /**
     * A value of -1 means no area matched, and nothing changes. Otherwise one leading area code is
     * stripped, for example code "44" turns "447700900123" into "7700900123". The number is
     * published before areaIndex.
     */
    private void applyAreaResult(String phone, Integer selected) {
        if (selected != -1) {
            AccountItem areaitem =
                    AccountManager.getInstance().getAreaList().get(selected.intValue());
            String number = phone;
            if (phone.startsWith(areaitem.getAreaCode())) {
                number = phone.replaceFirst(areaitem.getAreaCode(), "");
            }
            phoneNumber.setValue(number);
            getAreaIndex().setValue(selected);
        }
    }

    public MutableLiveData<Boolean> getAccountEmpty() {
        return this.accountEmpty;
    }

    public MutableLiveData<Boolean> getPasswordEmpty() {
        return this.passwordEmpty;
    }

    public MutableLiveData<Boolean> getPhoneEmpty() {
        return this.phoneEmpty;
    }

    public MutableLiveData<Boolean> getCodeEmpty() {
        return this.codeEmpty;
    }

    public MutableLiveData<Boolean> getCodeLengthInvalid() {
        return this.codeLengthInvalid;
    }

    public MutableLiveData<Boolean> getAccountPasswordError() {
        return this.accountPasswordError;
    }

    public MutableLiveData<Boolean> getPhoneLoginError() {
        return this.phoneLoginError;
    }

    public MutableLiveData<String> getHint() {
        return this.hint;
    }

    public MutableLiveData<String> getAccount() {
        return this.account;
    }

    public MutableLiveData<String> getAreaText() {
        return this.areaText;
    }

    public MutableLiveData<String> getPhoneNumber() {
        return this.phoneNumber;
    }

    public MutableLiveData<String> getCodeText() {
        return this.codeText;
    }

    public MutableLiveData<Integer> getTabIndex() {
        return this.tabIndex;
    }

    /**
     * The countdown subscription. It is cancelled when a new code is requested, after the 60th
     * tick, and in onDestroy.
     */
    Disposable disposable;

    /**
     * Only the first empty field is flagged, so an empty password is not reported while the
     * account is also empty.
     */
    protected boolean validateAccountAndPassword(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            this.accountEmpty.setValue(true);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            this.passwordEmpty.setValue(true);
            return false;
        }
        return true;
    }

    protected boolean validatePhoneAndCode(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            this.phoneEmpty.setValue(true);
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            this.codeEmpty.setValue(true);
            return false;
        }
        return true;
    }

    /**
     * The flag depends on the tab: tab 0 sets accountEmpty, and any other tab sets phoneEmpty.
     */
    protected boolean validateAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            if (getTabIndex().getValue().intValue() == 0) {
                this.accountEmpty.setValue(true);
            } else {
                this.phoneEmpty.setValue(true);
            }
            return false;
        }
        return true;
    }

    /**
     * The code must be exactly 4 characters; "123", "12345", empty and null all set
     * codeLengthInvalid.
     */
    protected boolean validateCode(String code) {
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            this.codeLengthInvalid.setValue(true);
            return false;
        }
        return true;
    }

    /**
     * Refills the form from the stored login request. Device-id and third-party logins are
     * skipped. A phone login switches to tab 1 and resolves the area asynchronously; any other
     * login type switches to tab 0 and fills the account. Since isPhoneBound and isPasswordSet
     * return false unless overridden, the base class always raises the error flag rather than
     * loginSuccess.
     */
    protected void restoreLastLogin() {
        LoginParams last = AccountManager.getInstance().getLoginRequest();
        if (last != null && last.getLoginType() != null) {
            if (last.getLoginType() == LoginType.DID_LOGIN || last.isThirdLogin()) {
                return;
            }
            if (last.getLoginType() == LoginType.PHONE_LOGIN) {
                setTab(1);
                selectAreaById(last.getAreaId(), last.getAccount());
                if (!isPhoneBound()) {
                    this.phoneLoginError.setValue(true);
                    return;
                } else {
                    this.loginSuccess.setValue(true);
                    return;
                }
            }
            setTab(0);
            this.account.setValue(last.getAccount());
            if (!isPasswordSet()) {
                this.accountPasswordError.setValue(true);
            } else {
                this.loginSuccess.setValue(true);
            }
        }
    }

    /**
     * Setting the current tab again does nothing, so the hint is not republished in that case.
     */
    public void setTab(int tab) {
        if (getTabIndex().getValue().intValue() != tab) {
            getTabIndex().setValue(tab);
            getHint().setValue(tab == 0 ? this.accountHint : this.phoneHint);
        }
    }

    public MutableLiveData<Integer> getAreaIndex() {
        return this.areaIndex;
    }

    /**
     * On tab 0 the phone is sent as typed with a null area id and loginType "0". On other tabs the
     * area code is prefixed, for example area code "44" with "7700900123" sends "447700900123" and
     * loginType "1". With no area selected, both the area id and the phone become "".
     */
    public void requestVerifyCode(String phone, String accessToken) {
        String areaid;
        if (!validateAccount(phone)) {
            return;
        }
        String loginType;
        if (getTabIndex().getValue().intValue() == 0) {
            areaid = null;
            loginType = "0";
        } else {
            areaid = getArea() == null ? "" : getArea().getAreaId();
            phone = getArea() == null ? "" : getArea().getAreaCode() + phone;
            loginType = "1";
        }
        // Cancels any earlier countdown so only one timer drives onCountdownTick.
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
        onCountdownStart();
        // ticks once a second and reports the seconds left until 60 have passed
        Observable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            public void onComplete() {
            }

            public void onError(Throwable t) {
            }

            // The first tick is 0, so the seconds left run from 60 down to 0 over 61 ticks; tick
            // 61 cancels the timer.
            public void onNext(Long tick) {
                if (tick.longValue() <= 60) {
                    AccountBaseViewModel.this.onCountdownTick(60 - tick.longValue());
                } else if (AccountBaseViewModel.this.disposable != null) {
                    AccountBaseViewModel.this.disposable.dispose();
                    AccountBaseViewModel.this.disposable = null;
                }
            }

            // Keeping the Disposable here is what lets the countdown be cancelled from outside the
            // observer.
            public void onSubscribe(Disposable d) {
                AccountBaseViewModel.this.disposable = d;
            }
        });
        this.pendingAccount = phone;
        // The check runs on the io scheduler and its result is delivered on the main thread to
        // onLoginSuccess or onLoginError. AutoDispose ties it to the view model's scope, so it is
        // cancelled with that scope rather than through the disposable field.
        AccountRepository.getInstance().checkSubscription(areaid, phone, loginType, accessToken).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(getScopeProvider())).subscribe(this::onLoginSuccess, this::onLoginError);
    }

    /**
     * Searches the area list on the io scheduler for the first entry whose id equals id and emits
     * its index, or -1 when there is none, including when id is null. applyAreaResult then runs on
     * the main thread; errors are ignored.
     */
    protected void selectAreaById(String id, String phone) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            public void subscribe(ObservableEmitter<Integer> emitter) {
                int selected = -1;
                for (int i = 0; i < AccountManager.getInstance().getAreaList().size(); i++) {
                    if (AccountManager.getInstance().getAreaList().get(i).getAreaId().equals(id)) {
                        selected = i;
                        break;
                    }
                }
                emitter.onNext(selected);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(selected -> applyAreaResult(phone, selected), e -> {
                });
    }

    public AccountItem getArea() {
        return this.area;
    }

    public void setArea(AccountItem area) {
        this.area = area;
    }

    /**
     * Without the R flavor flag this is a plain account request. Otherwise the first plan is used,
     * which requires getPlanList() to be non-empty.
     */
    protected LoginParams createLoginRequest(String phone, String pwd) {
        if (!AccountManager.getInstance().isFlavorFlagR()) {
            return createAccountRequest(phone, pwd);
        }
        LoginGuideInfo info =
                AccountManager.getInstance().getPlanList().get(0);
        return createTypedLoginRequest(phone, pwd, info, null);
    }

    protected LoginParams createAccountRequest(String phone, String pwd) {
        int tabIdx = getTabIndex().getValue().intValue();

        String areaId = null;
        LoginType loginType;
        String user;
        if (tabIdx == 0) {
            if (!validateAccountAndPassword(phone, pwd)) {
                return null;
            }
            loginType = phone.contains("@") ? LoginType.EMAIL_LOGIN : LoginType.CARD_LOGIN;
            user = phone;
        } else {
            if (getArea() == null) {
                return null;
            }
            if (!validatePhoneAndCode(phone, pwd)) {
                return null;
            }
            areaId = getArea().getAreaId();
            user = getArea().getAreaCode() + phone;

            loginType = LoginType.PHONE_LOGIN;
        }
        return new LoginParams(Boolean.valueOf(false), user, areaId,
                pwd, loginType);
    }

    /**
     * A null targetType falls back to the plan's first supported account type. When the chosen
     * type is null, the type key defaults to "1" on the account tab and "3" on the phone tab. The
     * plan's bType is passed through unchanged.
     */
    protected LoginParams createTypedLoginRequest(String phone, String pwd,
                                                  LoginGuideInfo info, AccountType targetType) {
        LoginType loginType;
        String type;
        String areaId = null;
        int tabIdx = getTabIndex().getValue().intValue();
        String user = phone;
        if (tabIdx == 0) {
            if (!validateAccountAndPassword(user, pwd)) {
                return null;
            }
            loginType = user.contains("@") ? LoginType.EMAIL_LOGIN : LoginType.CARD_LOGIN;
            if (targetType == null) {
                targetType = info.supportAccountType.get(0);
            }
            type = targetType != null ? targetType.loginKey : "1";
        } else {
            if (getArea() == null) {
                return null;
            }
            if (!validatePhoneAndCode(user, pwd)) {
                return null;
            }
            areaId = getArea().getAreaId();
            user = getArea().getAreaCode() + user;
            loginType = LoginType.PHONE_LOGIN;
            AccountType phoneType = info.phoneType;
            type = phoneType != null ? phoneType.loginKey : "3";
        }
        return new LoginParams(Boolean.valueOf(false), user, areaId,
                pwd, info.bType, loginType, type);
    }

    /**
     * These three hooks are empty here; subclasses receive the login result and the countdown
     * events by overriding them.
     */
    protected void onLoginResult(Resource result) {
    }

    protected void onCountdownStart() {
    }

    protected void onCountdownTick(long tick) {
    }

    /**
     * Only the countdown needs disposing here; the subscription check is handled by AutoDispose.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }

    /**
     * Default false, so restoreLastLogin raises phoneLoginError unless a subclass overrides this.
     */
    protected boolean isPhoneBound() {
        return false;
    }

    protected boolean isPasswordSet() {
        return false;
    }
}
