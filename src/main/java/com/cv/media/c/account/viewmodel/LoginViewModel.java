/*
 * Drives the login form. submitLogin turns the typed account and password into LoginParams through
 * the base model, locks the form and hands the request to AccountManager. The callback then
 * unlocks the form and posts the outcome to separate LiveData for the result, the error prompt and
 * the reset-password offer. failedLogins counts failures in a row across submissions, and any
 * success clears it.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.AccountItem;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.Resource;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.LoginCallback;

/**
 * Login screen state. Tab 0 is the email/card form and tab 1 the phone form; the tab view reads the
 * fields of the base model through the getters below.
 */
public class LoginViewModel extends AccountBaseViewModel {
    /**
     * Failed attempts in a row after which the screen offers to reset the password.
     */
    private static final int MAX_FAILED_LOGINS = 3;

    private final MutableLiveData<Resource> loginResultLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> loginPromptLiveData = new MutableLiveData<>();
    /**
     * Starts false, so the reset-password offer stays hidden until enough failures have been
     * posted.
     */
    private final MutableLiveData<Boolean> loginFailedLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<HighlightContent> highlightLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> inputEnabled = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> contentVisible = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> passwordVisible = new MutableLiveData<>(true);
    /**
     * Example: three failures in a row give 1, 2, 3, and the third posts true to
     * loginFailedLiveData; a success in between sets the count back to 0.
     */
    private int failedLogins;

    public LoginViewModel(Application application) {
        super(application);
        // Runs at construction, so the form opens with whatever the base model restores.
        restoreLastLogin();
    }

    public MutableLiveData<Resource> getLoginResultLiveData() {
        return loginResultLiveData;
    }

    public MutableLiveData<String> getLoginPromptLiveData() {
        return loginPromptLiveData;
    }

    public MutableLiveData<Boolean> getLoginFailedLiveData() {
        return loginFailedLiveData;
    }

    public MutableLiveData<HighlightContent> getHighlightLiveData() {
        return highlightLiveData;
    }

    public LiveData<HighlightContent> getHighlightContent() {
        return highlightLiveData;
    }

    public LiveData<Boolean> getInputEnabled() {
        return inputEnabled;
    }

    public LiveData<Boolean> getContentVisible() {
        return contentVisible;
    }

    public LiveData<Boolean> getPasswordVisible() {
        return passwordVisible;
    }

    /**
     * These view-facing names map onto the base model's fields: getEmail is the account text,
     * getSecondaryText the phone number, getSpinnerSelection the area index and getLoginType the
     * tab index.
     */
    public LiveData<String> getEmail() {
        return getAccount();
    }

    public LiveData<String> getSecondaryText() {
        return getPhoneNumber();
    }

    public LiveData<Integer> getSpinnerSelection() {
        return getAreaIndex();
    }

    public LiveData<Integer> getLoginType() {
        return getTabIndex();
    }

    /**
     * getPasswordInvalid reads the account password error flag and getEmailInvalid the phone login
     * error flag, both from the base model.
     */
    public LiveData<Boolean> getPasswordInvalid() {
        return getAccountPasswordError();
    }

    public LiveData<Boolean> getEmailInvalid() {
        return getPhoneLoginError();
    }

    public void selectArea(AccountItem area) {
        setArea(area);
    }

    /**
     * Nothing is sent when the input is rejected; the form stays disabled while the request runs.
     */
    public void submitLogin(String account, String password) {
        LoginParams params = createLoginRequest(account, password);
        if (params == null) {
            return;
        }

        // These setValue calls need the main thread; the callbacks use postValue, so they may
        // arrive on any thread.
        setLoading(true);
        inputEnabled.setValue(false);
        AccountManager.getInstance().login(params, new LoginCallback() {
            @Override
            public void onSuccess() {
                failedLogins = 0;
                setLoading(false);
                inputEnabled.postValue(true);
                loginResultLiveData.postValue(Resource.success(null));
            }

            @Override
            public void onFailure(Throwable t) {
                failedLogins++;
                setLoading(false);
                inputEnabled.postValue(true);
                // A failure with no message keeps the previous prompt; only the failed flag and
                // the result are posted.
                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    loginPromptLiveData.postValue(t.getMessage());
                }
                loginFailedLiveData.postValue(failedLogins >= MAX_FAILED_LOGINS);
                loginResultLiveData.postValue(Resource.error(t, null));
            }
        });
    }
}
