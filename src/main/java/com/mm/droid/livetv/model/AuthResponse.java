package com.mm.droid.livetv.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply to a login: the account, its session and service tokens, and its config properties.
 */
public class AuthResponse extends BaseResponse {
    private long accountId;
    private long accountType;
    private int authStatus;
    private String cfgAttr;
    private String deviceUniqueId;
    private String email;
    private String epgServer;
    private String group;
    private String loginId;
    private Map<String, String> properties = new HashMap<>();
    private String sessionId;
    private String sid;
    private String st;
    private int trial;
    private int userStatus;

    public long getAccountId() {
        return accountId;
    }

    public long getAccountType() {
        return accountType;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getCfgAttr() {
        return cfgAttr;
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

    public String getGroup() {
        return group;
    }

    public String getLoginId() {
        return loginId;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSid() {
        return sid;
    }

    public String getSt() {
        return st;
    }

    public int getTrial() {
        return trial;
    }

    public int getUserStatus() {
        return userStatus;
    }
}
