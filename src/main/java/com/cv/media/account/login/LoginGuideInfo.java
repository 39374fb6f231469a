/*
 * Describes a login screen's branding and its login options as AccountType entries. The
 * seven-argument constructor fills in fallbacks, so it never leaves phoneType null or
 * supportAccountType null or empty. The three-argument form routes through it with no images and
 * no phone type. The no-argument form and the setters skip those fallbacks.
 */
package com.cv.media.account.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginGuideInfo implements Serializable {

    /**
     * 名字
     */
    public String name;
    public String bType;
    /**
     * 背景 logo
     */
    public String logo;
    /**
     * 登录框上方头像
     */
    public String avatar;

    /**
     * logo 背景
     */
    public String background;

    /**
     * 二维码的Key
     */
    public AccountType phoneType;

    /**
     * No constructor sets didType; it stays null until setDidType is called.
     */
    public AccountType didType;
    /**
     * 账号登录列表
     */
    public List<AccountType> supportAccountType = new ArrayList<>();

    /**
     * Passes null for logo, avatar, background and phoneType, so the default phone type below
     * always applies.
     */
    public LoginGuideInfo(String name, String bType, List<AccountType> supportAccountType) {
        this(name, bType, null, null, null, supportAccountType, null);
    }

    public LoginGuideInfo(
            String name,
            String bType,
            String logo,
            String avatar,
            String background,
            List<AccountType> supportAccountType,
            AccountType phoneType) {
        this.name = name;
        this.bType = bType;
        this.logo = logo;
        this.avatar = avatar;
        this.background = background;

        // A null phoneType falls back to AccountType("Phone", "3"), whose two-argument constructor
        // sets showPass to true.
        if (phoneType == null) {
            this.phoneType = new AccountType("Phone", "3");
        } else {
            this.phoneType = phoneType;
        }

        // For a null or empty list, the default Account entry is added to this object's own fresh
        // list, so a caller's empty list is left untouched; a non-empty list is kept by reference,
        // not copied.
        if (supportAccountType == null || supportAccountType.size() == 0) {
            this.supportAccountType.add(new AccountType("Account", "1"));
        } else {
            this.supportAccountType = supportAccountType;
        }

    }
    public LoginGuideInfo() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public AccountType getDidType() {
        return didType;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public AccountType getPhoneType() {
        return phoneType;
    }

    public List<AccountType> getSupportAccountType() {
        return supportAccountType;
    }

    public String getbType() {
        return bType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDidType(AccountType didType) {
        this.didType = didType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneType(AccountType phoneType) {
        this.phoneType = phoneType;
    }

    public void setSupportAccountType(List<AccountType> supportAccountType) {
        this.supportAccountType = supportAccountType;
    }

    public void setbType(String bType) {
        this.bType = bType;
    }
}
