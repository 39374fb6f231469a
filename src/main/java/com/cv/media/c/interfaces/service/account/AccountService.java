/*
 * Declares only getters, so consumers read account, device, token and subscription values without
 * changing them. Each implementation decides where every value comes from.
 */
package com.cv.media.c.interfaces.service.account;

import com.cv.media.server.model.UserGroup;

import java.util.Date;

/**
 * Read-only view of the signed-in account, handed out by IAccountSerivce.getAccountService.
 */
public interface AccountService {
    long getAccountId();

    long getVendorId();

    long getConnectId();

    String getRegionCode();

    UserGroup getUserGroup();

    boolean isTestUser();

    Date getServiceExpiredDate2();

    long getServiceExpiredTs2();

    String getSubscribeEmail();

    String getAppKey();

    String getDeviceId();

    String getDeviceToken();

    String getStreamToken();

    String getToken();

    String getUserKey();

    String getSid();

    int getServerId();

    int getBizType();

    boolean isPremium();

    boolean isLoggedIn();

    boolean isAnonymous();

    boolean isGuest();

    String getUserName();

    String getAccount();

    boolean isOverseas();

    String getCountryCode();

    int getUserType();

    String getUserTypeName();

    long getUid();

    int getLoginType();

    int getLoginTypeCode();

    boolean isTrialUser();

    String getSubscriptionId();

    String getAccountPrefixedId();

    String getAccountName();

    String getUidSuffix();

    String getAccountSource();

    /**
     * By the contract of isCloseToExpiry below, an account this reports as expired is never also
     * close to expiry.
     */
    boolean isExpired();

    /** Not expired yet, but within the account's expiry warning window and not renewing. */
    boolean isCloseToExpiry();

    String getValidDate();

    boolean isUserStatusActive();

    /** The user status of the account info; -1 without account info. */
    int getUserStatus();

    /** The account type of the account info, or the one kept from the last sign-in. */
    int getAccountType();

    /** The selected sub account, else the one kept for the next sign-in. */
    long getSubAccountId();

    boolean isActivated();

    /** The flavor opens the screen saver after sign-in and on return to the app. */
    boolean isScreenSaverEnabled();
}
