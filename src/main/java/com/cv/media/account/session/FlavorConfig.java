/*
 * The feature switches and per-flavor values that AccountManager passes its questions to.
 * setFlavor picks one implementation at a time. applyAccountInfo calls onAccountUpdated after each
 * user info update, and the plan list is stored and read through the last two methods.
 */
package com.cv.media.account.session;

import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.UserInfo;

import java.util.List;

interface FlavorConfig {

    boolean isOfflineEnabled();

    boolean isAccountSwitchAllowed();

    boolean isMultiDeviceAllowed();

    boolean isMultiAccountEnabled();

    boolean isSearchEnabled();

    boolean isLiveTvEnabled();

    boolean isPaymentEnabled();

    boolean isRechargeEnabled();

    boolean isDownloadEnabled();

    boolean isKidsMode();

    boolean isTrialAvailable();

    String getTermsUrl();

    String getPrivacyPolicyUrl();

    int getFlavorCode();

    String getDatabaseName();

    void onAccountUpdated(UserInfo accountInfo);

    FlavorLoginConfig getFlavorAccountProvider();

    String getBusinessType();

    List<LoginGuideInfo> getPlanList();

    void setPlanList(List<LoginGuideInfo> plans);
}
