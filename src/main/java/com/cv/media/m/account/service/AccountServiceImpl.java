/*
 * Answers account queries by reading the AccountManager singleton on each call and keeps no state
 * of its own. When token, account, location or login data is missing, most getters fall back to a
 * fixed default rather than throw. These defaults include -1, 0, an empty string, null, the epoch
 * date and the STANDARD group. getToken also starts an auto login through LoginController when the
 * stored token is invalid for a logged-in user.
 */
package com.cv.media.m.account.service;

import android.text.TextUtils;

import com.cv.media.c.account.LoginController;
import com.cv.media.c.account.LoginType;
import com.cv.media.account.login.ServiceType;
import com.cv.media.account.login.UserInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.interfaces.service.account.AccountService;
import com.cv.media.server.model.UserGroup;

import app.log.Logger;

import java.util.Date;

public class AccountServiceImpl implements AccountService {

    @Override
    public long getAccountId() {
        return AccountManager.getInstance().getAccountId();
    }

    @Override
    public long getVendorId() {
        // Without token info the vendor id is -1, while getConnectId below gives 0 in the same
        // case, so callers must check each default separately.
        if (AccountManager.getInstance().getTokenInfo() == null) {
            return -1;
        }
        return AccountManager.getInstance().getTokenInfo().getVendorId();
    }

    @Override
    public long getConnectId() {
        if (AccountManager.getInstance().getTokenInfo() == null) {
            return 0;
        }
        return AccountManager.getInstance().getTokenInfo().getConnectId();
    }

    @Override
    public String getRegionCode() {
        return AccountManager.getInstance().getRegionCode();
    }

    @Override
    public UserGroup getUserGroup() {
        // Users without account info count as STANDARD, so AccountModuleService.setInnerTestMode
        // does not change the mode for them.
        if (AccountManager.getInstance().getAccountInfo() == null) {
            return UserGroup.STANDARD;
        }
        return AccountManager.getInstance().getAccountInfo().getGroup();
    }

    @Override
    public boolean isTestUser() {
        return AccountManager.getInstance().isTestUser();
    }

    @Override
    public Date getServiceExpiredDate2() {
        // Missing account info yields new Date(0), the epoch, which matches the 0 that
        // getServiceExpiredTs2 returns in the same case.
        if (AccountManager.getInstance().getAccountInfo() == null) {
            return new Date(0);
        }
        return AccountManager.getInstance().getAccountInfo().getServiceExpiredDate();
    }

    @Override
    public long getServiceExpiredTs2() {
        if (AccountManager.getInstance().getAccountInfo() == null) {
            return 0;
        }
        return AccountManager.getInstance().getAccountInfo().getServiceExpiredTs();
    }

    @Override
    public String getSubscribeEmail() {
        return AccountManager.getInstance().getAccountInfo() == null ? null : AccountManager.getInstance().getAccountInfo().getSubscribeEmail();
    }

    @Override
    public String getAppKey() {
        return AccountManager.getInstance().getAccessKey();
    }

    @Override
    public String getDeviceId() {
        return AccountManager.getInstance().getDeviceMac();
    }

    @Override
    public String getDeviceToken() {
        return AccountManager.getInstance().getActivationSt();
    }

    @Override
    public String getStreamToken() {
        return AccountManager.getInstance().getTokenInfo() == null ? null : AccountManager.getInstance().getTokenInfo().getStreamToken();
    }

    @Override
    public String getToken() {
        // Auto login starts only when the token is invalid and the user is logged in. autoLogin
        // gets null for both arguments, so nothing here hears its result. The token stored at this
        // moment is returned without waiting for the login.
        if (!AccountManager.getInstance().isTokenValid() && AccountManager.getInstance().isLoggedIn()) {
            Logger.debug("Account token :", "token invalid, start auto login !!");
            LoginController.getInstance().autoLogin(null, null);
        }

        return AccountManager.getInstance().getUserToken();
    }

    @Override
    public String getUserKey() {
        // String.valueOf renders the key as text, so this getter always returns a non-null string.
        return String.valueOf(AccountManager.getInstance().getSsoUserKey());
    }

    @Override
    public String getSid() {
        // Without token info the sid falls back to the device MAC.
        return AccountManager.getInstance().getTokenInfo() == null ? AccountManager.getInstance().getDeviceMac()
                : AccountManager.getInstance().getTokenInfo().getSid();
    }

    @Override
    public int getServerId() {
        return (int) AccountManager.getInstance().getServerId();
    }

    @Override
    public int getBizType() {
        // Asks for the biz type of the BIZ_BASE service type, passing its enum ordinal as the key.
        return AccountManager.getInstance()
                .getBizType(ServiceType.BIZ_BASE.ordinal());
    }

    @Override
    public boolean isPremium() {
        return AccountManager.getInstance().isPremium();
    }

    @Override
    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    @Override
    public boolean isAnonymous() {
        return AccountManager.getInstance().isAnonymous();
    }

    @Override
    public boolean isGuest() {
        return AccountManager.getInstance().isAnonymous();
    }

    @Override
    public String getUserName() {
        // The name falls back in two steps: missing account info gives an empty string, and an
        // empty user name in the account info gives AccountManager's account name.
        UserInfo userinfo = AccountManager.getInstance().getAccountInfo();
        if (userinfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(userinfo.getUserName())) {
            return userinfo.getUserName();
        }
        return AccountManager.getInstance().getAccountName();
    }

