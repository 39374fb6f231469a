/*
 * Screen contract for applying for an account: loading state, network and message errors, and the
 * resulting account.
 */
package com.mm.droid.livetv.account.mvp;

import com.mm.droid.livetv.base.BaseView;

public interface ApplyAccountView extends BaseView {
    void showLoading();

    void hideLoading();

    void showNetworkError();

    void showError(String msg);


    void showAccount(String account);

}
