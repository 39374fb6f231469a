/*
 * Runs the forgotten-password screen. sendCode calls AccountManager.requestCode with an email, and
 * resetPassword sends the email, new password and code through sendActivation; a follow-up login
 * may then finish the flow. Every callback that touches the view returns early once detachView has
 * cleared it. Errors shaped "code:message" are split so the view shows the message and the code
 * apart. A successful reset either hands credentials to the view for display or, on onNoLoginKey,
 * logs in with the stored login key or falls back to the login screen.
 */
package com.mm.droid.livetv.account.mvp;

import android.text.TextUtils;

import com.mm.droid.livetv.account2.ActionCallback;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.LoginCallback;
import com.mm.droid.livetv.account2.ResetCallback;

import java.io.IOException;

public class ResetPasswordPresenterImpl implements ResetPasswordPresenter {
    private ResetPasswordView view;

    @Override
    public void sendCode(final String email) {
        // The callbacks call hideLoading, but nothing here shows the indicator, so showing it is
        // left to the caller.
        AccountManager.getInstance().requestCode(email, new ActionCallback() {
            @Override
            public void onSuccess() {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.onCodeSent();
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                if (e instanceof IOException) {
                    view.showNetworkError();
                } else {
                    String msg = e.getMessage();
                    String code = "";
                    // message format: "code:message"
                    if (!TextUtils.isEmpty(msg) && msg.contains(":")) {
                        String[] contents = msg.split(":");
                        // "R7:" splits into a single piece, so the whole text stays as the message
                        // and the code stays empty.
                        if (contents.length > 1) {
                            code = contents[0];
                            msg = contents[1];
                        }
                    } else {
                        msg = "";
                    }
                    view.showError(msg, code);
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showError(msg, code);
            }


        });
    }

    @Override
    public void resetPassword(final String newPassword, final String email, final String code) {
        AccountManager.getInstance().sendActivation(
                email,
                newPassword,
                code,
                new ResetCallback() {
                    @Override
                    public void onSuccess(String email, String userPwd) {
                        if (view == null) {
                            return;
                        }
                        // The displayed email and userPwd are the callback's own parameters, which
                        // hide resetPassword's email argument inside this method.
                        view.showResetResult(email, userPwd);
                    }

                    @Override
                    public void onNoLoginKey() {
                        // Runs even when no view is attached, and requires getAccountInfo to
                        // return an account. A non-empty stored key starts a login using the email
                        // passed to resetPassword.
                        String loginKey = AccountManager.getInstance().getAccountInfo().getLoginKey();
                        if (!TextUtils.isEmpty(loginKey)) {
                            loginAfterReset(email, loginKey);
                        } else if (view != null) {
                            view.navigateToLogin();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            return;
                        }

                        // Only onError hides loading among these callbacks. onSuccess and
                        // onNoLoginKey do not.
                        view.hideLoading();
                        if (e instanceof IOException) {
                            view.showNetworkError();
                        } else {
                            String msg = e.getMessage();
                            String code = "";
                            // message format: "code:message"
                            if (!TextUtils.isEmpty(msg) && msg.contains(":")) {
                                String[] contents = msg.split(":");
                                if (contents.length > 1) {
                                    code = contents[0];
                                    msg = contents[1];
                                }
                            } else {
                                msg = "";
                            }
                            view.showError(msg, code);
                        }
                    }
                }
        );
    }


    @Override
    public void detachView() {
        view = null;
    }

    public void loginAfterReset(String email, String loginKey) {
        // Both a successful result and an error route the user to the login screen. Only
        // onComplete reports the reset as done.
        AccountManager.getInstance().login(email, loginKey, new LoginCallback() {
            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                view.navigateToLogin();
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }
                view.navigateToLogin();
            }

            @Override
            public void onComplete() {
                if (view == null) {
                    return;
                }
                view.onResetSuccess();
            }
        });
    }

    @Override
    public void attachView(ResetPasswordView view) {
        this.view = view;
    }
}
