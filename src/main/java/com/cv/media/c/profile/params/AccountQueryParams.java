/*
 * Extends the base interceptor's common parameter map with the current session's account type,
 * account id and uid, so requests handled here carry the account identity.
 */
package com.cv.media.c.profile.params;

import com.cv.media.profile.AccountSession;

import app.vod.server.BaseAccountInterceptor;

import java.util.Map;

import okhttp3.Request;

public class AccountQueryParams extends BaseAccountInterceptor {

    @Override
    protected Map<String, String> getCommonParams(Request request) {
        // Adds to the map the superclass returns; a key it already set under one of these names is
        // replaced.
        Map<String, String> params = super.getCommonParams(request);

        params.put("accountType", String.valueOf(AccountSession.getInstance().getAccountType()));
        params.put("accountId", String.valueOf(AccountSession.getInstance().getAccountId()));
        params.put("uid", AccountSession.getInstance().getUid());

        return params;
    }
}
