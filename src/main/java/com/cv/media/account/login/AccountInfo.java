package com.cv.media.account.login;

import java.io.Serializable;

/**
 * One profile (sub-account) of the signed-in account; the master profile is the account's own.
 */
public class AccountInfo implements Serializable {
    private long subAccountId;
    private long iconId;
    private String subAccountName;
    private boolean master;

    public AccountInfo() {
    }

    public AccountInfo(long subAccountId, long iconId, String subAccountName) {
        this.subAccountId = subAccountId;
        this.iconId = iconId;
        this.subAccountName = subAccountName;
    }

    public long getSubAccountId() {
        return subAccountId;
    }

    public long getIconId() {
        return iconId;
    }

    public String getSubAccountName() {
        return subAccountName;
    }

    public boolean isMaster() {
        return master;
    }
}
