/*
 * Runs the password-reset form. submitReset checks the code, then checks the account or phone
 * input for the current tab, and sends the reset with the encrypted password. When the reset
 * succeeds it logs in with the same id and password through requestReset. The reset and login
 * outcome goes to resultLiveData. Login results that the base class passes to onLoginResult go to
 * the secondary LiveData instead, and countdown ticks go to countdownLiveData.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.LoginCallback;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.Resource;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.lib.common_utils.util.StringUtils;

import app.net.model.BaseResponse;
import lib.core.app.base.net.model.Status;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ResetViewModel extends AccountBaseViewModel {
    private MutableLiveData<Resource> resultLiveData = new MutableLiveData<>();
    private MutableLiveData<Resource> secondaryResultLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private MutableLiveData<HighlightContent> highlightLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> countdownLiveData = new MutableLiveData<>();

    public ResetViewModel(Application context) {
        super(context);
        init();
    }

    private void init() {
        restoreLastLogin();
    }

    /**
     * The reset response is not read. Login params come from the raw id and password the user
     * typed, so on the phone tab the id here has no area-code prefix, unlike the account sent to
     * the reset call.
     */
    private void requestReset(String id, String password, BaseResponse response) {
        LoginParams params = createLoginRequest(id, password);
        AccountManager.getInstance().login(params, new LoginCallback() {
            @Override
            public void onSuccess() {
                getResultLiveData().setValue(new Resource<>(Status.SUCCESS, null, null));
                setLoading(false);
            }

            @Override
            public void onFailure(Throwable e) {
                // a failed login after the reset is reported with the LOADING status
                getResultLiveData().setValue(new Resource<>(Status.LOADING, null, e));
                setLoading(false);
            }
        });
    }

    /**
     * Only a failed reset request reaches this method and is reported as ERROR; a failed follow-up
     * login is reported from requestReset instead.
     */
    private void handleError(Throwable e) {
        getResultLiveData().setValue(new Resource<>(Status.ERROR, null, e));
        setLoading(false);
    }

    @Override
    protected boolean validateAccountAndPassword(String id, String password) {
        boolean b = super.validateAccountAndPassword(id, password);
        if (b) {
            // The length check runs only after the base checks pass, so each call raises at most
            // one error flag. The allowed range is 6 to 15 inclusive: 5 characters fails and 15
            // passes.
            if (password.length() < 6 || password.length() > 15) {
                getAccountPasswordError().setValue(true);
                b = false;
            }
        }
        return b;
    }

    @Override
    protected boolean validatePhoneAndCode(String id, String password) {
        boolean b = super.validatePhoneAndCode(id, password);
        if (b) {
            // Same 6 to 15 range as the account path, but a failure here raises the phone login
            // error flag.
            if (password.length() < 6 || password.length() > 15) {
                getPhoneLoginError().setValue(true);
                b = false;
            }
        }
        return b;
    }

    @Override
    protected void onCountdownTick(long interval) {
        setCountdown(interval);
    }

    /**
     * When the code request starts, the loading LiveData is set to true; this is that LiveData,
     * not the one driven by setLoading.
     */
    @Override
    protected void onCountdownStart() {
        getLoadingLiveData().setValue(true);
    }

    @Override
    protected void onLoginResult(Resource result) {
        getSecondaryResultLiveData().setValue(result);
    }

    public MutableLiveData<HighlightContent> getHighlightLiveData() {
        return highlightLiveData;
    }

    public MutableLiveData<Resource> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<Long> getCountdownLiveData() {
        return countdownLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Resource> getSecondaryResultLiveData() {
        return secondaryResultLiveData;
    }

    public void submitReset(String id, String password, String code) {
        if (!validateCode(code)) {
            return;
        }

        // Tab 0 is the account path; any other index takes the phone path.
        int type = getTabIndex().getValue();

        String account;
        if (type == 0) {
            if (!validateAccountAndPassword(id, password)) {
                return;
            }

            account = id;
        } else {
            // Without a selected area the method returns silently and raises no error flag.
            if (getArea() == null) {
                return;
            }

            if (!validatePhoneAndCode(id, password)) {
                return;
            }

            // The area code and number are joined as strings, so an area code "44" and id "7700"
            // give the account "447700".
            account = getArea().getAreaCode() + id;
        }

        // Loading stays true through both the reset request and the login that follows. It is
        // cleared only in handleError or in the login callbacks.
        setLoading(true);
        // The request runs on the io scheduler and results come back on the main thread, where
        // LiveData.setValue must be called. AutoDispose ends the subscription when the scope
        // provider's scope ends.
        AccountRepository.getInstance()
                .resetPassword(account, StringUtils.encrypt(password), code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(getScopeProvider()))
                .subscribe(response -> requestReset(id, password, response),
                        e -> handleError(e));
    }

    public void setCountdown(Long count) {
        countdownLiveData.setValue(count);
    }
}
