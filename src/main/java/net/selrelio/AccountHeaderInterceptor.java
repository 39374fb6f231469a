/*
 * Adds accountType, accountId and uid from the current session, plus the normalized MAC as "did",
 * to the common parameters from BaseAccountInterceptor. The session is read every time
 * getCommonParams runs, so one must be set first.
 */
package net.selrelio;

import app.vod.server.BaseAccountInterceptor;
import app.device.info2.NetworkMonitor;
import device.session.SessionManager;

import java.util.Map;

import okhttp3.Request;

/**
 * 只需要账号信息的
 */
public class AccountHeaderInterceptor extends BaseAccountInterceptor {

    @Override
    protected Map<String, String> getCommonParams(Request request) {
        Map<String, String> params = super.getCommonParams(request);
        params.put("accountType", SessionManager.getInstance().getSession().getAccountType() + "");
        params.put("accountId", SessionManager.getInstance().getSession().getAccountId() + "");
        params.put("uid", SessionManager.getInstance().getSession().getUid());
        params.put("did", NetworkMonitor.getInstance().getNormalizedMac());

        return params;
    }

}
