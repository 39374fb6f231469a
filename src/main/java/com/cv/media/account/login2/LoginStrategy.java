/*
 * One-method contract: login starts the flow and reports its result only through the callback.
 */
package com.cv.media.account.login2;

import com.cv.media.c.account.LoginCallback;

public interface LoginStrategy {
    void login(LoginCallback callback);
}
