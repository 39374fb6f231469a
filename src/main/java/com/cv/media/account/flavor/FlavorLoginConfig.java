package com.cv.media.account.flavor;

import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login2.LoginStrategy;

import io.reactivex.Observable;

/**
 * In BaseLoginFlavor, getCurrentAccount stays null until createStrategy has run.
 */
public interface FlavorLoginConfig {
    Observable<SessionInfo> login();

    LoginStrategy createStrategy(LoginParams loginParams);

    void refreshOnResume(boolean needRefresh);

    void refreshInBackground();

    LoginParams getCurrentAccount();

    /**
     * The params the login handlers run with; the same as getCurrentAccount.
     */
    LoginParams getLoginParams();

    /**
     * The login request stream the handlers subscribe to; the same as login.
     */
    Observable<SessionInfo> getLoginObservable();

    void setFirstLogin(boolean firstLogin);
}
