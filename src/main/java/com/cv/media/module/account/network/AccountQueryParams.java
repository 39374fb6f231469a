/*
 * Extends the base interceptor's common request parameters with account state from the
 * AccountManager singleton. The state is read each time the map is built, so the values follow the
 * current login.
 */
package com.cv.media.module.account.network;

import com.cv.media.account.login.ServiceType;
import com.cv.media.account.session.AccountManager;

import app.vod.server.BaseAccountInterceptor;

import java.util.Map;

import okhttp3.Request;

public class AccountQueryParams extends BaseAccountInterceptor {
    @Override
    protected Map<String, String> getCommonParams(Request request) {
        // The superclass map is modified and returned, so any of its entries with the same keys
        // are replaced.
        Map<String, String> map = super.getCommonParams(request);
        map.put("clientType", "3");
        map.put("did", AccountManager.getInstance().getDeviceMac());
        map.put("uid", String.valueOf(AccountManager.getInstance().getUserId()));

        // Optional entries are left out rather than sent empty: vendorId needs token info,
        // accountType and accountId are skipped when -1, and userType needs account info.
        if (AccountManager.getInstance().getTokenInfo() != null) {
            map.put("vendorId", String.valueOf(AccountManager.getInstance().getTokenInfo().getVendorId()));
        }

        if (AccountManager.getInstance().getAccountType() != -1) {
            map.put("accountType", String.valueOf(AccountManager.getInstance().getAccountType()));
        }

        if (AccountManager.getInstance().getAccountId() != -1) {
            map.put("accountId", String.valueOf(AccountManager.getInstance().getAccountId()));
        }

        map.put("expiredDate", AccountManager.getInstance().getServiceExpiredDate());
        map.put("userBizType", String.valueOf(AccountManager.getInstance().getBizType(ServiceType.BIZ_BASE.ordinal())));
        if (AccountManager.getInstance().getAccountInfo() != null) {
            map.put("userType", AccountManager.getInstance().getAccountInfo().getUserTypeName());
        }
        return map;
    }
}
