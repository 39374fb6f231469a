/*
 * Extends the superclass's extra cookies with uid and token from the current AppSession user info
 * and did from NetworkMonitor. These are read fresh each time the method runs, and any same keys
 * from the superclass are overwritten.
 */
package app.net.header;

import app.device.info2.NetworkMonitor;
import app.core.sdk.service.message.AppSession;
import app.vod.server.BaseParamsInterceptor;

import java.util.Map;

public class AuthHeaderProvider extends BaseParamsInterceptor {

    @Override
    protected Map<String, String> getExtraCookies() {
        Map<String, String> headers = super.getExtraCookies();
        headers.put("uid", AppSession.getInstance().getUserInfo().getUid());
        headers.put("token", AppSession.getInstance().getUserInfo().getToken());
        headers.put("did", NetworkMonitor.getInstance().getNormalizedMac());
        return headers;
    }
}
