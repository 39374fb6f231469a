/*
 * Screen contract for login: loading state, network and message errors, success, and filling in
 * the id and key fields.
 */
package com.mm.droid.livetv.account.mvp;

import com.mm.droid.livetv.base.BaseView;

public interface LoginView extends BaseView<LoginPresenter> {

    void showLoading();

    void hideLoading();

    void showNetworkError();

    void onLoginSuccess();

    void showError(String msg);

    void fillAccount(String loginId, String loginPwd);
}
