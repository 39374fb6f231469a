/*
 * Logs in by calling the repository endpoint that matches the chosen login type, with no separate
 * access-key step, and keeps the stored user profile current. Its finders feed the base class's
 * createStrategy: a token from the account manager's provider status, a device default when the
 * accounts overview allows it, cached password params, and a stored session or saved account.
 * login reads the loginRequest field, so createStrategy must have set it first. The blocking
 * lookups wait on the calling thread.
 */
package com.cv.media.account.flavor;

import android.text.TextUtils;

import com.cv.media.c.account.LoginType;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.c.account.service.LoginSessionLoader;
import com.cv.media.c.account.service.SavedAccountLoader;
import com.cv.media.module.account.exception.NetworkException;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.ProviderParams;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login.UserInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.token.TokenLoader;
import com.cv.media.lib.common_utils.crypto.Md5Utils;
import com.cv.media.lib.common_utils.thread.ThreadUtils;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class StandardLoginFlavor extends BaseLoginFlavor {
    /**
     * Body of the task that refreshInBackground queues.
     */
    private void refreshLoginResultInBackground() {
        saveLoginResult();
    }

    private void saveLoginResult() {
        try {
            // Fetches user info directly with no key request first; a null response or any failure
            // is printed and leaves the account info unchanged.
            UserInfo result = AccountRepository.getInstance().fetchUserInfo().blockingFirst().getResult();
            if (result != null) {
                AccountManager.getInstance().applyAccountInfo(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public Observable<SessionInfo> login() {
        // DID requests fetch the current user, TOKEN requests fetch sub-accounts with the quick
        // account id, token and id, and every other type logs in with the MD5 of the password and
        // the login type's ordinal as its type code.
        return (this.loginRequest.getLoginType() == LoginType.DID_LOGIN ? AccountRepository.getInstance().fetchCurrentUser() : this.loginRequest.getLoginType() == LoginType.TOKEN_LOGIN ? AccountRepository.getInstance().fetchSubAccounts(this.loginRequest.getQuickAccountId(), this.loginRequest.getQuickToken(), this.loginRequest.getQuickId()) : AccountRepository.getInstance().loginWithPassword(this.loginRequest.getAccount(), Md5Utils.md5(this.loginRequest.getPassword()), this.loginRequest.getLoginType().ordinal())).map(response -> {
            // A missing response or result is turned into a stream error, as a null item cannot be
            // emitted.
            if (response == null || response.getResult() == null) {
                throw new RuntimeException("login result is null!");
            }
            return response.getResult();
        });
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public void refreshOnResume(boolean needRefresh) {
        // No current account is needed here, because the user-info fetch takes no request params.
        if (needRefresh) {
            saveLoginResult();
        }
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public void refreshInBackground() {
        ThreadUtils.execute(() -> refreshLoginResultInBackground());
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    public LoginParams findCachedAccount() {
        // The manager's valid flag is checked before the cached params are read at all.
        if (!AccountManager.getInstance().getAccountValid()) {
            return null;
        }
        LoginParams loginRequest = AccountManager.getInstance().getLoginRequest();
        if (isLoginRequestValid(loginRequest)) {
            return loginRequest;
        }
        return null;
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    public LoginParams findDefaultAccount() {
        // With login method 0 this returns a non-third-party DID_LOGIN request keyed by the device
        // MAC, which gets ActivationLoginHandler; any other value returns null.
        if (AccountRepository.getInstance().fetchAccountsOverview().blockingFirst().getResult().getLoginMethod().intValue() == 0) {
            return new LoginParams(false, AccountManager.getInstance().getDeviceMac(), null, null, LoginType.DID_LOGIN);
        }
        return null;
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    protected LoginParams findThirdPartyAccount() {
        ProviderParams accountStatus = AccountManager.getInstance().getAccountStatus();
        // Without a provider status there is no third-party account, and createStrategy continues
        // with the next lookup.
        if (accountStatus == null) {
            return null;
        }
        // The status goes through TokenLoader.fillToken before its params are checked.
        TokenLoader.fillToken(accountStatus);
        if (accountStatus.isInValidParams()) {
            // Invalid params throw NetworkException, which createStrategy does not catch, so the
            // later lookups never run.
            throw new NetworkException();
        }
        // Builds third-party TOKEN_LOGIN params; createStrategy sends them to LoginDelegate
        // because its third-party check comes before the type switch.
        return new LoginParams(true, LoginType.TOKEN_LOGIN, accountStatus.getToken(), accountStatus.getDistributorId(), accountStatus.getAccountId());
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    public LoginParams loadStoredAccount() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        LoginParams session = new LoginSessionLoader().loadLoginSession();
        // A stored login session wins, and the saved account is read only when there is none;
        // exceptions from either loader reach createStrategy, which treats them as no account.
        return session != null ? session : new SavedAccountLoader().loadSavedAccount();
    }

    public boolean isLoginRequestValid(LoginParams loginParams) {
        if (loginParams == null) {
            return false;
        }
        // TOKEN, DID and untyped params are never taken from the cache, so only password-based
        // logins are reused.
        if (loginParams.getLoginType() == LoginType.TOKEN_LOGIN || loginParams.getLoginType() == null || loginParams.getLoginType() == LoginType.DID_LOGIN) {
            return false;
        }
        // The account name and the password must both be non-empty.
        return (TextUtils.isEmpty(loginParams.getAccount()) || TextUtils.isEmpty(loginParams.getPassword()) || loginParams.getLoginType() == null) ? false : true;
    }
}
