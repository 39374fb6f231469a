/*
 * Adds the feedback session's account type, account id and uid, plus the device's normalized MAC
 * as did, to the common request parameters built by the base account interceptor.
 */
package app.feedback.interceptor;

import app.device.info2.NetworkMonitor;
import app.feedback.session.FeedbackSessionManager;
import app.vod.server.BaseAccountInterceptor;

import java.util.Map;

import okhttp3.Request;

public class AccountParamsInterceptor extends  BaseAccountInterceptor {
    @Override
    protected Map<String, String> getCommonParams(Request request) {
        // Entries are added to the parent's map in place, and getSession() must already be set,
        // because a null session throws here.
        Map<String, String> parent = super.getCommonParams(request);
        parent.put("accountType", ""+FeedbackSessionManager.getInstance().getSession().getAccountType());
        parent.put("accountId", ""+FeedbackSessionManager.getInstance().getSession().getAccountId());
        parent.put("uid", FeedbackSessionManager.getInstance().getSession().getUid());
        parent.put("did", NetworkMonitor.getInstance().getNormalizedMac());
        return parent;
    }
}
