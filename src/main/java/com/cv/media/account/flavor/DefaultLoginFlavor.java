/*
 * Logs in by first trading the account name and password for an access key and then logging in
 * with that key, and refreshes the stored user profile the same way. The base class's
 * createStrategy calls the finders here: cached params from the account manager, a device default
 * that loads the plan list first, and an account rebuilt from user preferences. Several steps call
 * blockingFirst, so they wait for the repository's replies on the calling thread. fetchAccessKey
 * also saves the key in the account manager as it emits it.
 */
package com.cv.media.account.flavor;

import android.text.TextUtils;

import com.cv.media.c.account.LoginType;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login.UserInfo;
import com.cv.media.c.account.AppConfig;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.crypto.AesCipher;
import com.cv.media.lib.common_utils.crypto.LicenseBox;
import com.cv.media.lib.common_utils.helper.JsonUtils2;
import com.cv.media.lib.common_utils.crypto.Md5Utils;
import com.cv.media.lib.common_utils.thread.ThreadUtils;
import com.google.gson.reflect.TypeToken;

import app.core.base.common.storage.config.AppPrefs;
import app.preference.UserPreference;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DefaultLoginFlavor extends BaseLoginFlavor {
    /**
     * Body of the task that refreshInBackground queues; it does the same work as saveLoginResult.
     */
    private void refreshLoginResult() {
        saveLoginResult();
    }

    // Falls back to the locally configured login list, then to the repository's default account types.
    private ObservableSource loadFallbackThirdLogins(Throwable error) {
        List guideList;
        try {
            // The config body is parsed as a JSON array of LoginGuideInfo; a parse failure is
            // printed and counts as no list.
            guideList = JsonUtils2.fromJsonList((String) AppConfig.getInstance().getLoginConfig().getJsonBody(), new TypeToken<List<LoginGuideInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            guideList = null;
        }
        // Null, unparsable or empty config all lead to the repository's default account types; the
        // incoming error is not inspected.
        return Observable.just((guideList == null || guideList.size() == 0) ? AccountRepository.getInstance().buildDefaultAccountTypes() : guideList);
    }

    private void saveLoginResult() {
        try {
            // Blocks until the key and then the user info arrive; a failure at either step, or a
            // null response, lands in the catch and leaves the account info unchanged.
            UserInfo userInfo = fetchAccessKey(getCurrentAccount()).flatMap(accessKey -> AccountRepository.getInstance().fetchUserInfo()).blockingFirst().getResult();
            if (userInfo != null) {
                AccountManager.getInstance().applyAccountInfo(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public Observable<SessionInfo> login() {
        // The key from fetchAccessKey feeds loginWithToken together with the manager's sub-account
        // id and extra info; errors from either call reach subscribers as onError.
        return fetchAccessKey(this.loginRequest)
                .flatMap(accessKey -> AccountRepository.getInstance()
                .loginWithToken(accessKey, AccountManager.getInstance().getSubAccountId(), AccountManager.getInstance().getExtraInfo())).map(response -> {
            // A missing response or result becomes a stream error instead of a null item, which
            // RxJava cannot emit.
            if (response == null || response.getResult() == null) {
                throw new RuntimeException("login result is null!");
            }
            return response.getResult();
        });
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public void refreshOnResume(boolean needRefresh) {
        // Skips the refresh while no account has been chosen, since fetchAccessKey would only
        // return an error for null params.
        if (needRefresh && getCurrentAccount() != null) {
            saveLoginResult();
        }
    }

    @Override // com.cv.media.account.flavor.FlavorLoginConfig
    public void refreshInBackground() {
        // Hands the blocking refresh to ThreadUtils.execute instead of running it inside this
        // method.
        ThreadUtils.execute(() -> refreshLoginResult());
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    public LoginParams findCachedAccount() {
        // isLoginRequestValid may update these cached params in place before they are returned.
        LoginParams loginRequest = AccountManager.getInstance().getLoginRequest();
        if (isLoginRequestValid(loginRequest)) {
            return loginRequest;
        }
        return null;
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    public LoginParams findDefaultAccount() {
        // Loads the plan list first; the first plan read below supplies the bType and the login
        // key.
        loadThirdLoginList();
        // Only login method 0 allows the device default; any other value returns null, and
        // createStrategy moves on to the cached account.
        if (AccountRepository.getInstance().fetchAccountsOverview().blockingFirst().getResult().getLoginMethod().intValue() != 0) {
            return null;
        }
        LoginGuideInfo loginGuideInfo = (LoginGuideInfo) AccountManager.getInstance().getPlanList().get(0);
        // Builds a non-third-party DID_LOGIN request keyed by the device MAC, which createStrategy
        // sends to ActivationLoginHandler; without a didType the login key is "0".
        return new LoginParams(false, AccountManager.getInstance().getDeviceMac(), null, null, loginGuideInfo.bType, LoginType.DID_LOGIN, loginGuideInfo.didType != null ? loginGuideInfo.didType.loginKey : "0");
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    public LoginParams loadStoredAccount() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Only a stored account type of 1 with the valid flag set yields an account; a missing or
        // empty name or bType returns null.
        if (UserPreference.getInstance().getInt("sso_account_type", -1) == 1 && UserPreference.getInstance().getBoolean("acct_valid_flag", false)) {
            String accountName = UserPreference.getInstance().getString("acct_name", null);
            if (TextUtils.isEmpty(accountName)) {
                return null;
            }
            String bType = UserPreference.getInstance().getString("acct_b_type", null);
            String password = UserPreference.getInstance().getString("acct_password", "");
            String storedLoginType = UserPreference.getInstance().getString("acct_login_type", "1");
            if (TextUtils.isEmpty(bType)) {
                return null;
            }
            // A name containing @ gives EMAIL_LOGIN and so a DefaultLoginHandler; any other name
            // gives CARD_LOGIN and a LocalAccountLoginHandler.
            LoginType loginType = accountName.contains("@") ? LoginType.EMAIL_LOGIN : LoginType.CARD_LOGIN;
            // Every bType except the exact string hot_live@hot_live marks the account as
            // third-party, which sends it to LoginDelegate.
            boolean thirdLogin = !bType.equals("hot_live@hot_live");
            // An empty password stays empty; a stored one is AES-decrypted with LicenseBox's third
            // key, and a decryption error escapes to createStrategy, which then treats the account
            // as missing.
            if (!TextUtils.isEmpty(password)) {
                password = AesCipher.decrypt(password, LicenseBox.getInstance().getKeyThree());
            }
            return new LoginParams(Boolean.valueOf(thirdLogin), accountName, null, password, bType, loginType, storedLoginType);
        }
        return null;
    }

    public Observable<String> fetchAccessKey(LoginParams loginParams) {
        // Null params give an error stream instead of a thrown exception, so callers see the
        // failure in onError.
        if (loginParams == null) {
            return Observable.error(new RuntimeException("request params is null!"));
        }
        // Passwords not flagged as MD5 are hashed to MD5 first.
        return AccountRepository.getInstance().fetchAuthToken(loginParams.getAccount(), loginParams.isMD5Password() ? loginParams.getPassword() : Md5Utils.md5(loginParams.getPassword()), loginParams.getbType(), loginParams.getLoginKey()).map(response -> {
            if (response == null || response.getResult() == null) {
                throw new RuntimeException("fetch accessKey is null!");
            }
            // Saves the key in the account manager as well as emitting it.
            AccountManager.getInstance().setAccessKey(response.getResult());
            return response.getResult();
        }).doOnError(error -> error.fillInStackTrace());
    }

    public void loadThirdLoginList() {
        // Blocks for the account types; an error, or an empty list that NonEmptyListValidator
        // turns into an error, switches to loadFallbackThirdLogins, and the resulting list is
        // stored as the manager's flavor plans.
        AccountManager.getInstance().setFlavorPlans((List) AccountRepository.getInstance().fetchAccountTypes().map(NonEmptyListValidator.INSTANCE).onErrorResumeNext((io.reactivex.functions.Function<Throwable, ObservableSource>) error -> loadFallbackThirdLogins(error)).blockingFirst());
    }

    public boolean isLoginRequestValid(LoginParams loginParams) {
        if (loginParams == null) {
            return false;
        }
        // Device logins and params without a type are never reused from the cache.
        if (loginParams.getLoginType() == null || loginParams.getLoginType() == LoginType.DID_LOGIN) {
            return false;
        }
        // Params saved without a third-login flag get it from the stored request JSON's
        // strategyType, true only for THIRD_LOGIN, and their password is marked as already MD5, so
        // fetchAccessKey sends it as stored.
        if (loginParams.getThirdLogin() == null) {
            loginParams.setThirdLogin("THIRD_LOGIN".equals(JsonUtils2.getJsonString(AppPrefs.getInstance().getString("login_request_key", ""), "strategyType")));
            loginParams.setMD5Password(true);
        }
        // Valid only while the manager reports the account as valid and the account, bType and
        // login key are all non-empty.
        return AccountManager.getInstance().getAccountValid() && !TextUtils.isEmpty(loginParams.getAccount()) && !TextUtils.isEmpty(loginParams.getbType()) && !TextUtils.isEmpty(loginParams.getLoginKey());
    }

    @Override // com.cv.media.account.flavor.BaseLoginFlavor
    protected LoginParams findThirdPartyAccount() {
        return null;
    }
}
