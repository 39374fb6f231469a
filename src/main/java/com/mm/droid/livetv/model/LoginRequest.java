/*
 * Login request body with an access key, device info, an email and a login key. Like AuthRequest,
 * its constructor takes its seed from AccountManager.nextSeed(), so every instance gets a seed at
 * creation and the other four fields stay null until set.
 */
package com.mm.droid.livetv.model;

import com.mm.droid.livetv.account2.AccountManager;

import java.util.Map;

/**
 * This class is the parameters body of the login request.
 */
public class LoginRequest extends BaseRequest {
    private String accessKey;
    private Map<String, String> deviceInfo;
    private String email;
    private String loginKey;

    public LoginRequest() {
        super();
        // Assigned after super(), so this seed is the value left on the request once construction
        // ends.
        seed = AccountManager.getInstance()
                .nextSeed();
    }

    public String getAccessKey() {
        return accessKey;
    }

    public Map<String, String> getDeviceInfo() {
        return deviceInfo;
    }

    public String getEmail() {
        return email;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setDeviceInfo(Map<String, String> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }
}
