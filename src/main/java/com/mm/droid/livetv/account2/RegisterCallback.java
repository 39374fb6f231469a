/*
 * onSuccess() reads the stored account from AccountManager and routes the result: a missing
 * account or an empty login key goes to onNoLoginKey; otherwise the email and key go to
 * onSuccess(email, password). A failure wraps its message in an Exception for onError, and errCode
 * is dropped.
 */
package com.mm.droid.livetv.account2;

import android.text.TextUtils;

import com.mm.droid.livetv.model.Account;

/**
 * Result of an account registration. On success the stored account holds the email and login
 * key; without a key the caller has to ask for it.
 */
public abstract class RegisterCallback {

    public void onSuccess() {
        Account account = AccountManager.getInstance().getAccountInfo();
        if (account == null || TextUtils.isEmpty(account.getLoginKey())) {
            onNoLoginKey();
        } else {
            onSuccess(account.getEmail(), account.getLoginKey());
        }
    }

    public void onSuccess(String email, String password) {
    }

    public void onNoLoginKey() {
    }

    public void onFailed(String message, String errCode) {
        onError(new Exception(message));
    }

    public void onError(Throwable error) {
    }
}
