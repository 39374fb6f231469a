/*
 * Describes one login option as a display name, a login key and whether a password box is shown;
 * the fields are public and also have accessors.
 */
package com.cv.media.account.login;

import java.io.Serializable;

public class AccountType implements Serializable {

    //展示文字
    public String name;

    //键值 1密码 2验证码（短信或邮箱 逻辑一样） 3快捷码
    public String loginKey;

    public Boolean showPass; // 是否显示密码输入框

    public String getLoginKey() {
        return loginKey;
    }

    public String getName() {
        return name;
    }

    public Boolean getShowPass() {
        return showPass;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowPass(Boolean showPass) {
        this.showPass = showPass;
    }

    /**
     * Defaults showPass to true, so only the three-argument form can hide the password box.
     */
    public AccountType(String name,String loginKey) {
        this(name, loginKey, true);
    }

    public AccountType(String name, String loginKey, Boolean showPass) {
        this.name = name;
        this.loginKey = loginKey;
        this.showPass = showPass;
    }
    /**
     * Leaves all three fields null, including showPass.
     */
    public AccountType() {
    }
}
