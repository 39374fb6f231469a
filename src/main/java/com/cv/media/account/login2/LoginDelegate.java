/*
 * Forwards every login to an anonymous AbstractLoginHandler whose afterLogin does nothing, so it
 * runs the base flow with the default empty local account.
 */
package com.cv.media.account.login2;

import com.cv.media.c.account.LoginCallback;
import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.login.SessionInfo;

public class LoginDelegate implements LoginStrategy {
    private AbstractLoginHandler handler;

    public LoginDelegate(FlavorLoginConfig listener) {
        handler =
                new AbstractLoginHandler(listener) {
                    @Override
                    protected void afterLogin(SessionInfo sessionInfo) {
                    }
                };
    }

    @Override
    public void login(LoginCallback callback) {
        handler.login(callback);
    }
}
