/*
 * Registers accounts on top of AccountBaseViewModel. It tightens the inherited validators with a
 * 6-to-15-character password rule and routes the inherited countdown and result hooks into its own
 * LiveData. registerAccount validates the input and sends the registration. After that it either
 * logs in at once or stores the credentials in AccountManager, depending on registerDone. The
 * outcome reaches the view through registerResult, as a Resource whose Status tells the cases
 * apart.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.AccountController;
import com.cv.media.c.account.LoginCallback;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.RegisterResponse;
import com.cv.media.account.login.Resource;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.util.StringUtils;

import lib.core.app.base.net.model.Status;
import app.log.Logger;
import com.uber.autodispose.AutoDispose;

import io.reactivex.functions.Consumer;

import java.util.List;

public class RegisterViewModel extends AccountBaseViewModel {
    /* 注册结果 */
    private MutableLiveData<Resource> registerResult = new MutableLiveData<>();
    /* 区号列表 */
    private MutableLiveData<List<LoginGuideInfo>> areaCodes = new MutableLiveData<>();
    /**
     * Latest value passed to onCountdownTick.
     */
    private MutableLiveData<Long> lastSentTime = new MutableLiveData<>();
    /* loading */
    private MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private MutableLiveData<Boolean> registerDone = new MutableLiveData<>(false);
    /*请求验证码结果*/
    private MutableLiveData<Resource> codeResult = new MutableLiveData<>();
    private MutableLiveData<HighlightContent> verifyState = new MutableLiveData<>();
    private MutableLiveData<HighlightContent> resetState = new MutableLiveData<>();

    public RegisterViewModel(Application application) {
        super(application);
    }

    @Override
    protected boolean validatePhoneAndCode(String phoneNum, String password) {
        // The length check runs only after the base check passes, so at most one error flag is
        // raised. A 5-character password, for example, sets phoneLoginError and returns false.
        boolean isValid = super.validatePhoneAndCode(phoneNum, password);
        if (isValid && (password.length() < 6 || password.length() > 15)) {
            getPhoneLoginError().setValue(true);
            isValid = false;
        }
        return isValid;
    }

    @Override
    protected boolean validateAccountAndPassword(String account, String password) {
        // The same 6-to-15 rule applies on the account tab; a 16-character password sets
        // accountPasswordError.
        boolean isValid = super.validateAccountAndPassword(account, password);
        if (isValid && (password.length() < 6 || password.length() > 15)) {
            getAccountPasswordError().setValue(true);
            isValid = false;
        }
        return isValid;
    }

    @Override
    protected void onCountdownTick(long time) {
        setLastSentTime(time);
    }

    @Override
    protected void onCountdownStart() {
        getLoadingState().setValue(true);
    }

    /**
     * The inherited result hook feeds codeResult, so observers of the code request receive this
     * resource.
     */
    @Override
    protected void onLoginResult(Resource resource) {
        getCodeResult().setValue(resource);
    }

    public MutableLiveData<HighlightContent> getResetState() {
        return resetState;
    }

    public MutableLiveData<Boolean> getRegisterDone() {
        return registerDone;
    }

    public MutableLiveData<Resource> getRegisterResult() {
        return registerResult;
    }

    public MutableLiveData<Long> getLastSentTime() {
        return lastSentTime;
    }

    public MutableLiveData<HighlightContent> getVerifyState() {
        return verifyState;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public MutableLiveData<Resource> getCodeResult() {
        return codeResult;
    }

    public void registerAccount(String account, String password, String captcha) {
        // The captcha is checked first, before any account or phone validation.
        if (!validateCode(captcha)) {
            return;
        }

        String phoneNum;
        String regionCode;
        // Tab 0 registers by account name with an empty region code. Any other tab registers by
        // phone and needs a selected area, whose code is put in front of the number: area code
        // "44" with account "7700" gives "447700".
        if (getTabIndex().getValue() == 0) {
            if (!validateAccountAndPassword(account, password)) {
                return;
            }
            phoneNum = account;
            regionCode = "";
        } else {
            if (getArea() == null) {
                return;
            }
            if (!validatePhoneAndCode(account, password)) {
                Logger.error("Register ", "phoneNum or password is inValid!");
                return;
            }
            regionCode = getArea().getAreaId();
            phoneNum = getArea().getAreaCode() + account;
        }

        setLoading(true);
        // These copies exist because phoneNum and regionCode are assigned in branches, and the
        // anonymous Consumer can capture only effectively final locals.
        String fullPhone = phoneNum;
        String fullRegion = regionCode;
        // The password is encrypted with StringUtils.encrypt before sending; the RegisterResponse
        // body itself is ignored.
        AccountRepository.getInstance()
                .registerAccount(regionCode, phoneNum, StringUtils.encrypt(password), captcha)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(getScopeProvider()))
                .subscribe(new Consumer<RegisterResponse>() {
                    @Override
                    public void accept(RegisterResponse ignored) {
                        // With registerDone false, the new account is logged in at once with the
                        // raw account and password. Login success gives SUCCESS; login failure
                        // gives LOADING carrying the throwable.
                        if (!getRegisterDone().getValue()) {
                            AccountController.getInstance()
                                    .login(createLoginRequest(account, password), new LoginCallback() {
                                        @Override
                                        public void onSuccess() {
                                            getRegisterResult().setValue(new Resource(Status.SUCCESS, null, null));
                                            setLoading(false);
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            getRegisterResult().setValue(new Resource(Status.LOADING, null, throwable));
                                            setLoading(false);
                                        }
                                    });
                        } else {
                            // With registerDone true, the combined phone, the password and the
                            // region are stored in AccountManager, and LOADING is reported with no
                            // error.
                            AccountManager.getInstance().setAuthCode(fullPhone);
                            AccountManager.getInstance().setSecondaryAccount(password);
                            AccountManager.getInstance().setRegionCode(fullRegion);
                            getRegisterResult().setValue(new Resource(Status.LOADING, null, null));
                            setLoading(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed registration request is the only case reported as ERROR.
                        setLoading(false);
                        getRegisterResult().setValue(new Resource(Status.ERROR, null, throwable));
                    }
                });
    }

    public void setLastSentTime(Long time) {
        lastSentTime.setValue(time);
    }
}
