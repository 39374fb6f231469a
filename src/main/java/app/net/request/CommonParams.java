/*
 * Supplies the extra cookies that the BaseParamsInterceptor base attaches: the device's normalized
 * MAC address, the user identity time, and the uid and token of the account in the current
 * session.
 */
package app.net.request;

import app.datastatus.AuthServer;
import app.device.info2.NetworkMonitor;
import com.cv.media.lib.common_utils.user.UserIdentity;
import app.vod.server.BaseParamsInterceptor;

import java.util.HashMap;
import java.util.Map;

public class CommonParams extends BaseParamsInterceptor {


    @Override
    protected Map<String, String> getExtraCookies() {

        // A new map is built on each call, so the values reflect the device, user and session
        // state at the moment of the call.
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("did", NetworkMonitor.getInstance().getNormalizedMac());
        commonParams.put("time", String.valueOf(UserIdentity.getInstance().getTime()));
        commonParams.put("uid", String.valueOf(AuthServer.getInstance().getSession().getAccount().getUid()));
        commonParams.put("token", AuthServer.getInstance().getSession().getAccount().getToken());

        return commonParams;
    }

}
