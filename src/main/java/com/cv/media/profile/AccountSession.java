/*
 * Holds the signed-in account as a lazily created singleton whose values all come from an
 * AccountSource map set through setSource. Each getter reads one string key from that map. When no
 * source is set or the key is absent, it falls back to 0 or an empty string.
 */
package com.cv.media.profile;

import com.cv.media.lib.common_utils.lazy.LazyValue;

import java.util.HashMap;

public class AccountSession {

    private static final LazyValue<AccountSession> holder = new LazyValue<AccountSession>() {
        @Override
        protected AccountSession createValue() {
            return new AccountSession();
        }
    };
    private AccountSource source;

    public static AccountSession getInstance() {
        return holder.get();
    }

    public Long getAccountId() {
        // Long.parseLong throws NumberFormatException if the stored value is not numeric.
        return source != null && source.getAccountMap().get("accountId") != null ? Long.parseLong(source.getAccountMap().get("accountId")) : 0L;
    }

    public Integer getAccountType() {
        return source != null && source.getAccountMap().get("accountType") != null ? Integer.parseInt(source.getAccountMap().get("accountType")) : 0;
    }

    /**
     * Has no fallback, so setSource must have been called first.
     */
    public HashMap<String, String> getAccountMap() {
        return source.getAccountMap();
    }

    public String getHost() {
        return source != null && source.getAccountMap().get("host") != null ? source.getAccountMap().get("host") : "";
    }

    public Long getSubAccountId() {
        return source != null && source.getAccountMap().get("subAccountId") != null ? Long.parseLong(source.getAccountMap().get("subAccountId")) : 0L;
    }

    public String getToken() {
        return source != null && source.getAccountMap().get("token") != null ? source.getAccountMap().get("token") : "";
    }

    public String getUid() {
        return source != null && source.getAccountMap().get("uid") != null ? source.getAccountMap().get("uid") : "";
    }

    public void setSource(AccountSource source) {
        this.source = source;
    }
}
