/*
 * Adds the feedback session's uid and token, and the normalized MAC as did, to the extra cookies
 * supplied by the base params interceptor.
 */
package app.feedback.interceptor;

import app.device.info2.NetworkMonitor;
import app.feedback.session.FeedbackSessionManager;
import app.vod.server.BaseParamsInterceptor;

import java.util.Map;

public class CommonParamsInterceptor extends BaseParamsInterceptor {
    @Override
    protected Map<String, String> getExtraCookies() {
        // Any parent entries with the same keys are overwritten by these values.
        Map<String, String> parent = super.getExtraCookies();
        parent.put("uid", FeedbackSessionManager.getInstance().getSession().getUid());
        parent.put("token", FeedbackSessionManager.getInstance().getSession().getToken());
        parent.put("did", NetworkMonitor.getInstance().getNormalizedMac());
        return parent;
    }
}
