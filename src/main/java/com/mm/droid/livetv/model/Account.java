/*
 * Holds the saved account and login state, which Gson reads and writes under the short keys in
 * each @SerializedName, and decides whether that state is enough for an automatic login. The
 * constructor copies the API key from NetworkConfig, then branches on
 * AppVersionUtil.isPackageNameMatch(). On a match it sets both types to 0, takes the device id
 * from MacUtils.getMac() and marks the login info valid. Otherwise it sets both types to -1 and
 * the flag false. hasEnoughInfo, isLoginInfoValid and canAutoLogin read the same fields the
 * setters write, so the login type, id, key or email must be set before asking them.
 */
package com.mm.droid.livetv.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mm.droid.livetv.service.network.NetworkConfig;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.MacUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is the model of the account data storage.
 */
public class Account {

    @SerializedName("b")
    private String loginId = "";
    @SerializedName("c")
    private String loginKey = "";
    @SerializedName("d")
    private long accountId;
    @SerializedName("e")
    private boolean loginInfoValid;
    @SerializedName("f")
    private String deviceId;
    @SerializedName("g")
    private int loginType;    // Login Type
    @SerializedName("h")
    private String key;    // API Key
    @SerializedName("i")
    private int installType; // Install Type

    private String email;
    private int trial = 0;


    @SerializedName("j")
    private long accountType;

    @SerializedName("k")
    private String accountSid;

    /**
     * Starts as an empty map, so getLoginMap returns non-null unless setLoginMap stores null; the
     * getter returns this same map, so callers that change it change the account.
     */
    private Map<String, String> loginMap = new HashMap<>();

    public Account() {
        this.key = NetworkConfig.getInstance()
                .getApiKey();
        if (AppVersionUtil.isPackageNameMatch()) {
            // Use defaults only when the package check passes
            this.installType = 0;
            this.loginType = 0;
            this.deviceId = MacUtils.getMac();
            this.loginInfoValid = true;
        } else {
            // With -1 in both types, hasEnoughInfo returns false and canAutoLogin matches no
            // branch; deviceId stays null on this path.
            this.installType = -1;
            this.loginType = -1;
            this.loginInfoValid = false;
        }

    }

    /**
     * Two accounts are equal when loginId, loginKey, accountId, loginInfoValid and deviceId all
     * match; the key, both types, email, trial, account type, sid and login map play no part.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof Account) {
            Account rhs = (Account) obj;
            isEqual = equals(loginId, rhs.loginId)
                    && equals(loginKey, rhs.loginKey)
                    && accountId == rhs.accountId
                    && loginInfoValid == rhs.loginInfoValid
                    && equals(deviceId, rhs.getDeviceId());
        }
        return isEqual;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getAccountSid() {
        return accountSid;
    }

    public long getAccountType() {
        return accountType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public int getInstallType() {
        return installType;
    }

    public String getKey() {
        return this.key;
    }

    public String getLoginId() {
        return this.loginId;

    }

    public String getLoginKey() {
        return this.loginKey;
    }

    public Map<String, String> getLoginMap() {
        return loginMap;
    }

    public int getLoginType() {
        return this.loginType;

    }

    public int getTrial() {
        return trial;
    }

    /**
     * True only when deviceId is non-empty and neither type holds the -1 from a failed package
     * check; a new Account on a matching package passes whenever getMac returns a non-empty
     * string.
     */
    public boolean hasEnoughInfo() {
        return !TextUtils.isEmpty(deviceId) && installType != -1 && loginType != -1;
    }

    /**
     * Needs a non-empty loginId and loginKey as well as the flag, whatever the login type; a type
     * 3 account holding only an email and key returns false here but can still pass canAutoLogin.
     */
    public boolean isLoginInfoValid() {
        return !TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginKey) && loginInfoValid;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountSid(String sid) {
        this.accountSid = sid;
    }

    public void setAccountType(long type) {
        this.accountType = type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginInfoValid(boolean valid) {
        loginInfoValid = valid;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setLoginMap(Map<String, String> loginMap) {
        this.loginMap = loginMap;
    }

    public void setLoginType(int type) {
        this.loginType = type;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    /**
     * Checks whether the two strings are equal
     */
    private boolean equals(String lhs, String rhs) {
        // Two nulls match; null against an empty string does not, because TextUtils.equals returns
        // true only for the same reference or equal contents of two non-null values.
        return lhs == null && rhs == null || TextUtils.equals(lhs, rhs);
    }

    /**
     * Every accepted type from 0 to 3 needs loginInfoValid, and types 0 and 2 need nothing more.
     * For example, loginType 3 with the flag true, an email set and an empty loginKey returns
     * false. Any other type, including -1, also returns false.
     */
    public boolean canAutoLogin() {
        // Login type 1 needs a valid login id and login key
        if (loginType == 1 && loginInfoValid
                && !TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginKey)) {
            return true;
        }

        if (loginType == 0 && loginInfoValid) {
            return true;
        }

        if (loginType == 2 && loginInfoValid) {
            return true;
        }

        // Login type 3 needs an email and login key
        if (loginType == 3 && loginInfoValid && !TextUtils.isEmpty(email)
                && !TextUtils.isEmpty(loginKey)) {
            return true;
        }

        // All of the above failed
        return false;
    }

}
