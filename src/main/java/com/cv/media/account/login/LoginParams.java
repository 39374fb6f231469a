/*
 * Bundles the inputs for one login attempt: account credentials, a country code, a business type,
 * a login key, quick-login token fields, a LoginType and two flags. Every constructor that takes
 * arguments hands off to the ten-argument one and fills the fields it does not take with null.
 * isMD5Password is never set by a constructor and stays false until setMD5Password runs.
 */
package com.cv.media.account.login;

import com.cv.media.c.account.LoginType;

/**
 * 登录时需要传递的参数
 */

public class LoginParams {

    private String account;
    private String areaId;
    private String password;
    private String loginKey;
    private String quickToken;
    private String quickId;
    private String bType;
    private LoginType loginType;
    private Boolean isThirdLogin;
    /**
     * A primitive boolean, so unlike isThirdLogin it can never be null.
     */
    private boolean isMD5Password;
    private String quickAccountId;

    public String getAccount() {
        return account;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public String getQuickAccountId() {
        return quickAccountId;
    }

    public String getQuickId() {
        return quickId;
    }

    public String getQuickToken() {
        return quickToken;
    }

    /**
     * Returns the raw Boolean and may return null; isThirdLogin below gives the null-safe value.
     */
    public Boolean getThirdLogin() {
        return isThirdLogin;
    }
    public String getbType() {
        return bType;
    }

    public boolean isMD5Password() {
        return isMD5Password;
    }

    public Boolean isThirdLogin() {

        // Maps a null flag to false, so a caller that passed null to a constructor still gets a
        // result it can unbox without a NullPointerException.
        return isThirdLogin == null ? false : isThirdLogin;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * The only way to turn the MD5 flag on; the parameter name differs from the field, but it
     * assigns isMD5Password.
     */
    public void setMD5Password(boolean MD5Password) {
        isMD5Password = MD5Password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQuickAccountId(String quickAccountId) {
        this.quickAccountId = quickAccountId;
    }

    public void setQuickId(String quickId) {
        this.quickId = quickId;
    }

    public void setQuickToken(String quickToken) {
        this.quickToken = quickToken;
    }

    public void setThirdLogin(Boolean thirdLogin) {
        isThirdLogin = thirdLogin;
    }

    public void setbType(String bType) {
        this.bType = bType;
    }

    /**
     * @param isThirdLogin 是否第三方登录
     * @param account 账号
     * @param areaId  国家代码
     * @param password 密码
     * @param loginType 登录方式
     */
    public LoginParams(Boolean isThirdLogin,
                       String account,
                       String areaId,
                       String password,
                       LoginType loginType) {
        // Password-style form: bType, loginKey and the three quick-login fields are passed on as
        // null.
        this(isThirdLogin, account, areaId, password, null, loginType, null, null, null,null);
    }
    /**
     * @param isThirdLogin 是否第三方登录
     * @param account 账号
     * @param areaId  国家ID
     * @param password 密码
     * @param loginKey 键值，用以区分不同的第三方登录方式
     * @param bType 业务Id
     * @param loginType 登录方式
     */
    public LoginParams(Boolean isThirdLogin,
                       String account,
                       String areaId,
                       String password,
                       String bType,
                       LoginType loginType,
                       String loginKey) {
        // Uses the same argument order as the ten-argument constructor but leaves out the
        // quick-login fields, which end up null.
        this(isThirdLogin, account, areaId, password, bType, loginType, loginKey, null, null,null);
    }
    public LoginParams(Boolean isThirdLogin,
                       LoginType loginType,
                       String quickToken,
                       String quickId,
                       String quickAccountId) {
        // Token-based form: account, areaId, password, bType and loginKey are all left null.
        this(isThirdLogin, null, null, null,null, loginType, null, quickToken, quickId,quickAccountId);
    }

    public LoginParams(Boolean isThirdLogin,
                       String account,
                       String areaId,
                       String password,
                       String bType,
                       LoginType loginType,
                       String loginKey,
                       String quickToken,
                       String quickId,
                       String quickAccountId){
        // Stores each argument as given, with no null or format checks.
        this.loginType = loginType;
        this.account = account;
        this.areaId = areaId;
        this.password = password;
        this.bType = bType;
        this.isThirdLogin = isThirdLogin;
        this.loginKey = loginKey;
        this.quickToken = quickToken;
        this.quickId = quickId;
        this.quickAccountId = quickAccountId;
    }
}
