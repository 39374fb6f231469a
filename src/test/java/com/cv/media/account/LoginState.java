/*
 * Puts the account singleton into a signed-in state without a network login. A session with a base
 * service and one sub-account is applied to AccountManager first, and only then is the account
 * marked as logged in.
 */
package com.cv.media.account;

import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.login.BizInfo;
import com.cv.media.account.login.ServiceType;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login.UserInfo;
import com.cv.media.account.session.AccountManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** For the tests that need a signed-in account. */
public final class LoginState {
    /**
     * The constructor is private, so the class has no instances and serves only its static helper.
     */
    private LoginState() {
    }

    /**
     * The state a login leaves: the login result, with a base service that runs a day more and the
     * stand-in's one profile (1, "viewer"), which the login makes current.
     */
    public static void signIn() {
        BizInfo base = new BizInfo();
        // bizType is stored as the enum's ordinal.
        base.setBizType(ServiceType.BIZ_BASE.ordinal());
        base.setExpireTS(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        UserInfo user = new UserInfo();
        // Uid 5 is the same uid that PersonalCentreTest's user info answer returns.
        user.setUid(5L);
        user.setUserStatus(2);
        user.setBizs(Collections.singletonList(base));
        user.setSubAccounts(Collections.singletonList(new AccountInfo(1L, 1L, "viewer")));
        SessionInfo session = new SessionInfo();
        // Tests read this token "t" back as the current token.
        session.setToken("t");
        session.setServerTimeMS(System.currentTimeMillis());
        // The expiry is a duration of one day from the server time set just above.
        session.setExpireMS(TimeUnit.DAYS.toMillis(1));
        session.setUserInfo(user);
        AccountManager.getInstance().applyLoginInfo(session);
        AccountManager.getInstance().markLoggedIn();
    }
}
