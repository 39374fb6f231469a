/*
 * Holds a registration result as a BaseModel: email, kbUserId, kbUserKey, a numeric uid and a user
 * name.
 */
package com.cv.media.account.login;

import app.net.model.BaseModel;

public class RegisterResponse extends BaseModel {
    private String email;
    private String kbUserId;
    private String kbUserKey;
    /**
     * Primitive long, so it reads 0 when never set, while the string fields read null.
     */
    private long uid;
    private String userName;

    public String getEmail() {
        return email;
    }

    public String getKbUserId() {
        return kbUserId;
    }

    public String getKbUserKey() {
        return kbUserKey;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setKbUserId(String kbUserId) {
        this.kbUserId = kbUserId;
    }

    public void setKbUserKey(String kbUserKey) {
        this.kbUserKey = kbUserKey;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
