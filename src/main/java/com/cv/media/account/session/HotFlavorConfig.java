/*
 * Flavor config with multi-account, multi-device, payment, live TV and recharge on, and the other
 * switches off. The terms and privacy paths are chosen by the app language. onAccountUpdated and
 * getBusinessType call back into the AccountManager singleton: one selects a lone sub-account, the
 * other reads the business type from the saved login request. The login provider is created on
 * first use and kept, and the plan list falls back to AccountRepository defaults only when it is
 * null.
 */
package com.cv.media.account.session;

import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.flavor.DefaultLoginFlavor;
import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.UserInfo;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.lib.common_utils.tools.VendorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HotFlavorConfig implements FlavorConfig {
    private DefaultLoginFlavor accountProvider;
    private List<LoginGuideInfo> planList = new ArrayList<>();

    @Override
    public boolean isMultiAccountEnabled() {
        return true;
    }

    @Override
    public boolean isMultiDeviceAllowed() {
        return true;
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
        return true;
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
        return true;
    }

    @Override
    public boolean isKidsMode() {
        return false;
    }

    /**
     * "es" and "pt" match in any case and get their own page. Every other language, including a
     * null one, gets the English page.
     */
    @Override
    public String getTermsUrl() {
        String lang = VendorUtils.getAppLanguage();
        String url = "/webconfig/hot_box/terms_and_conditions/en.html";
        if (StringUtils.equalsIgnoreCase("es", lang)) {
            url = "/webconfig/hot_box/terms_and_conditions/es.html";
        } else if (StringUtils.equalsIgnoreCase("pt", lang)) {
            url = "/webconfig/hot_box/terms_and_conditions/pt.html";
        }

        return url;
    }

    /**
     * Uses the same language rule as getTermsUrl.
     */
    @Override
    public String getPrivacyPolicyUrl() {
        String lang = VendorUtils.getAppLanguage();
        String url = "/webconfig/hot_box/privacy_policy/en.html";
        if (StringUtils.equalsIgnoreCase("es", lang)) {
            url = "/webconfig/hot_box/privacy_policy/es.html";
        } else if (StringUtils.equalsIgnoreCase("pt", lang)) {
            url = "/webconfig/hot_box/privacy_policy/pt.html";
        }

        return url;
    }

    @Override
    public int getFlavorCode() {
        return 20413;
    }

    @Override
    public String getDatabaseName() {
        return "mfc_store_rel.db";
    }

    /**
     * Runs from applyAccountInfo after the new user info is held. Exactly one sub-account is
     * selected through AccountManager, which may notify a change. Zero or several sub-accounts
     * leave the selection as it is.
     */
    @Override
    public void onAccountUpdated(UserInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }

        final List<AccountInfo> subAccounts = accountInfo.getSubAccounts();
        if (subAccounts == null || subAccounts.size() != 1) {
            return;
        }

        // 主账号下只有一个子账号时，自动选中该子账号
        AccountManager.getInstance().selectSubAccount(subAccounts.get(0));
    }

    @Override
    public String getBusinessType() {
        return AccountManager.getInstance().getBusinessTypeCode();
    }

    /**
     * The list starts empty rather than null, so the default list is only built after
     * setPlanList(null). An empty list set by the caller is returned as it is.
     */
    @Override
    public List<LoginGuideInfo> getPlanList() {
        if (this.planList == null) {
            this.planList = AccountRepository.getInstance().buildDefaultAccountTypes();
        }
        return this.planList;
    }

    @Override
    public void setPlanList(List<LoginGuideInfo> planList) {
        this.planList = planList;
    }

    /**
     * Created once per config instance. setFlavor builds a new config, so a new provider follows.
     */
    @Override
    public FlavorLoginConfig getFlavorAccountProvider() {
        if (accountProvider == null) {
            accountProvider = new DefaultLoginFlavor();
        }
        return accountProvider;
    }
}
