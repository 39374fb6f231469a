package com.mm.droid.livetv.account.mvp;

import com.mm.droid.livetv.base.BasePresenter;

/**
 * Register presenter: requests a verification code, then binds the email account.
 */
public interface RegisterPresenter extends BasePresenter<RegisterView> {
    /**
     * send code to given email
     */
    void sendCode(String email);

    /**
     * register account by email
     */
    void register(String email, String password, String code);


}
