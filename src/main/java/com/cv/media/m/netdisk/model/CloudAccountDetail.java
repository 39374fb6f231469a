/*
 * Display-ready details of one cloud account, built by CloudUtils.toAccountView from a
 * CloudAccount and handed to AccountView.showAccountInfo in AccountPresenter. Every field is
 * private and set or read through plain accessors with no checks, so null strings and zero numbers
 * pass through unchanged.
 */
package com.cv.media.m.netdisk.model;

public class CloudAccountDetail {
    /**
     * A plain int rather than an enum, stored as given; defaults to 0.
     */
    private int type;
    private String username;
    private String token;
    private String avatarUrl;
    private String email;
    private String displayName;
    /**
     * Defaults to 0 until setSize is called.
     */
    private long size;
    private String rootPath;
    private String nickname;
    private String uid;
    private String extra;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
