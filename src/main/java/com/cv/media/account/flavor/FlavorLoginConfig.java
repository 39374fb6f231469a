package com.cv.media.account.flavor;

import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login2.LoginStrategy;

import f.a.k_2;

/**
 * In BaseLoginFlavor, getCurrentAccount stays null until createStrategy has run.
 */
public interface FlavorLoginConfig {
    k_2<SessionInfo> login();

    LoginStrategy createStrategy(LoginParams loginParams);

    void refreshOnResume(boolean needRefresh);

    void refreshInBackground();

    LoginParams getCurrentAccount();
}
