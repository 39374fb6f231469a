/*
 * Serializable holder of one profile's id, icon id, name and master flag, read through getters
 * only.
 */
package com.cv.media.account.login;

import java.io.Serializable;

/**
 * One profile (sub-account) of the signed-in account; the master profile is the account's own.
 */
public class AccountInfo implements Serializable {
    private Long subAccountId;
    private Long iconId;
    private String subAccountName;
    /**
     * Neither constructor sets master, so an instance built here reports false from isMaster; the
     * no-argument constructor also leaves both ids and the name null.
     */
    private boolean master;

    public AccountInfo() {
    }

    public AccountInfo(Long subAccountId, Long iconId, String subAccountName) {
        this.subAccountId = subAccountId;
        this.iconId = iconId;
        this.subAccountName = subAccountName;
    }

    public Long getSubAccountId() {
        return subAccountId;
    }

    public Long getIconId() {
        return iconId;
    }

    public String getSubAccountName() {
        return subAccountName;
    }

    public boolean isMaster() {
        return master;
    }
}
