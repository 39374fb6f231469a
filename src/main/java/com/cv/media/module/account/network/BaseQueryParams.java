/*
 * Puts the device MAC, user id and user token from AccountManager into the base interceptor's
 * extra cookies, reading them again for each map and replacing any entries of the same name.
 */
package com.cv.media.module.account.network;

import com.cv.media.account.session.AccountManager;

import app.vod.server.BaseParamsInterceptor;

import java.util.Map;

/**
 * Adds device, user and token params to requests.
 */
public class BaseQueryParams extends BaseParamsInterceptor {
    @Override
    protected Map<String, String> getExtraCookies() {
        Map<String, String> map = super.getExtraCookies();
        map.put("did", AccountManager.getInstance().getDeviceMac());
        map.put("uid", String.valueOf(AccountManager.getInstance().getUserId()));
        map.put("token", AccountManager.getInstance().getUserToken());
        return map;
    }
}
