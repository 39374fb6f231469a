/*
 * Supplies one flavor's fixed account settings through FlavorConfig: a flavor code, business type,
 * database name and feature switches, plus privacy and terms page paths chosen by app language. On
 * an account update it can select a lone sub-account through the AccountManager singleton. It
 * creates its login flavor provider once and caches it, and it reads one stored preference to
 * decide whether multiple devices are allowed.
 */
package com.cv.media.account.session;

import com.cv.media.lib.common_utils.util.VendorUtils;
import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.flavor.StandardLoginFlavor;
import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.prefs.PreferenceStore;

public class AccountConfig implements FlavorConfig {
    /**
     * Created by getFlavorAccountProvider on first use and then reused for every later call.
     */
    StandardLoginFlavor flavor;

    @Override
    public int getFlavorCode() {
        return 20412;
    }

    @Override
    public void onAccountUpdated(UserInfo userInfo) {
        // A null update is ignored, leaving the current sub-account selection as it is.
        if (userInfo == null)
            return;

        int deviceLimit = userInfo.getDeviceLimit();
        // 只有一个子账户时直接选中
        if (deviceLimit == 1 || userInfo.getAccountLoginType() == 0) {
            List<AccountInfo> accountList = userInfo.getSubAccounts();
            // Selection happens only for exactly one sub-account; a null list or several entries
            // leave the selection untouched here.
            if (accountList != null && accountList.size() == 1) {
                AccountManager.getInstance().selectSubAccount(accountList.get(0));
            }
        }
    }

    @Override
    public List<LoginGuideInfo> getPlanList() {
        // Returns a fresh empty list on every call, and setPlanList below discards its argument,
        // so plans are never kept here.
        return new ArrayList<>();
    }

    @Override
    public void setPlanList(List<LoginGuideInfo> planList) {

    }

    @Override
    public String getPrivacyPolicyUrl() {
        String language = VendorUtils.getAppLanguage();
        String url;
        // The language match ignores case, so "ES" picks the Spanish page; any other value,
        // including null, gets the English page. getTermsUrl follows the same rule.
        if (StringUtils.equalsIgnoreCase("es", language)) {
            url = "/appweb/privacy_policy/Privacy_Policy_es.html";
        } else if (StringUtils.equalsIgnoreCase("pt", language)) {
            url = "/appweb/privacy_policy/Privacy_Policy_pt.html";
        } else {
            url = "/appweb/privacy_policy/Privacy_Policy_en.html";
        }
        return url;
    }

    @Override
    public String getTermsUrl() {
        String language = VendorUtils.getAppLanguage();
        String url;
        if (StringUtils.equalsIgnoreCase("es", language)) {
            url = "/appweb/term_of_use/Term_of_Use_es.html";
        } else if (StringUtils.equalsIgnoreCase("pt", language)) {
            url = "/appweb/term_of_use/Term_of_Use_pt.html";
        } else {
            url = "/appweb/term_of_use/Term_of_Use_en.html";
        }
        return url;
    }

    @Override
    public FlavorLoginConfig getFlavorAccountProvider() {
        if (flavor == null) {
            flavor = new StandardLoginFlavor();
        }
        return flavor;
    }

    @Override
    public boolean isMultiDeviceAllowed() {
        String syncKey = "has_handle_data_sync";
        // The flag defaults to false, so multiple devices are allowed until the preference is
        // stored as true.
        return !PreferenceStore.getInstance().getBoolean(syncKey, false);
    }

    @Override
    public boolean isMultiAccountEnabled() {
        return false;
    }

    @Override
    public String getBusinessType() {
        return"mfc";
    }

    @Override
    public boolean isAccountSwitchAllowed() {
        return true;
    }

    @Override
    public String getDatabaseName() {
        return "mfc_store_rel.db";
    }

    @Override
    public boolean isPaymentEnabled() {
        return false;
    }

    @Override
    public boolean isDownloadEnabled() {
        return true;
    }

    @Override
    public boolean isOfflineEnabled() {
        return true;
    }

    @Override
    public boolean isTrialAvailable() {
        return true;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean isRechargeEnabled() {
        return false;
    }

    @Override
    public boolean isLiveTvEnabled() {
        return false;
    }

    @Override
    public boolean isKidsMode() {
        return true;
    }
}
