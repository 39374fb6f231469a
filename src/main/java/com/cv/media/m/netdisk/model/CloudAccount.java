/*
 * Mutable bean for one linked cloud account: its identity, login tokens, status, hash mode,
 * display names, ordering, timestamps, enabled flag and storage figures. Each field is protected
 * and reached through plain getters and setters that do no validation, so any value, including
 * null or a negative number, is stored as given. AccountPresenter reads the status to decide
 * whether refresh and removal may run, and writes it back to NORMAL after some failed removals.
 */
package com.cv.media.m.netdisk.model;

import java.util.Date;

public class CloudAccount {
    /**
     * Defaults to 0 until setId is called.
     */
    protected long id;
    protected String username;
    protected String accessToken;
    protected String refreshToken;
    /**
     * AccountPresenter refuses refresh and removal only while this is DISABLE; a null status
     * passes that check.
     */
    protected CloudAccountStatus status;
    protected FileHashMode hashMode;
    protected String displayName;
    protected String nickname;
    protected String email;
    /**
     * Stored as given; no range or uniqueness is enforced here.
     */
    protected int order;
    /**
     * The Date setters store the caller's reference and the getters return it, so mutating a
     * returned Date changes this account's value.
     */
    protected Date createTime;
    protected Date lastUpdateTime;
    protected Date expireTime;
    /**
     * Defaults to false for a new instance and is kept apart from status, so the two are never
     * forced to agree.
     */
    protected boolean enabled;
    /**
     * Quota and usedSpace both default to 0 and are set independently; nothing here keeps
     * usedSpace at or below quota.
     */
    protected long quota;
    protected long usedSpace;
    protected String remark;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUsedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setStatus(CloudAccountStatus status) {
        this.status = status;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOrder(int order) {
        this.order = order;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getId() {
        return id;
    }

    public FileHashMode getHashMode() {
        return hashMode;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public long getQuota() {
        return quota;
    }

    public String getRemark() {
        return remark;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public String getUsername() {
        return username;
    }

    public CloudAccountStatus getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getOrder() {
        return order;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setHashMode(FileHashMode hashMode) {
        this.hashMode = hashMode;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public void setQuota(long quota) {
        this.quota = quota;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
