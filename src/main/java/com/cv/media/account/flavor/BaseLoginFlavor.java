/*
 * Picks the account to log in with and the login handler that runs it, and leaves the account
 * lookups and the login call to subclasses. createStrategy fills the shared loginRequest field
 * from the caller's params or from the subclass finders, then maps it to a handler built with this
 * object as its config. The getters, and the subclass login methods, read that same field
 * afterwards, so createStrategy has to run before them.
 */
package com.cv.media.account.flavor;

import com.cv.media.module.account.exception.SessionException;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login2.AccountLoginHandler;
import com.cv.media.account.login2.ActivationLoginHandler;
import com.cv.media.account.login2.DefaultLoginHandler;
import com.cv.media.account.login2.LocalAccountLoginHandler;
import com.cv.media.account.login2.LoginDelegate;
import com.cv.media.account.login2.LoginStrategy;
import com.cv.media.account.login2.PlainLoginHandler;
import com.cv.media.account.session.AccountManager;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class BaseLoginFlavor implements FlavorLoginConfig {
    /**
     * Account chosen by the latest createStrategy call; null before the first call, and the value
     * behind getCurrentAccount, getLoginParams and the subclass login methods.
     */
    protected LoginParams loginRequest;

    /**
     * Whether the last login was the account's first one, as the login handlers report it.
     */
    protected boolean firstLogin;

    public abstract LoginParams findCachedAccount();

    public abstract LoginParams findDefaultAccount();

    protected abstract LoginParams findThirdPartyAccount();

    public abstract LoginParams loadStoredAccount() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * Only forwards to loadStoredAccount; createStrategy catches its checked crypto exceptions
     * broadly.
     */
    private LoginParams fetchFallbackAccount() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return loadStoredAccount();
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public LoginStrategy createStrategy(LoginParams loginParams) {
        // A non-null caller argument wins and skips every lookup below; each later step runs only
        // while nothing has been found, so the order is third-party, default, cached, then stored.
        this.loginRequest = loginParams;
        if (loginParams == null) {
            this.loginRequest = findThirdPartyAccount();
        }
        if (this.loginRequest == null) {
            this.loginRequest = findDefaultAccount();
        }
        if (this.loginRequest == null) {
            this.loginRequest = findCachedAccount();
            if (this.loginRequest != null) {
                // Accounts taken from the cache, unlike those from the caller, a third party or
                // the default lookup, mark the account manager as blocked.
                AccountManager.getInstance().setBlocked(true);
            }
        }
        if (this.loginRequest == null) {
            // Any failure while reading the stored account, such as a decryption error, is printed
            // and treated as no account.
            try {
                this.loginRequest = fetchFallbackAccount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A stored account sets the same blocked flag as a cached one.
            if (this.loginRequest != null) {
                AccountManager.getInstance().setBlocked(true);
            }
        }
        LoginParams currentRequest = this.loginRequest;
        // With no account from any source the login cannot start, so this throws SessionException.
        if (currentRequest == null) {
            throw new SessionException();
        }
        // Third-party requests go to LoginDelegate whatever their login type; only the rest reach
        // the switch.
        if (currentRequest.isThirdLogin()) {
            return new LoginDelegate(this);
        }
        // For example, an EMAIL_LOGIN request gets a DefaultLoginHandler; a type with no case here
        // throws SessionException.
        switch (this.loginRequest.getLoginType()) {
            case TOKEN_LOGIN:
                return new AccountLoginHandler(this);
            case CARD_LOGIN:
                return new LocalAccountLoginHandler(this);
            case EMAIL_LOGIN:
                return new DefaultLoginHandler(this);
            case PHONE_LOGIN:
                return new PlainLoginHandler(this);
            case DID_LOGIN:
                return new ActivationLoginHandler(this);
            default:
                throw new SessionException();
        }
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public LoginParams getCurrentAccount() {
        return this.loginRequest;
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public LoginParams getLoginParams() {
        return this.loginRequest;
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public Observable<SessionInfo> getLoginObservable() {
        return login();
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}
