/*
 * Holds the values gathered for one cloud login: session, credentials, token, user id, a remember
 * flag and a region. Fields are package-private, so classes in the same package can read or write
 * them directly as well as through the accessors, none of which validate input.
 */
package com.cv.media.m.netdisk.model;

public class CloudLoginInfo {
    String sessionId;
    String username;
    /**
     * Kept as a plain String for as long as this object is reachable.
     */
    String password;
    String token;
    String userId;
    /**
     * Defaults to false for a new instance.
     */
    boolean remember;
    String region;

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRemember() {
        return remember;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
