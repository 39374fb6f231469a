/*
 * Flavor config with every switch off except live TV. The terms and privacy URLs, database name,
 * business type and plan list are null, and the flavor code is 0. AccountManager returns these
 * values to its callers unchanged, so callers must handle null, for example from getPlanList. Plan
 * lists passed in are discarded and account updates are ignored. The login provider is a
 * NullLoginFlavor created on first request and then kept.
 */
package com.cv.media.account.session;

import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.flavor.NullLoginFlavor;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.UserInfo;

import java.util.List;

public class KidFlavorConfig implements FlavorConfig {

    NullLoginFlavor accountProvider;

    @Override
    public boolean isMultiAccountEnabled() {
        return false;
    }

    @Override
    public boolean isMultiDeviceAllowed() {
        return false;
    }

    @Override
    public boolean isAccountSwitchAllowed() {
        return false;
    }

    @Override
    public boolean isOfflineEnabled() {
        return false;
    }

    @Override
    public boolean isPaymentEnabled() {
        return false;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public boolean isLiveTvEnabled(){
        return true;
    }

    @Override
    public boolean isDownloadEnabled() {
        return false;
    }

    @Override
    public boolean isTrialAvailable() {
        return false;
    }

    @Override
    public boolean isRechargeEnabled() {
        return false;
    }

    @Override
    public boolean isKidsMode() {
        return false;
    }

    @Override
    public String getTermsUrl() {
        return null;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return null;
    }

    @Override
    public int getFlavorCode() {
        return 0;
    }

    @Override
    public String getDatabaseName() {
        return null;
    }

    /**
     * Does nothing, so unlike HotFlavorConfig a lone sub-account is not selected automatically.
     */
    @Override
    public void onAccountUpdated(UserInfo accountInfo) {
    }

    @Override
    public String getBusinessType() {
        return null;
    }

    @Override
    public List<LoginGuideInfo> getPlanList() {
        return null;
    }

    /**
     * Discards the list, so getPlanList keeps returning null.
     */
    @Override
    public void setPlanList(List<LoginGuideInfo> planList) {

    }

    /**
     * Created once per config instance. setFlavor(KID) builds a new config, so a new provider
     * follows.
     */
    @Override
    public FlavorLoginConfig getFlavorAccountProvider() {
        if (accountProvider == null) {
            accountProvider = new NullLoginFlavor();
        }
        return accountProvider;
    }
}
