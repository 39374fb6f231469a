/*
 * Drives the login screen. It forwards credentials to the shared AccountManager, turns its
 * callbacks into view calls, and can prefill the form from the stored account. attachView sets the
 * view and detachView clears it. Every callback checks for null first, because a result can arrive
 * after the screen is gone. login and loginWithSavedAccount use the view without that check, so a
 * view must be attached before either is called.
 */
package com.mm.droid.livetv.account.mvp;

import android.content.Context;

import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.LoginCallback;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.exception.ValidationException;
import com.mm.droid.livetv.model.Account;
import com.mm.droid.livetv.util.ResourceUtils;

import java.io.IOException;

import logging.Logger;

public class LoginPresenterImpl implements LoginPresenter {
    private LoginView view;

    @Override
    public void login(Context context, String loginId, String loginKey) {
        view.showLoading();
        // Each callback below hides the loading indicator that was turned on just above.
        AccountManager.getInstance().login(loginId, loginKey, new LoginCallback() {
            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    Logger.debug(" login view = null");
                    return;
                }
                view.hideLoading();
                // The returned text is shown as a message. The screen moves on only in onComplete,
                // through onLoginSuccess.
                view.showError(result);
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    Logger.debug(" login view = null");
                    return;
                }
                view.hideLoading();
                Logger.error(e, "Auth error:%s", e.getMessage());
                if (e instanceof IOException) {
                    view.showNetworkError();
                } else if (e instanceof ValidationException) {
                    view.showError(e.getMessage());
                    AccountManager.getInstance().getAccountInfo().setLoginInfoValid(false);
                } else if (e instanceof AppRuntimeException) {
                    String des = ResourceUtils.getString(ResourceIds2.auth_fail_title) + "[" + e.getMessage() + "]";
                    view.showError(e.getMessage());
                    Logger.warn("BusinessException[%s]", des);
                } else {
                    String des = ResourceUtils.getString(ResourceIds2.auth_fail_title) + "[" + e.getMessage() + "]";
                    view.showError(e.getMessage());
                    Logger.error(e, "login failed[%s]", des);
                }
            }

            @Override
            public void onComplete() {
                if (view == null) {
                    Logger.debug(" login view = null");
                    return;
                }
                view.hideLoading();
                view.onLoginSuccess();
            }
        });
    }

    @Override
    public void loginWithSavedAccount() {
        Account account = AccountManager.getInstance().getAccountInfo();
        // With no stored account, the form fields are left as they are.
        if (account != null) {
            view.fillAccount(account.getEmail(), account.getLoginKey());
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(LoginView view) {
        this.view = view;
    }
}
