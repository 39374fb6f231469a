/*
 * Response describing a login: device id, login id, whether an account login exists, an install
 * type, a login method and a system-assigned account string. Two converters turn the raw ints into
 * known codes, with -1 for any other value.
 */
package com.mm.droid.livetv.model;

import com.google.gson.annotations.SerializedName;

public class UserLoginInfo extends BaseResponse {
    private String deviceId;
    private boolean hasAccountLogin;
    private int installType;
    /**
     * loginId is protected, unlike the other fields, so subclasses can read or set it directly.
     */
    protected String loginId;
    /**
     * The annotated name equals the field name, so it only matters if the field is renamed, when
     * it keeps the JSON key as "loginMethod".
     */
    @SerializedName("loginMethod")
    private int loginMethod;
    private String systemAsignAccount;

    /**
     * Returns 0 or 1 unchanged and turns every other install type into -1; for example 2 gives -1,
     * so callers can test for -1 to spot a value they do not know.
     */
    public int convertInstallType() {
        int installType = this.installType;
        if (installType == 0) {
            return 0;
        }
        return installType == 1 ? 1 : -1;
    }

    /**
     * Passes 0, 1, 2 and 3 through unchanged and returns -1 for anything else, so 3 stays 3 while
     * 4 or -5 gives -1.
     */
    public int convertLoginType() {
        int loginMethod = this.loginMethod;
        if (loginMethod == 0) {
            return 0;
        }
        if (loginMethod == 1) {
            return 1;
        }
        if (loginMethod == 2) {
            return 2;
        }
        return loginMethod == 3 ? 3 : -1;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getInstallType() {
        return this.installType;
    }

    public String getLoginId() {
        return this.loginId;
    }

    public int getLoginMethod() {
        return this.loginMethod;
    }

    public String getSystemAsignAccount() {
        return this.systemAsignAccount;
    }

    public boolean isHasAccountLogin() {
        return this.hasAccountLogin;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasAccountLogin(boolean hasAccountLogin) {
        this.hasAccountLogin = hasAccountLogin;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }

    public void setSystemAsignAccount(String systemAsignAccount) {
        this.systemAsignAccount = systemAsignAccount;
    }
}
