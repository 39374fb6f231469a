/*
 * Runs the registration screen. sendCode calls AccountManager.queryPurchase with an email, and
 * register binds an email, password and code through bindAccount; a follow-up login may then
 * finish the flow. Every callback that touches the view returns early once detachView has cleared
 * it. Error messages shaped "code:message" are split so the view gets the message and the code
 * separately. A successful bind either hands credentials to the view or, on onNoLoginKey, logs in
 * with the stored login key or falls back to the login screen.
 */
package com.mm.droid.livetv.account.mvp;

import android.text.TextUtils;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.ActionCallback;
import com.mm.droid.livetv.account2.LoginCallback;
import com.mm.droid.livetv.account2.RegisterCallback;

import java.io.IOException;

public class RegisterPresenterImpl implements RegisterPresenter {
    private RegisterView view;

    @Override
    public void sendCode(final String email) {
        // Every callback here calls hideLoading, but nothing in this method shows the indicator,
        // so showing it is left to the caller.
        AccountManager.getInstance().queryPurchase(email, new ActionCallback() {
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
                        // When the split leaves one piece, as with "E40:" whose trailing empty
                        // part is dropped, the full text stays as the message and the code stays
                        // empty.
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
    public void register(final String email, final String pwd, final String code) {
        // Of these callbacks, only onError calls hideLoading. onSuccess and onNoLoginKey leave the
        // indicator to the view or to the follow-up login.
        AccountManager.getInstance().bindAccount(
                email,
                pwd,
                code,
                new RegisterCallback() {
                    @Override
                    public void onSuccess(String email, String password) {
                        // Skipped if the view is detached before the result comes back.
                        if (view == null) {
                            return;
                        }
                        // The email and password shown come from the callback's own parameters,
                        // which hide register's email argument inside this method.
                        view.showRegisteredAccount(email, password);
                    }

                    @Override
                    public void onNoLoginKey() {
                        // Runs even when no view is attached, and requires getAccountInfo to
                        // return an account. A non-empty stored key starts a login using the email
                        // that was passed to register.
                        String loginKey = AccountManager.getInstance().getAccountInfo().getLoginKey();
                        if (!TextUtils.isEmpty(loginKey)) {
                            loginAfterRegister(email, loginKey);
                        } else if (view != null) {
                            view.navigateToLogin();
                        }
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
                            // Same "code:message" split as in sendCode: for example, "E40:Taken"
                            // shows "Taken" with code "E40".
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

    /**
     * Logs in with the registered email and the stored key. Both onSuccess and onError send the
     * user to the login screen, so a failed login shows no error here. Only onComplete reports
     * registration success.
     */
    public void loginAfterRegister(String email, String loginKey) {
        AccountManager.getInstance().login(email, loginKey, new LoginCallback() {
            @Override
            public void onSuccess(String result) {
                // Skipped if the view has been detached.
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
                view.onRegisterSuccess();
            }
        });
    }

    @Override
    public void attachView(RegisterView view) {
        this.view = view;
    }
}
