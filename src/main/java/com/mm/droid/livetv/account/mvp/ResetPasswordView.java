/*
 * Screen contract for password reset: loading, errors with codes, code sent, the reset
 * credentials, navigation to login, and completion.
 */
package com.mm.droid.livetv.account.mvp;

import com.mm.droid.livetv.base.BaseView;

public interface ResetPasswordView extends BaseView<ResetPasswordPresenter> {

    void hideLoading();

    void showNetworkError();

    void showResetResult(String loginId, String userPwd);

    void navigateToLogin();

    void onResetSuccess();


    void onCodeSent();

    void showError(String error, String code);
}
