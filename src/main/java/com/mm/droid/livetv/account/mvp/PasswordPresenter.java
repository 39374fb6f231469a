/*
 * Checks a new password pair locally, then asks AccountManager to reset the password and reports
 * the outcome to the attached view. It can also show the current login id. Both checks run before
 * any request, so an empty or mismatched pair never leads to a resetPassword call. resetPassword
 * and loadLoginId use the view without a null check, so a view must be attached first. The async
 * callbacks return quietly once detachView has cleared it.
 */
package com.mm.droid.livetv.account.mvp;

import android.text.TextUtils;

import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.LoginCallback;
import com.mm.droid.livetv.base.BasePresenter;
import com.mm.droid.livetv.util.ResourceUtils;

import java.io.IOException;

public class PasswordPresenter implements BasePresenter {

    private PasswordView view;

    public void resetPassword(final String loginId, String password, String retryPassword) {
        // Empty means null or zero length. A password made only of spaces passes this check.
        if (TextUtils.isEmpty(password)) {
            view.showPasswordError(ResourceUtils.getString(ResourceIds2.acct_password_empty));
            return;
        }
        // The comparison is exact and case-sensitive. A null retryPassword never matches, because
        // password is known to be non-empty here.
        if (!password.equals(retryPassword)) {
            view.showPasswordError(ResourceUtils.getString(ResourceIds2.acct_two_password_not_match));
            return;
        }

        view.showLoading();

        AccountManager.getInstance().resetPassword(
                loginId,
                password,
                new LoginCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // The success text is shown as a message. Only onComplete moves the screen
                        // on, through onPasswordSuccess.
                        view.showError(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // An IOException gets the network-error display. Any other error shows its
                        // raw message.
                        if (e instanceof IOException) {
                            view.showNetworkError();
                        } else {
                            view.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.onPasswordSuccess();
                    }
                });
    }


    @Override
    public void detachView() {
        view = null;
    }

    public void loadLoginId() {
        // Reads the id from the stored account info, so getAccountInfo must return an account when
        // this is called.
        view.showLoginId(AccountManager.getInstance().getAccountInfo().getLoginId());
    }

    public void attachView(PasswordView resetPasswordView) {
        this.view = resetPasswordView;
    }

}
