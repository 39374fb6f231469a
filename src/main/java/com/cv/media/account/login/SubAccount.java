/*
 * Describes one sub-account or signed-in device: its ids, order, status, master and selected
 * flags, name, device id, duration, client session, icon, brand, client type and owning account.
 * Each constructor fills a different subset, so which fields are set depends on the constructor
 * used. The rest keep null for boxed types, false for the flags and 0 for clientType. No equals or
 * hashCode is declared, so two instances are equal only when they are the same object, which
 * matters in lists and sets.
 */
package com.cv.media.account.login;

import java.io.Serializable;

public class SubAccount implements Serializable {
    /**
     * Boxed ids and counters are null until set; unboxing one that was never assigned throws a
     * NullPointerException.
     */
    private Long subAccountId;
    private Long sortNo;
    private Integer status;
    private boolean master;

    private String subAccountName; //已经登录设备的名称
    private String did; //已经登录设备的did
    private Long duration; //登录时间
    private String clientSession; //登录缓存码
    private boolean selected = false; //是否选择
    private Long iconId;
    private String brand;
    private int clientType;
    private Long accountId;
    private Integer accountType; //归属

    public Long getAccountId() {
        return accountId;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public Long getSortNo() {
        return sortNo;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getSubAccountId() {
        return subAccountId;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void setSortNo(Long sortNo) {
        this.sortNo = sortNo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubAccountId(Long subAccountId) {
        this.subAccountId = subAccountId;
    }

    /**
     * The only constructor that sets accountId and accountType; subAccountId and iconId stay null.
     */
    public SubAccount(String subAccountName, String did, Long duration, String clientSession, Long accountId, Integer accountType) {
        this.subAccountName = subAccountName;
        this.did = did;
        this.duration = duration;
        this.clientSession = clientSession;
        this.accountId = accountId;
        this.accountType = accountType;
    }

    public String getBrand() {
        return brand;
    }

    public String getClientSession() {
        return clientSession;
    }

    public int getClientType() {
        return clientType;
    }

    public String getDid() {
        return did;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getIconId() {
        return iconId;
    }

    public String getSubAccountName() {
        return subAccountName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setClientSession(String clientSession) {
        this.clientSession = clientSession;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setIconId(Long iconId) {
        this.iconId = iconId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubAccountName(String subAccountName) {
        this.subAccountName = subAccountName;
    }

    /**
     * Leaves every field at its default, with selected and master false.
     */
    public SubAccount() {
    }

    /**
     * Sets the same first four fields as the six-argument form and leaves accountId and
     * accountType null.
     */
    public SubAccount(String subAccountName, String did, Long duration, String clientSession) {
        this.subAccountName = subAccountName;
        this.did = did;
        this.duration = duration;
        this.clientSession = clientSession;
    }

    /**
     * Like the four-argument form but without clientSession, which stays null.
     */
    public SubAccount(String subAccountName, String did, Long duration) {
        this.subAccountName = subAccountName;
        this.did = did;
        this.duration = duration;
    }

    /**
     * Sets only the id and name; the device fields did and duration stay null.
     */
    public SubAccount(Long subAccountId, String subAccountName) {
        this.subAccountId = subAccountId;
        this.subAccountName = subAccountName;
    }

    /**
     * Adds iconId to the id-and-name form.
     */
    public SubAccount(Long subAccountId, Long iconId, String subAccountName) {
        this.subAccountId = subAccountId;
        this.iconId = iconId;
        this.subAccountName = subAccountName;
    }
}
