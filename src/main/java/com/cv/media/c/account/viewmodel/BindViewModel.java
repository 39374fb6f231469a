/*
 * Binds the current login to an email, card or phone account, building on the shared login form
 * state. submitBind validates the form and then either logs in directly through AccountController,
 * rejects a card target, or calls bindAccount first and logs in only after it succeeds.
 * bindCallback handles every login outcome here. On an ActivationException it calls fetchSessions,
 * which sends device sessions and retries the stored login with the same callback. Other failures
 * go through showError, which maps error codes onto needRelogin, errorMessage or bindResult.
 * onResume refills the form from a pending auth code kept by AccountManager and then clears it.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.AccountController;
import com.cv.media.c.account.LoginCallback;
import com.cv.media.c.account.LoginType;
import com.cv.media.module.account.exception.ActivationException;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.Resource;
import com.cv.media.account.login.SubAccount;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.crypto.Md5Utils;

import app.net.error2.ErrorMessages;
import app.net.model.BaseResponse;
import lib.core.app.base.net.model.Status;

import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class BindViewModel extends AccountBaseViewModel {
    private MutableLiveData<Boolean> cardLogin = new MutableLiveData();
    private MutableLiveData<Boolean> hasSession = new MutableLiveData(false);
    private MutableLiveData<String> errorMessage = new MutableLiveData();
    private MutableLiveData<String> pendingText = new MutableLiveData();
    private MutableLiveData<Boolean> needRelogin = new MutableLiveData();
    private MutableLiveData<Resource<String>> bindResult = new MutableLiveData();
    private MutableLiveData<HighlightContent> bindState = new MutableLiveData();
    private MutableLiveData<String> transientMessage = new MutableLiveData();
    /**
     * Shared by every login call in this class. On success it clears the binding flag and reports
     * loginId as the result data.
     */
    private LoginCallback bindCallback = new LoginCallback() {
        public void onSuccess() {
            AccountManager.getInstance().setAccountBinding(false);
            BindViewModel.this.bindResult.setValue(new Resource(Status.SUCCESS,
                    BindViewModel.this.loginId, null));
            BindViewModel.this.setLoading(Boolean.valueOf(false));
        }

        // An ActivationException leaves loading on and the binding flag set, and retries through
        // fetchSessions.
        public void onFailure(Throwable e) {
            if ((e instanceof ActivationException)) {
                BindViewModel.this.fetchSessions();
            } else {
                AccountManager.getInstance().setAccountBinding(false);
                BindViewModel.this.showError(e);
                BindViewModel.this.setLoading(Boolean.valueOf(false));
            }
        }
    };
    /**
     * Account of the stored login request, captured at the start of submitBind.
     */
    private String lastAccount = "";
    private Context appContext;
    /**
     * The full id from the last submitBind, with the area code prefixed on the phone path.
     */
    private String loginId;

    public BindViewModel(Application application) {
        super(application);
        this.appContext = application.getApplicationContext();
        initBindState();
    }

    // sends the client sessions of the known devices, then retries the stored login
    private void fetchSessions() {
        // Uses at most getSessionLimit() devices and joins their sessions with a trailing comma,
        // for example "s1,s2,". The account id and type come from the last device in that range.
        // With a null or empty list no request is made.
        StringBuilder sessions = new StringBuilder();
        List<SubAccount> devices = AccountManager.getInstance().getDeviceList();
        if ((devices != null) && (devices.size() != 0)) {
            long accountId = -1;
            int type = -1;
            for (int i = 0; i < Math.min(AccountManager.getInstance().getSessionLimit(), devices.size()); i++) {
                SubAccount device = devices.get(i);
                sessions.append(device.getClientSession());
                sessions.append(",");
                accountId = device.getAccountId();
                type = device.getAccountType();
            }
            AccountRepository.getInstance().queryByIdAndType(
                    sessions.toString(), accountId, type).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSessionsLoaded, this::onSessionsFailed);
        }
    }

    /**
     * cardLogin is true only when the stored login type is CARD_LOGIN. The screen starts on tab 2,
     * which setTab treats as a phone-hint tab.
     */
    private void initBindState() {
        this.cardLogin.setValue(
                AccountManager.getInstance().getLoginType() ==
                        LoginType.CARD_LOGIN);
        this.transientMessage.setValue(null);
        setTab(2);
    }

    /**
     * The binding flag is set before the login, and bindCallback clears it; the bind response
     * itself is not used.
     */
    private void bindAfterCheck(String phone, String pwd, BaseResponse response) {
        AccountManager.getInstance().setAccountBinding(true);
        AccountController.getInstance().login(createLoginRequest
                (phone, pwd), this.bindCallback);
    }

    private void onBindFailed(Throwable t) {
        setLoading(Boolean.valueOf(false));
        showError(t);
    }

    private void onSessionsLoaded(BaseResponse response) {
        AccountController.getInstance().login(AccountManager
                .getInstance().getLoginRequest(), this.bindCallback);
    }

    private void onSessionsFailed(Throwable t) {
        setLoading(Boolean.valueOf(false));
        showError(t);
    }

    /**
     * Codes not listed in the switch are reported through bindResult as an ERROR whose data is the
     * built message text.
     */
    private void showError(Throwable t) {
        int code = ErrorMessages.getErrorCode(t);
        switch (code) {
            case 20001:
            case 20004:
            case 20102:
            case 20602:
                needRelogin.setValue(true);
                break;
            case 201030:
            case 201032:
                errorMessage.setValue(ErrorMessages.getErrorText(t));
                break;
            default:
                bindResult.setValue(new Resource<>(Status.ERROR,
                        ErrorMessages.buildErrorMessage(t, appContext), null));
                break;
        }
    }

    /**
     * On tab 0 the input is an account or email. Any other tab, including 2, takes the phone path.
     * The id sent is the area code plus the number.
     */
    public void submitBind(String phone, String pwd) {
        String id;
        LoginType type;
        if (AccountManager.getInstance().getLoginRequest() != null) {
            lastAccount = AccountManager.getInstance().getLoginRequest().getAccount();
        }
        if (this.getTabIndex().getValue() == 0) {
            if (!this.validateAccountAndPassword(phone, pwd)) {
                return;
            }
            id = phone;
            type = phone.contains("@") ? LoginType.EMAIL_LOGIN : LoginType.CARD_LOGIN;
        } else {
            if (this.getArea() == null) {
                return;
            }
            if (!this.validatePhoneAndCode(phone, pwd)) {
                return;
            }
            id = this.getArea().getAreaCode() + phone;
            type = LoginType.PHONE_LOGIN;
        }
        this.loginId = id;
        // The LoginType ordinal is the type value sent to bindAccount, and the password is
        // MD5-hashed before it is sent.
        int ts = type.ordinal();
        setLoading(Boolean.TRUE);
        // A user who is not card-logged-in and not third-party logs in directly. Otherwise the
        // target is bound first, and a card target is refused.
        if (!(this.getCardLogin().getValue()) && !(AccountManager.getInstance().isThirdLogin())) {
            AccountController.getInstance().login(createLoginRequest(phone, pwd), bindCallback);
        } else if (type == LoginType.CARD_LOGIN) {
            // a card account can only be bound to an email or phone account
            setLoading(Boolean.FALSE);
            showError(new RuntimeException("you can only bind to email or phone number!"));
        } else {
            AccountRepository.getInstance()
                    .bindAccount(id, Md5Utils.md5(pwd), ts).
                    subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(getScopeProvider())).subscribe(response -> bindAfterCheck(phone, pwd, response), this::onBindFailed);
        }
    }

    /**
     * With the Y flavor flag, Back on any tab other than 2 returns to tab 2 and consumes the
     * press. Tab 2 or no tab defers to the parent.
     */
    @Override
    public boolean onBackPressed() {
        if (AccountManager.getInstance().isFlavorFlagY()) {
            if ((this.getTabIndex().getValue() == null) ||
                    (this.getTabIndex().getValue() == 2)) {
                return super.onBackPressed();
            }
            setTab(2);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    public String getLastAccount() {
        return lastAccount;
    }

    public MutableLiveData<HighlightContent> getBindState() {
        return this.bindState;
    }

    public MutableLiveData<Resource<String>> getBindResult() {
        return this.bindResult;
    }

    public MutableLiveData<Boolean> getHasSession() {
        return hasSession;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<Boolean> getNeedRelogin() {
        return needRelogin;
    }

    public MutableLiveData<Boolean> getCardLogin() {
        return cardLogin;
    }

    /**
     * Clears the transient message before checking for a pending bind on each resume.
     */
    @Override
    public void onResume() {
        getTransientMessage().setValue(null);
        loadPendingBind();
    }

    public MutableLiveData<String> getTransientMessage() {
        return transientMessage;
    }

    /**
     * Consumes a pending bind once. A region code selects the phone tab, and the number is matched
     * to its area asynchronously. Without one the account tab is filled. All three AccountManager
     * values are then cleared, so a later resume does nothing.
     */
    protected void loadPendingBind() {
        String id = AccountManager.getInstance().getAuthCode();
        if (!TextUtils.isEmpty(id)) {
            getHasSession().setValue(true);
            String areaId = AccountManager.getInstance().getRegionCode();
            if (!TextUtils.isEmpty(areaId)) {
                setTab(1);
                // selectAreaById strips the found area's code from id before publishing the phone
                // number.
                selectAreaById(areaId, id);
                getCodeText().setValue(AccountManager.getInstance().getSecondaryAccount());
            } else {
                setTab(0);
                getAccount().setValue(id);
                getAreaText().setValue(AccountManager.getInstance().getSecondaryAccount());
            }
            AccountManager.getInstance().setAuthCode(null);
            AccountManager.getInstance().setSecondaryAccount(null);
            AccountManager.getInstance().setRegionCode(null);
        }
    }
}
