/*
 * Adds the session uid and token, and the device's normalized MAC under did, to the extra cookies
 * from the base interceptor.
 */
package com.cv.media.c.profile.params;

import com.cv.media.profile.AccountSession;

import app.vod.server.BaseParamsInterceptor;

import app.device.info2.NetworkMonitor;

import java.util.Map;

public class CommonQueryParams extends BaseParamsInterceptor {

    @Override
    protected Map<String, String> getExtraCookies() {
        // Keys the superclass already set under these names are overwritten.
        Map<String, String> params = super.getExtraCookies();

        params.put("uid", AccountSession.getInstance().getUid());
        params.put("token", AccountSession.getInstance().getToken());
        params.put("did", NetworkMonitor.getInstance().getNormalizedMac());

        return params;
    }
}
