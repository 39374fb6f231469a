/*
 * Supplies no accounts and no login: every finder returns null, so createStrategy called with null
 * always ends in SessionException, and both refresh methods do nothing. A non-null argument still
 * gets a handler, but login, and with it getLoginObservable, returns null instead of a stream.
 */
package com.cv.media.account.flavor;

import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.SessionInfo;

import io.reactivex.Observable;

public class NullLoginFlavor extends BaseLoginFlavor {
    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public Observable<SessionInfo> login() {
        return null;
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public void refreshOnResume(boolean needRefresh) {
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public void refreshInBackground() {
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    public LoginParams findCachedAccount() {
        return null;
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    public LoginParams findDefaultAccount() {
        return null;
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    protected LoginParams findThirdPartyAccount() {
        return null;
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    public LoginParams loadStoredAccount() {
        return null;
    }
}
