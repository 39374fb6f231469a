/*
 * Request body carrying device info, an email and a login key. Its constructor asks the shared
 * AccountManager singleton for nextSeed(), so every new instance takes its seed when it is built
 * rather than through a setter.
 */
package com.mm.droid.livetv.model;

import com.mm.droid.livetv.account2.AccountManager;

import java.util.Map;

public class AuthRequest extends BaseRequest {
    private Map<String, String> deviceInfo;

    private String email;
    private String loginKey;

    public AuthRequest() {
        super();
        // Assigned after super(), so this seed is the value left in place once construction ends.
        seed = AccountManager.getInstance()
                .nextSeed();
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
