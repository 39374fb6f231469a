/*
 * Screen contract for registration: loading, errors with codes, code sent, the new account's
 * credentials, navigation to login, and success.
 */
package com.mm.droid.livetv.account.mvp;

import com.mm.droid.livetv.base.BaseView;

public interface RegisterView extends BaseView<RegisterPresenter> {

    void hideLoading();

    void showNetworkError();

    void onRegisterSuccess();

    void showRegisteredAccount(String loginId, String userPwd);

    void navigateToLogin();

    void onCodeSent();

    void showError(String error, String code);
}
