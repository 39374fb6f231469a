/*
 * Supplies the extra cookie values for CookieInterceptor: device id, current timestamp, and the
 * uid and token from the AuthServer session's login info.
 */
package app.network;

import app.device.info2.NetworkMonitor;
import app.network.service.interceptor.CookieInterceptor;
import app.datastatus.AuthServer;

import com.cv.media.lib.common_utils.time.UserIdentity;

import java.util.HashMap;
import java.util.Map;

public class CommonHeaders extends CookieInterceptor {
    @Override
    protected Map<String, String> getExtraCookies(){
        Map<String, String> map = new HashMap<>();
        map.put("did", NetworkMonitor.getInstance().getNormalizedMac());
        map.put("time", String.valueOf(UserIdentity.getTimeInfo().getTimestamp()));
        // String.valueOf turns the uid into text before it goes into the string map, and the map
        // is rebuilt on every call.
        map.put("uid", String.valueOf(AuthServer.getInstance().getSession().getLoginInfo().getUid()));
        map.put("token", AuthServer.getInstance().getSession().getLoginInfo().getToken());
        return map;
    }
}
