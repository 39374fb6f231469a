/*
 * Supplies extra cookies for cloud requests: a did value from the normalized MAC address, the
 * identity time, and the account token and key from CloudManager.
 */
package app.cloud.request;

import app.cloud.manager.CloudManager;
import app.device.info2.NetworkMonitor;
import app.network.service.interceptor.CookieInterceptor;

import com.cv.media.lib.common_utils.identity.UserIdentity;

import java.util.HashMap;
import java.util.Map;

public class CloudHeaderParams extends CookieInterceptor {
    @Override // app.network.service.interceptor.CookieInterceptor
    protected Map<String, String> getExtraCookies() {
        // A new map is built on each call, so the values reflect the state at that moment. uid is
        // the account token and token the account key, the same pairing CloudAccountParams uses.
        HashMap hashMap = new HashMap();
        hashMap.put("did", NetworkMonitor.getInstance().getNormalizedMac());
        hashMap.put("time", String.valueOf(UserIdentity.getInstance().getTime()));
        hashMap.put("uid", CloudManager.getInstance().getAccountToken());
        hashMap.put("token", CloudManager.getInstance().getAccountKey());
        return hashMap;
    }
}
