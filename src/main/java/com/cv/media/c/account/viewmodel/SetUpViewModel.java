/*
 * Builds the startup screen state from the login config cached in AccountManager. On construction
 * it shows the version name as the title and applies any cached result right away. If there is no
 * result yet, it shows loading and starts a login with null params. After either login outcome,
 * refreshResult reads the config again and either clears the error flag or sends the error to one
 * of five exception-specific event LiveDatas, with a generic error and message as the fallback.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.LoginCallback;
import com.cv.media.module.account.exception.AccountException;
import com.cv.media.module.account.exception.ActivationException;
import com.cv.media.module.account.exception.NetworkException;
import com.cv.media.module.account.exception.SessionException;
import com.cv.media.module.account.exception.TokenException;
import com.cv.media.account.login.OperationResult;
import com.cv.media.lib.common_utils.util.AppInfo;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.net.error2.ErrorMessages;

public class SetUpViewModel extends BaseViewModel {
    private MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorMessageLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> sessionExceptionLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> tokenExceptionLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> accountExceptionLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> activationExceptionLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> networkExceptionLiveData = new MutableLiveData<>();

    /**
     * The application context, not an activity context, is kept and used only to resolve generic
     * error messages.
     */
    private Context context;

    public SetUpViewModel(Application application) {
        super(application);
        context = application.getApplicationContext();
        init();
    }

    /**
     * Only the first matching exception type sets its flag. The fallback branch is the only one
     * that also sets a message text.
     */
    private void handleError(Throwable e) {
        if (e instanceof SessionException) {
            sessionExceptionLiveData.setValue(true);
        } else if (e instanceof TokenException) {
            tokenExceptionLiveData.setValue(true);
        } else if (e instanceof AccountException) {
            accountExceptionLiveData.setValue(true);
        } else if (e instanceof ActivationException) {
            activationExceptionLiveData.setValue(true);
        } else if (e instanceof NetworkException) {
            networkExceptionLiveData.setValue(true);
        } else {
            errorLiveData.setValue(true);
            errorMessageLiveData.setValue(ErrorMessages.getErrorMessage(e, context));
        }
    }

    private void init() {
        OperationResult result = AccountManager.getInstance().getLoginConfig();

        // Loading is shown only when no cached result exists, which is the same case that starts
        // refresh below.
        setLoading(!result.isHasResult());

        refreshResult();
        titleLiveData.setValue(AppInfo.getVersionName());

        if (!result.isHasResult()) {
            refresh();
        }
    }

    private void refreshResult() {
        OperationResult result = AccountManager.getInstance().getLoginConfig();

        // With no result yet, nothing is changed. A success sets the flag exposed by getLoginState
        // to false, meaning no error.
        if (result.isHasResult()) {
            if (result.isSuccess()) {
                errorLiveData.setValue(false);
                return;
            }

            handleError(result.getError());
        }
    }

    /**
     * The getters expose the exception flags under page-event names: the account exception maps to
     * the sub-account page, the session exception to the login page, the token exception to the
     * active page, the activation exception to the session-over-limit event, and the network
     * exception to the third-login parameter event.
     */
    public MutableLiveData<Boolean> getSubAccountPageEvent() {
        return accountExceptionLiveData;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessageLiveData;
    }

    public MutableLiveData<Boolean> getLoginPageEvent() {
        return sessionExceptionLiveData;
    }

    public MutableLiveData<Boolean> getActivePageEvent() {
        return tokenExceptionLiveData;
    }

    public MutableLiveData<Boolean> getLoginState() {
        return errorLiveData;
    }

    public MutableLiveData<Boolean> getSessionOverLimitEvent() {
        return activationExceptionLiveData;
    }

    public MutableLiveData<Boolean> getThirdLoginParamErrorEvent() {
        return networkExceptionLiveData;
    }

    public MutableLiveData<String> getTitle() {
        return titleLiveData;
    }

    /**
     * Both callbacks ignore their own outcome and re-read the cached config, so the error passed
     * to onFailure is never used directly.
     */
    public void refresh() {
        setLoading(true);
        AccountManager.getInstance().login(null, new LoginCallback() {
            @Override
            public void onSuccess() {
                setLoading(false);
                refreshResult();
            }

            @Override
            public void onFailure(Throwable e) {
                setLoading(false);
                refreshResult();
            }
        });
    }

    public void setErrorMessage(String errorMessage) {
        errorMessageLiveData.setValue(errorMessage);
    }
}
