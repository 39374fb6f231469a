/*
 * Supplies the extra cookie values for CookieInterceptor: device id, current time, and the uid and
 * token from ProfileService's device info.
 */
package app.network;

import app.device.info2.NetworkMonitor;
import app.network.service.interceptor.CookieInterceptor;
import d.c.a.a.d.profile.ProfileService;

import com.cv.media.lib.common_utils.time.UserIdentity;

import java.util.HashMap;
import java.util.Map;

public class AuthInterceptor extends CookieInterceptor {
    @Override
    protected Map<String, String> getExtraCookies(){
        // A new map is built on every call, so the time and credentials reflect their current
        // values.
        Map<String, String> map = new HashMap<>();

        map.put("did", NetworkMonitor.getInstance().getNormalizedMac());
        map.put("time", String.valueOf(UserIdentity.getTimeInfo().getTimestamp()));
        map.put("uid", ProfileService.getInstance().getDeviceInfo().getApi().getUid());
        map.put("token", ProfileService.getInstance().getDeviceInfo().getApi().getToken());
        return map;
    }
}
