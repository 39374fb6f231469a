/*
 * Holds login-screen settings: a login method code, a list-visibility code and a list of account
 * login entries, each given a starting value.
 */
package com.cv.media.account.login;

import java.util.ArrayList;
import java.util.List;
import app.net.model.BaseModel;

public class LoginSettings extends BaseModel {

    /**
     * Stores the enum's ordinal, so reordering AppState's constants would change this default.
     */
    private Integer loginMethod = AppState.DEVICE.ordinal();
    private Integer loginListVisible = 0;

    /**
     * Starts empty rather than null.
     */
    private List<String> accountLoginList = new ArrayList<>();

    public List<String> getAccountLoginList() {
        return accountLoginList;
    }

    public Integer getLoginListVisible() {
        return loginListVisible;
    }

    public Integer getLoginMethod() {
        return loginMethod;
    }

    public void setAccountLoginList(List<String> accountLoginList) {
        this.accountLoginList = accountLoginList;
    }

    public void setLoginListVisible(Integer loginListVisible) {
        this.loginListVisible = loginListVisible;
    }

    public void setLoginMethod(Integer loginMethod) {
        this.loginMethod = loginMethod;
    }

}
