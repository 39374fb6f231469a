/*
 * Concrete handler that runs the base login flow unchanged, with an empty afterLogin and the
 * default empty local account.
 */
package com.cv.media.account.login2;

import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.login.SessionInfo;

public class PlainLoginHandler extends AbstractLoginHandler {
    public PlainLoginHandler(FlavorLoginConfig listener) {
        super(listener);
    }

    @Override
    protected void afterLogin(SessionInfo sessionInfo) {
    }
}
