/*
 * Plain user model extending BaseModel: id, email, user name, a numeric property and a trial
 * value. It can be built empty and filled through setters, or filled in one call through the
 * all-field constructor.
 */
package com.cv.media.account.login;

import app.net.model.BaseModel;

public class UserInfo2 extends BaseModel {
    private long uid;
    private String email;
    private String userName;
    private long userProperty;
    /**
     * An object from the no-arg constructor starts with trial 0, uid and userProperty 0, and null
     * strings.
     */
    private int trial = 0;

    public UserInfo2() {
    }

    public String getEmail() {
        return email;
    }

    public int getTrial() {
        return trial;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserProperty() {
        return userProperty;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserProperty(long userProperty) {
        this.userProperty = userProperty;
    }

    /**
     * Sets all five fields directly, with no checks. Null email or userName is kept as given.
     */
    public UserInfo2(long uid, String email, String userName, long userProperty, int trial) {
        this.uid = uid;
        this.email = email;
        this.userName = userName;
        this.userProperty = userProperty;
        this.trial = trial;
    }
}
