/*
 * Session data for a subscriber, holding account ids and types, activation, registration and
 * expiry times as numbers and as strings. It also holds auth and user status, connection and
 * session ids, a token with its expiry time, the EPG server, group, config attributes, a property
 * map, trial and email. It is a plain bean with getters and setters and no logic. Gson uses its
 * implicit no-argument constructor, so keys missing from the JSON keep the defaults. Those
 * defaults are userStatus 1, showExpireTsType -1, trial 0, both limit values 0, an empty email and
 * an empty property map.
 */
package com.mm.droid.livetv.model;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is the model of the subscriber session data storage.
 */
public class UserSession extends BaseResponse {
    private long accountId;
    private long accountType;

    private long activateTS;

    private String activeDate;

    private int authStatus;
    private String cfgAttr;
    private long connectionId;
    /**
     * Protected and, like loginId, has a getter but no setter, so only deserialisation, subclasses
     * or classes in this package can give it a value.
     */
    protected String deviceUniqueId;
    private String epgServer;
    private String expireDate;
    private long expireTS;
    private String group;
    /*we use this to find show expire time*/
    private int showExpireTsType = -1;

    /**
     * Both limit values start at 0 and change only through their setters or deserialisation.
     */
    private long limitExpireTS = 0L;
    private long limitPeriod = 0L;

    protected String loginId;
    /**
     * Has a getter but no setter, so only deserialisation or reflection fills it; otherwise it
     * reads 0.
     */
    private long registerTS;
    private String sessionId;
    private String sid;
    private String st;
    private String token;
    private long tokenExpireTime;
    /**
     * Starts at 1 rather than the int default of 0, so a session parsed without this key reports
     * 1.
     */
    private int userStatus = 1;
    /**
     * Starts as an empty map, and getProperties returns that same map, so callers who change it
     * change the session.
     */
    private Map<String, String> properties = new HashMap<String, String>();

    private int trial = 0;

    /**
     * Starts as an empty string, so getEmail returns non-null unless null is set.
     */
    private String email = "";

    public long getAccountId() {
        return accountId;
    }

    public long getAccountType() {
        return accountType;
    }

    public long getActivateTS() {
        return activateTS;
    }

    public String getActiveDate() {
        return activeDate;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getCfgAttr() {
        return cfgAttr;
    }

    public long getConnectionId() {
        return connectionId;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public String getEmail() {
        return email;
    }

    public String getEpgServer() {
        return epgServer;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public long getExpireTS() {
        return expireTS;
    }

    public String getGroup() {
        return group;
    }

    public long getLimitExpireTS() {
        return limitExpireTS;
    }

    public long getLimitPeriod() {
        return limitPeriod;
    }

    public String getLoginId() {
        return loginId;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public long getRegisterTS() {
        return registerTS;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns -1 until a value is set, because the field starts at -1.
     */
    public int getShowExpireTsType() {
        return showExpireTsType;
    }

    public String getSid() {
        return sid;
    }

    public String getSt() {
        return st;
    }

    public String getToken() {
        return token;
    }

    public long getTokenExpireTime() {
        return tokenExpireTime;
    }

    public int getTrial() {
        return trial;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(long accountType) {
        this.accountType = accountType;
    }

    public void setActivateTS(long activateTS) {
        this.activateTS = activateTS;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public void setCfgAttr(String cfgAttr) {
        this.cfgAttr = cfgAttr;
    }

    public void setConnectionId(long connectionId) {
        this.connectionId = connectionId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEpgServer(String epgServer) {
        this.epgServer = epgServer;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setExpireTS(long expireTS) {
        this.expireTS = expireTS;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setLimitExpireTS(long limitExpireTS) {
        this.limitExpireTS = limitExpireTS;
    }

    public void setLimitPeriod(long limitPeriod) {
        this.limitPeriod = limitPeriod;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setShowExpireTsType(int showExpireType) {
        this.showExpireTsType = showExpireType;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenExpireTime(long tokenExpireTime) {
        this.tokenExpireTime = tokenExpireTime;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

}
