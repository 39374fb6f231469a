/*
 * Mutable request holder filled field by field before a play-info request; nothing is validated,
 * and each field stays null or zero until its setter runs.
 */
package com.cv.media.m.player.delegate;

import com.cv.media.server.model.MediaPlayType;

public class DelegateInfo {
    private String site;
    private String username;
    /**
     * CloudPlayRepository fills this from the source's account key.
     */
    private String password;
    /**
     * Filled from the source's resource id.
     */
    private String handle;
    private MediaPlayType mediaType;
    private String loginType;
    /**
     * Filled from the caller's item file size.
     */
    private long size;
    /**
     * Filled from NetworkMonitor's normalized MAC.
     */
    private String mac;
    /**
     * Holds the region code from PlayerContext.
     */
    private String cdn;
    /**
     * Holds text in the form remark#S<n>#E<n>, e.g. "m#S1#E3".
     */
    private String extra;
    /**
     * Filled from PlayerContext's account tag; among the shown callers only fetchPlayMagnet sets
     * this and resKey, so buildRemoteHttpLink leaves both null.
     */
    private String userType;
    private String resKey;

    public String getCdn() {
        return cdn;
    }

    public String getExtra() {
        return extra;
    }

    public String getHandle() {
        return handle;
    }

    public String getLoginType() {
        return loginType;
    }

    public MediaPlayType getMediaType() {
        return mediaType;
    }

    public String getPassword() {
        return password;
    }

    public String getResKey() {
        return resKey;
    }

    public String getSite() {
        return site;
    }

    public long getSize() {
        return size;
    }

    public String getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMediaType(MediaPlayType type) {
        this.mediaType = type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setResKey(String resKey) {
        this.resKey = resKey;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Masks the password, so this string does not carry the credential wherever it is
     * logged. mediaType must be set, or name() throws a NullPointerException.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // A null password prints as "null" and any other value, even an empty string, as "***".
        sb.append("DelegateInfo[site:").append(site)
                .append(",username:").append(username)
                .append(",password:").append(password == null ? null : "***")
                .append(",handle:").append(handle)
                .append(",mediaType:").append(mediaType.name())
                .append(",loginType:").append(loginType)
                .append(",size:").append(size)
                .append(",mac:").append(mac)
                .append(",cdn:").append(cdn)
                .append(",extra:").append(extra)
                .append(",userType:").append(userType)
                .append(",resKey:").append(resKey)
                .append("]");

        return sb.toString();
    }
}
