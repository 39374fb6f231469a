/*
 * Account provider with a settable logged-in flag and the current AccountService view. It keeps
 * two AccountCallback registries, general and login, each with its own add and remove.
 * queryAccount returns an RxJava Observable of BaseResponse for a setting type.
 */
package com.cv.media.contract.interfaces.service.account;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.net.model.BaseResponse;

import io.reactivex.Observable;

public interface IAccountSerivce extends IProvider {
    boolean isLoggedIn();

    void setLoggedIn(boolean isLoggedIn);

    void removeCallback(AccountCallback callback);

    void addCallback(AccountCallback callback);

    AccountService getAccountInfo();

    Observable<BaseResponse> queryAccount(String settingType);

    void addLoginCallback(AccountCallback callback);

    void removeLoginCallback(AccountCallback callback);
}