    @Override
    public String getAccount() {
        // The account is returned only for a logged-in user with a stored login request; every
        // other case gives an empty string.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return "";
        }

        if (AccountManager.getInstance().getLoginRequest() == null) {
            return "";
        }
        return AccountManager.getInstance().getLoginRequest().getAccount();
    }

    @Override
    public boolean isOverseas() {
        return AccountManager.getInstance().isOverseas();
    }

    @Override
    public String getCountryCode() {
        return AccountManager.getInstance().getLocationInfo() == null ? null
                : AccountManager.getInstance().getLocationInfo().getCountryCode();
    }

    @Override
    public int getUserType() {
        if (AccountManager.getInstance().getAccountInfo() == null) {
            return -1;
        }
        return AccountManager.getInstance().getAccountInfo().getUserType();
    }

    @Override
    public String getUserTypeName() {
        if (AccountManager.getInstance().getAccountInfo() == null) {
            return "ALL";
        }
        return AccountManager.getInstance().getAccountInfo().getUserTypeName();
    }

    @Override
    public long getUid() {
        return AccountManager.getInstance().getUserId();
    }

    @Override
    public int getLoginType() {
        // Returns the ordinal of the stored login type, or -1 when there is none; the numbers
        // shift if the LoginType constants are reordered.
        if (AccountManager.getInstance().getLoginType() == null) {
            return -1;
        }
        return AccountManager.getInstance().getLoginType().ordinal();
    }

    @Override
    public int getLoginTypeCode() {
        // -1 covers a logged-out user, a missing login request or a missing login type; the
        // third-party check below relies on the request and the type not being null.
        if (!AccountManager.getInstance().isLoggedIn() || AccountManager.getInstance().getLoginRequest() == null
                || AccountManager.getInstance().getLoginType() == null) {
            return -1;
        }

        // A third-party login without a credential is reported as a code login
        if (AccountManager.getInstance().getLoginRequest().isThirdLogin() && TextUtils
                .isEmpty(AccountManager.getInstance().getPassword())) {
            return LoginType.CODE_LOGIN.ordinal();
        }

        return AccountManager.getInstance().getLoginType().ordinal();
    }

    @Override
    public boolean isTrialUser() {
        UserInfo userInfo = AccountManager.getInstance().getAccountInfo();
        if (userInfo == null) {
            return false;
        }

        // Trial status holds only when the trial field is exactly 1.
        return AccountManager.getInstance().getAccountInfo().getTrial() == 1;
    }

    @Override
    public String getSubscriptionId() {
        return AccountManager.getInstance().getSubscriptionId();
    }

    @Override
    public String getAccountPrefixedId() {
        // Prefixes the account id with "D" for DID_LOGIN and with "A" for any other login type,
        // including none; account id 42 with a DID login gives "D42".
        return (AccountManager.getInstance().getLoginType() == LoginType.DID_LOGIN ? "D" : "A")
                + AccountManager.getInstance().getAccountId();
    }

    @Override
    public String getAccountName() {
        return AccountManager.getInstance().getAccountName();
    }

    @Override
    public String getUidSuffix() {
        // A selected sub account is told apart from its master by "_" and the sub account id;
        // without one the suffix is empty.
        if (AccountManager.getInstance().getSelectedSubAccount() == null) {
            return "";
        }
        // For sub account id 7 the suffix is "_7".
        return "_" + AccountManager.getInstance().getSubAccountId();
    }

    @Override
    public String getAccountSource() {
        return AccountManager.getInstance().getBusinessType();
    }

    @Override
    public boolean isExpired() {
        // Status 1 of checkAccountExpireStatus is expired; without account info it is not.
        UserInfo userInfo = AccountManager.getInstance().getAccountInfo();
        return userInfo != null && userInfo.checkAccountExpireStatus() == 1;
    }

    @Override
    public boolean isCloseToExpiry() {
        // Status 0 of checkAccountExpireStatus is close to expiry; without account info it is not.
        UserInfo userInfo = AccountManager.getInstance().getAccountInfo();
        return userInfo != null && userInfo.checkAccountExpireStatus() == 0;
    }

    @Override
    public String getValidDate() {
        // Returns the expiry value AccountManager holds as it stands, whereas
        // getServiceExpiredDate2 reads a Date from the account info.
        return AccountManager.getInstance().getServiceExpiredDate();
    }

    @Override
    public boolean isUserStatusActive() {
        // Status 2 is the active one; applyAccountInfo clears the activated flag for any other.
        UserInfo userInfo = AccountManager.getInstance().getAccountInfo();
        return userInfo != null && userInfo.getUserStatus() == 2;
    }

    @Override
    public int getUserStatus() {
        UserInfo userInfo = AccountManager.getInstance().getAccountInfo();
        return userInfo == null ? -1 : userInfo.getUserStatus();
    }

    @Override
    public int getAccountType() {
        return (int) AccountManager.getInstance().getAccountType();
    }

    @Override
    public long getSubAccountId() {
        return AccountManager.getInstance().getSubAccountId();
    }

    @Override
    public boolean isActivated() {
        // Reads AccountManager's stored activated flag rather than the status field that
        // isUserStatusActive tests.
        return AccountManager.getInstance().isUserActivated();
    }

    @Override
    public boolean isScreenSaverEnabled() {
        return AccountManager.getInstance().shouldShowScreenSaver();
    }
}
