package com.cv.media.account.login;

import java.io.Serializable;

/**
 * Serializable bean for one sub-account; the boxed Long and Integer fields stay null until set, so
 * callers unboxing them must check first.
 */
public class SubAccount implements Serializable {
    private Long subAccountId;
    private Long iconId;

    private String subAccountName;
    private Long accountId;
    private String did;
    private Long sortNo;
    private Integer accountType;
    private Integer status;
    /**
     * Primitive flag, so a sub-account that never had it set reads as not master.
     */
    private boolean master;

    public Long getAccountId() {
        return accountId;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public String getDid() {
        return did;
    }

    public Long getIconId() {
        return iconId;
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

    public String getSubAccountName() {
        return subAccountName;
    }

    public boolean isMaster() {
        return master;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setIconId(Long iconId) {
        this.iconId = iconId;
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

    public void setSubAccountName(String subAccountName) {
        this.subAccountName = subAccountName;
    }

    public SubAccount() {
    }

    /**
     * Leaves iconId, accountId and the other fields null.
     */
    public SubAccount(Long subAccountId, String subAccountName) {
        this.subAccountId = subAccountId;
        this.subAccountName = subAccountName;
    }

    public SubAccount(Long subAccountId, Long iconId, String subAccountName) {
        this.subAccountId = subAccountId;
        this.iconId = iconId;
        this.subAccountName = subAccountName;
    }
}
