/*
 * Adds uid and token from the current session, plus the normalized MAC as "did", to the extra
 * cookies from BaseParamsInterceptor. The session must be set before requests go out.
 */
package net.selrelio;

import app.vod.server.BaseParamsInterceptor;
import app.device.info2.NetworkMonitor;
import device.session.SessionManager;

import java.util.Map;

/**
 * 只需要用户信息的
 */
public class TokenHeaderInterceptor extends BaseParamsInterceptor {

    @Override
    protected Map<String, String> getExtraCookies() {
        Map<String, String> params = super.getExtraCookies();
        params.put("uid", SessionManager.getInstance().getSession().getUid());
        params.put("token", SessionManager.getInstance().getSession().getToken());

        params.put("did", NetworkMonitor.getInstance().getNormalizedMac());
        return params;
    }

}
