/*
 * Adds uid and did to the base interceptor's extra cookies. The user id comes from NoticeManager
 * and the device value from NetworkMonitor.getNormalizedMac, both read at each call.
 */
package app.interceptor;

import app.device.info2.NetworkMonitor;
import app.vod.server.BaseParamsInterceptor;
import app.notice.NoticeManager;

import java.util.Map;

public class CommonParamsInterceptor extends BaseParamsInterceptor {

    @Override
    protected Map<String, String> getExtraCookies() {
        Map<String, String> commonMap = super.getExtraCookies();
        commonMap.put("uid", NoticeManager.getInstance().getUserInfo().getUid());
        commonMap.put("did", NetworkMonitor.getInstance().getNormalizedMac());
        return commonMap;
    }
}
