/*
 * Abstract base for request models that holds the app type, app version, did and uid strings;
 * SubtitleRequest and SubtitlePageRequest read them through these getters in their toString.
 */
package com.cv.media.subtitle.model;

/**
 * The base of all request model
 *
 */
public abstract class BaseRequestModel {
    private String appType;

    private String appVer;

    private String did;

    private String uid;

    /**
     * Leaves all four fields null until their setters are called.
     */
    public BaseRequestModel() {
    }

    public String getAppType() {
        return appType;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getDid() {
        return did;
    }

    public String getUid() {
        return uid;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
