/*
 * Shared base for outgoing requests: account, device, app and session identifiers plus a request
 * time and seed. Constructing any subclass reads the current time from ServerClock and the seed
 * from AccountManager, so both singletons must be usable before a request is built. The remaining
 * fields are filled afterwards through setters.
 */
package com.mm.droid.livetv.model;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.time.ServerClock;

public abstract class BaseRequest {
    protected long accountId;
    protected String st;
    protected String deviceId;
    protected String mac;
    protected String loginId;
    /**
     * Every request starts with this protocol tag unless setProt replaces it.
     */
    protected String prot = "ACM30";
    protected int appVerCode;
    protected String appVer;
    protected String appId;
    protected String lang;
    protected int loginMethod;
    protected String token;
    protected String releaseId;

    protected long requestTime;
    protected long seed;

    /**
     * Runs for every subclass instance before the subclass's own field initializers, so subclasses
     * cannot change how these two values are first taken.
     */
    public BaseRequest() {
        // Stamped once at construction, so a request built early and sent later still carries the
        // construction time unless setRequestTime overwrites it.
        requestTime = ServerClock.getInstance().currentTime();
        seed = AccountManager.getInstance().getSeed();
    }

    public long getAccountId() {
        return accountId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public int getAppVerCode() {
        return appVerCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLang() {
        return lang;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getMac() {
        return mac;
    }

    public String getProt() {
        return prot;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getSeed() {
        return seed;
    }

    public String getSt() {
        return st;
    }

    public String getToken() {
        return token;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setAppVerCode(int appVerCode) {
        this.appVerCode = appVerCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }

    public void setMac(String s) {
        mac = s;
    }

    public void setProt(String prot) {
        this.prot = prot;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    /**
     * Overrides the constructor's clock reading; nothing in this class restamps it automatically.
     */
    public void setRequestTime(long l) {
        requestTime = l;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public void setSt(String s) {
        st = s;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
