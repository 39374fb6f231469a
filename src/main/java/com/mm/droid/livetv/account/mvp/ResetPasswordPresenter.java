package com.mm.droid.livetv.account.mvp;

import com.mm.droid.livetv.base.BasePresenter;

/**
 * Reset presenter: requests a verification code, then sets a new password for the email.
 */
public interface ResetPasswordPresenter extends BasePresenter<ResetPasswordView> {
    /**
     * send code to given email
     */
    void sendCode(String email);

    /**
     * reset password of account by email
     */
    void resetPassword(String password, String email, String code);

}
