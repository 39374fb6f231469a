/*
 * Serializable bundle of account and provider parameters: uid, accountId, distributorId, country
 * and area codes, token, app package and name, provider URI, provider key token and callback key.
 * Gson reads and writes each field under a one-letter key from "a" to "k", so the JSON stays
 * compact and does not depend on the Java field names. isInValidParams decides usability from only
 * three of these fields.
 */
package com.cv.media.account.login;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProviderParams implements Serializable {
    /**
     * Two string constants and two callback type codes exposed for callers; no field or method in
     * this class reads them.
     */
    public static final String CALLBACK_PARAMS = "CALLBACK_PARAMS";
    public static final String API_PARAMS = "API_PARAMS";

    public static final int CALLBACK_TYPE_NONE = 0;
    public static final int CALLBACK_TYPE_RENEW = 1;

    /**
     * Changing a field name does not affect JSON, but changing a SerializedName letter stops older
     * data with the previous key from filling that field.
     */
    @SerializedName("a")
    String uid = "";
    @SerializedName("b")
    String distributorId = "";
    @SerializedName("c")
    String countryCode = "";
    @SerializedName("d")
    String countryAreaCode = "";

    @SerializedName("e")
    String token = "";

    @SerializedName("f")
    String appPackageName = "";
    @SerializedName("g")
    String providerUri = "";

    @SerializedName("h")
    String providerKeyToken = "";
    @SerializedName("i")
    String callbackKey = "";
    @SerializedName("j")
    String appName = "";

    @SerializedName("k")
    String accountId = "";

    public String getAccountId() {
        return accountId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getCallbackKey() {
        return callbackKey;
    }

    public String getCountryAreaCode() {
        return countryAreaCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public String getProviderKeyToken() {
        return providerKeyToken;
    }

    public String getProviderUri() {
        return providerUri;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns true if any of token, accountId or distributorId is null or empty. For example,
     * token "x" with accountId "" gives true. uid, the country codes, the URIs and the callback
     * key are not checked.
     */
    public boolean isInValidParams() {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(accountId) || TextUtils.isEmpty(distributorId)) {
            return true;
        }

        return false;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setCallbackKey(String callbackKey) {
        this.callbackKey = callbackKey;
    }

    public void setCountryAreaCode(String countryAreaCode) {
        this.countryAreaCode = countryAreaCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public void setProviderKeyToken(String providerKeyToken) {
        this.providerKeyToken = providerKeyToken;
    }

    public void setProviderUri(String providerUri) {
        this.providerUri = providerUri;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
