/*
 * Read-only view of a user account, made up of getters alone. It covers identity and names,
 * locale, contact data, status flags, points, coins and level, membership as a UserGroup, image
 * URLs, and several times. Those times are long values, except the birthday, which is a
 * java.util.Date.
 */
package com.cv.media.contract.interfaces.service.account;

import com.cv.media.server.model.UserGroup;

import java.util.Date;

public interface AccountService {

    long getAccountId();

    String getNote();

    String getZone();

    String getLanguage();

    String getCountry();

    String getUserName();

    String getNickname();

    String getDisplayName();

    String getEmail();

    int getStatus();

    int getPoints();

    String getSessionId();

    String getSignature();

    String getPhone();

    int getCoins();

    boolean isMember();

    boolean isVip();

    int getLevel();

    UserGroup getMembership();

    String getIconUrl();

    String getAvatarUrl();

    long getExpireTime();

    int getAge();

    boolean isAutoRenew();

    boolean isEnabled();

    boolean isLocked();

    boolean isEmailVerified();

    Date getBirthday();

    boolean isPrivate();

    long getCreateTime();

    String getRegion();

    long getLastLogin();

    long getUpdateTime();

    String getToken();
}
