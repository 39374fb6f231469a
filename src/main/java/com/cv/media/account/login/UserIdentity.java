/*
 * Groups a did string, a boxed uid and a userKey as a BaseModel. The defaults are empty strings
 * and 0L, but the setters may still store null.
 */
package com.cv.media.account.login;

import app.net.model.BaseModel;

public class UserIdentity extends BaseModel {
    private String did = "";
    private Long uid = 0L;
    private String userKey = "";

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
