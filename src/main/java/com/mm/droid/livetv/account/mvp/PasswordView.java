package com.mm.droid.livetv.account.mvp;

import com.mm.droid.livetv.base.BaseView;

/**
 * Screen side of password reset for the current account.
 */
public interface PasswordView extends BaseView {
    void showLoading();

    void hideLoading();

    void showNetworkError();

    void onPasswordSuccess();

    void showLoginId(String loginId);

    /**
     * Used for local validation errors that are found before any request is sent.
     */
    void showPasswordError(String error);

    void showError(String msg);
}
