/*
 * Contract for a login presenter: log in with an id and key, or prefill the form from the stored
 * account.
 */
package com.mm.droid.livetv.account.mvp;

import android.content.Context;

import com.mm.droid.livetv.base.BasePresenter;

public interface LoginPresenter extends BasePresenter<LoginView> {
    void login(Context context, String loginId, String loginKey);

    void loginWithSavedAccount();
}
