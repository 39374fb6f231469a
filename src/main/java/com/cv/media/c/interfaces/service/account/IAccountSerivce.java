/*
 * Declares the account module's contract that other modules reach through ARouter: login with a
 * callback, registering login and logout callbacks, session and admin checks, a remote fetch that
 * emits a BaseResponse, and the test-mode switch.
 */
package com.cv.media.c.interfaces.service.account;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.net.model.BaseResponse;

import io.reactivex.Observable;

/**
 * Account module service, looked up through ARouter by this interface type.
 */
public interface IAccountSerivce extends IProvider {
    void login(AccountCallback callback);

    void addLoginCallback(AccountCallback callback);

    void addLogoutCallback(AccountCallback callback);

    void removeLoginCallback(AccountCallback callback);

    boolean isSessionValid();

    AccountService getAccountService();

    Observable<BaseResponse> fetchRemoteData(String url);

    void setInnerTestMode(boolean isTestMode);

    boolean isAdminMode();
}
