/*
 * Builds a field-by-field duplicate of a cloud account, so the duplicate can be changed without
 * touching the original object.
 */
package com.cv.media.m.netdisk.util2;

import com.cv.media.m.netdisk.model.CloudAccount;

/**
 * Conversions of cloud accounts.
 */
public final class AccountConverter {

    private AccountConverter() {
    }

    /** A separate copy of the account with the same values. */
    public static CloudAccount copyAccount(CloudAccount account) {
        CloudAccount copy = new CloudAccount();
        copy.setId(account.getId());
        copy.setUsername(account.getUsername());
        copy.setAccessToken(account.getAccessToken());
        copy.setRefreshToken(account.getRefreshToken());
        copy.setStatus(account.getStatus());
        copy.setHashMode(account.getHashMode());
        copy.setDisplayName(account.getDisplayName());
        copy.setNickname(account.getNickname());
        copy.setEmail(account.getEmail());
        copy.setOrder(account.getOrder());
        copy.setCreateTime(account.getCreateTime());
        copy.setLastUpdateTime(account.getLastUpdateTime());
        copy.setExpireTime(account.getExpireTime());
        copy.setEnabled(account.isEnabled());
        copy.setQuota(account.getQuota());
        copy.setUsedSpace(account.getUsedSpace());
        copy.setRemark(account.getRemark());
        return copy;
    }
}
