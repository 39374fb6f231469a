/*
 * Adapts AbstractLoginHandler.checkLoginResult to an RxJava Function for use in map, so a
 * validation exception thrown there becomes the stream's onError.
 */
package com.cv.media.account.login2;

import com.cv.media.account.login.SessionInfo;

import io.reactivex.functions.Function;

public final class LoginCheckFunction implements Function<SessionInfo, SessionInfo> {
    public final AbstractLoginHandler loginHandler;

    public LoginCheckFunction(AbstractLoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public SessionInfo apply(SessionInfo sessionInfo) {
        return loginHandler.checkLoginResult(sessionInfo);
    }
}
